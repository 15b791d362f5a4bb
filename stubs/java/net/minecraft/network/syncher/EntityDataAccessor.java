// Stand-in for the host (Minecraft 1.20.1): the id of one synced entity data value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}

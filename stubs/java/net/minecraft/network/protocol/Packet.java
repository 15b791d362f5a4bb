// Stand-in for the host (Minecraft 1.20.1): a game packet; the stand-in only has the entity spawn packet.
package net.minecraft.network.protocol;

import net.minecraft.world.entity.Entity;

public interface Packet<T> {
    record AddEntity<T>(Entity entity) implements Packet<T> {
    }
}

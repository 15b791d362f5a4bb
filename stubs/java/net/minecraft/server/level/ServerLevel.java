// Stand-in for the host (Minecraft 1.20.1): the server's level, which ticks its entities.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    /** Ticks every entity present at the start of the tick, then drops the removed ones. */
    public void tick() {
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.m_8119_();
        }
        getAllEntities().stream().filter(Entity::isRemoved).forEach(this::removeEntity);
    }
}

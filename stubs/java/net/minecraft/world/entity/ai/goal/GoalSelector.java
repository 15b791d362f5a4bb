// Stand-in for the host (Minecraft 1.20.1): a mob's AI goals; the stand-in has none.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
}

// Stand-in for the host (Minecraft 1.20.1): a main arm.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }

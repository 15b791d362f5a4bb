// Stand-in for the host (Minecraft 1.20.1): a place an item is held or worn.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }

// Stand-in for the host (Minecraft 1.20.1): the item lighting presets, kept as a state that tests can read.
package com.mojang.blaze3d.platform;

public class Lighting {
    private static String preset = "flat_items";

    /** setupFor3DItems */
    public static void m_84930_() { preset = "3d_items"; }

    /** setupForFlatItems */
    public static void m_84931_() { preset = "flat_items"; }

    /** The last preset set: "3d_items" or "flat_items". */
    public static String preset() { return preset; }
}

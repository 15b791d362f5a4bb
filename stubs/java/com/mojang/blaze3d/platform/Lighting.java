// Stand-in for the host (Minecraft 1.20.1): the item lighting presets; nothing is lit.
package com.mojang.blaze3d.platform;

/**
 * The real presets set shader light directions; these leave render state unchanged.
 */
public class Lighting {
    /** setupFor3DItems */
    public static void m_84930_() { }

    /** setupForFlatItems */
    public static void m_84931_() { }
}

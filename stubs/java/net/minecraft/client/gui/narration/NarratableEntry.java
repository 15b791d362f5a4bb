// Stand-in for the host (Minecraft 1.20.1): an element the narrator can read; the stand-in has no narrator.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}

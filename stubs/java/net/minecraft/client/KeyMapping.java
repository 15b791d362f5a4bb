// Stand-in for the host (Minecraft 1.20.1): a key binding and whether it is held.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) { this.name = name; }

    /** isDown */
    public boolean m_90857_() { return down; }

    public void setDown(boolean down) { this.down = down; }

    @Override public String toString() { return name; }
}

// Stand-in for the host (Minecraft 1.20.1): the client's options and key bindings.
package net.minecraft.client;

public class Options {
    /** keyPlayerList */
    public final KeyMapping f_92099_ = new KeyMapping("key.playerlist");

    /** getBackgroundColor: the text background colour; this stand-in keeps the one asked for. */
    public int m_92143_(int fallback) { return fallback; }
}

// Stand-in for the host (Minecraft 1.20.1): the in-game HUD; here only its chat box.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat = new ChatComponent();

    /** getChat */
    public ChatComponent m_93076_() { return chat; }
}

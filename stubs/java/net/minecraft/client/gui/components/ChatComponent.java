// Stand-in for the host (Minecraft 1.20.1): the chat box, keeping every line it shows.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    /**
     * Unlike the game, which keeps 100 lines, this list is never trimmed.
     */
    private final List<Component> messages = new ArrayList<>();

    /** addMessage */
    public void m_93785_(Component message) { messages.add(message); }

    public List<Component> getMessages() { return messages; }
}

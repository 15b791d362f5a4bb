// Stand-in for the host (Forge): a chat line reached the client; cancelling keeps it out of the chat.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatReceivedEvent extends Event {
    /**
     * No setMessage here, unlike Forge, where the message can be replaced.
     */
    private final Component message;

    public ClientChatReceivedEvent(Component message) { this.message = message; }

    public Component getMessage() { return message; }
}

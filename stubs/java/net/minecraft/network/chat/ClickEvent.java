// Stand-in for the host (Minecraft 1.20.1): what clicking a chat text does.
package net.minecraft.network.chat;

/**
 * Only RUN_COMMAND exists here; Minecraft also has OPEN_URL, SUGGEST_COMMAND and other actions.
 */
public record ClickEvent(Action getAction, String getValue) {
    public enum Action { RUN_COMMAND }
}

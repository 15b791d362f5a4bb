// Stand-in for the host (Minecraft 1.20.1): the game menu shown on Esc; it pauses the game and has a "Back to Game" button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237113_("Game Menu"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        // The game adds many more buttons here.
        if (showPauseMenu)
            m_142416_(Button.m_253074_(Component.m_237113_("Back to Game"), b -> Minecraft.m_91087_().m_91152_(null))
                    .m_252987_(f_96543_ / 2 - 102, f_96544_ / 4 + 8, 204, 20).m_253136_());
    }
}

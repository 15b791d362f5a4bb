// Stand-in for the host (Minecraft 1.20.1): a GUI screen with a title, a size and the widgets it added.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    public static final int BACKGROUND_COLOR = 0xC0101010;

    private final Component title;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Sets the size and font, clears the widgets and calls init (m_7856_). */
    public final void init(Minecraft mc, int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = mc != null && mc.f_91062_ != null ? mc.f_91062_ : new Font();
        renderables.clear();
        children.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** removed: the screen was closed or replaced. */
    public void m_7861_() {
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** tick */
    public void m_86600_() {
    }

    /** renderBackground: a dark fill over the whole screen. */
    public void m_280273_(GuiGraphics gg) {
        gg.m_280509_(0, 0, f_96543_, f_96544_, BACKGROUND_COLOR);
    }

    /** render: each renderable added, in order. */
    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(gg, mouseX, mouseY, partialTick);
    }

    /** keyPressed: Esc (256) closes the screen when m_6913_ allows it. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            // The game goes through onClose, which subclasses may override, whereas here the
            // screen is always just cleared.
            Minecraft.m_91087_().m_91152_(null);
            return true;
        }
        return false;
    }

    /** Hands the click to the widgets in order until one uses it. */
    @Override
    public boolean mouseClicked(double x, double y, int button) {
        // Unlike the game, the child that takes a click does not become focused.
        for (GuiEventListener child : List.copyOf(children))
            if (child.mouseClicked(x, y, button)) return true;
        return false;
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + title.getString() + "']"; }
}

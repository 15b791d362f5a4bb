// Stand-in for the host (Minecraft 1.20.1): a rectangular widget with a message that can be shown, hidden, enabled and clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: draws the widget when it is visible. */
    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) renderWidget(gg, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics gg, int mouseX, int mouseY, float partialTick);

    /** A left click on an active, visible widget calls onClick. */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !isMouseOver(mx, my)) return false;
        // No click sound plays here, unlike in the game.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {
    }

    /**
     * The game's version is also false for an inactive or hidden widget, whereas this one checks
     * bounds only.
     */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public Component getMessage() { return message; }

    /** The client font, or a plain one when there is no client. */
    protected static Font font() {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91062_ != null ? mc.f_91062_ : new Font();
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + message.getString() + "' " + x + "," + y + " " + width + "x" + height
                + (f_93623_ ? "" : " inactive") + (f_93624_ ? "" : " hidden") + "]";
    }
}

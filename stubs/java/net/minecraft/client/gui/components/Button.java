// Stand-in for the host (Minecraft 1.20.1): a push button; drawn as a "fill" and its message as "text", grey when inactive.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stands in for the push button, built through the nested builder, which defaults to 150 x 20, and
 * runs its press callback on a left click. It draws a flat coloured fill where the game draws a
 * textured button.
 */
public class Button extends AbstractWidget {
    public static final int ACTIVE_COLOR = 0xFF6F6F6F;
    public static final int HOVERED_COLOR = 0xFF8F8FB0;
    public static final int INACTIVE_COLOR = 0xFF2F2F2F;
    public static final int TEXT_COLOR = 0xFFFFFFFF;
    public static final int INACTIVE_TEXT_COLOR = 0xFFA0A0A0;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void onPress() { onPress.onPress(this); }

    @Override
    public void onClick(double mx, double my) { onPress(); }

    @Override
    protected void renderWidget(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        int color = !f_93623_ ? INACTIVE_COLOR : isMouseOver(mouseX, mouseY) ? HOVERED_COLOR : ACTIVE_COLOR;
        gg.m_280509_(x, y, x + getWidth(), y + getHeight(), color);
        Font font = font();
        int textWidth = font.width(getMessage());
        gg.m_280430_(font, getMessage(), x + (getWidth() - textWidth) / 2, y + (getHeight() - 8) / 2,
                f_93623_ ? TEXT_COLOR : INACTIVE_TEXT_COLOR);
    }

    public interface OnPress {
        void onPress(Button b);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}

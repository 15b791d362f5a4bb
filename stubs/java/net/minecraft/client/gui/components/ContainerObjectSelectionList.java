// Stand-in for the host (Minecraft 1.20.1): a scrolling list whose rows hold widgets of their own.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
        super(mc, width, height, y0, y1, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        /** children */
        public abstract List<? extends GuiEventListener> m_6702_();

        /** narratables */
        public abstract List<? extends NarratableEntry> m_142437_();

        /** Hands the click to the row's widgets in order until one uses it. */
        @Override
        public boolean mouseClicked(double x, double y, int button) {
            // Unlike the game, the child that takes the click is not focused.
            for (GuiEventListener child : m_6702_())
                if (child.mouseClicked(x, y, button)) return true;
            return false;
        }
    }
}

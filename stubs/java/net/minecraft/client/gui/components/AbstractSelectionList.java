// Stand-in for the host (Minecraft 1.20.1): a scrolling list of fixed-height rows between y0 and y1.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Stands in for the game's scrolling list. Rows have a fixed height and are placed from the top
 * edge y0 down by the scroll amount, and are drawn through the row's back and front render calls.
 * Clicks go to the row under the pointer, and a row that uses the click becomes selected.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>>
        implements Renderable, GuiEventListener, NarratableEntry {
    public static final int BACKGROUND_COLOR = 0xFF202020;
    public static final int EDGE_COLOR = 0xFF101010;

    /** itemHeight */
    protected final int f_93387_;
    /** width */
    protected int f_93388_;
    /** height */
    protected int f_93389_;
    /** y0: top */
    protected int f_93390_;
    /** y1: bottom */
    protected int f_93391_;
    /** x1: right */
    protected int f_93392_;
    /** x0: left */
    protected int f_93393_;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private double scrollAmount;
    private boolean renderBackground = true;
    private boolean renderTopAndBottom = true;

    public AbstractSelectionList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    /** setRenderBackground */
    public void m_93488_(boolean render) { this.renderBackground = render; }

    /** setRenderTopAndBottom */
    public void m_93496_(boolean render) { this.renderTopAndBottom = render; }

    /** clearEntries: also drops the selection and the scroll. */
    protected void m_93516_() {
        children.clear();
        selected = null;
        scrollAmount = 0;
    }

    /** addEntry: returns the entry's index. */
    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** children */
    public List<E> m_6702_() { return children; }

    /** getRowLeft */
    public int m_5747_() { return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2; }

    /** getRowWidth */
    public int m_5759_() { return 220; }

    /** getScrollbarPosition */
    protected int m_5756_() { return f_93388_ / 2 + 124; }

    /** updateSize */
    public void m_93437_(int width, int height, int y0, int y1) {
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    /** setLeftPos */
    public void m_93507_(int x0) {
        this.f_93393_ = x0;
        this.f_93392_ = x0 + f_93388_;
    }

    /** getSelected */
    public E m_93511_() { return selected; }

    /** setSelected */
    public void m_6987_(E entry) { this.selected = entry; }

    /** The top of row i on screen. */
    public int getRowTop(int index) { return f_93390_ + 4 - (int) scrollAmount + index * f_93387_; }

    public int getMaxScroll() { return Math.max(0, children.size() * f_93387_ - (f_93391_ - f_93390_ - 4)); }

    /** The entry under the point, or null. */
    public E getEntryAtPosition(double x, double y) {
        int left = m_5747_();
        if (x < left || x >= left + m_5759_() || y < f_93390_ || y >= f_93391_) return null;
        int index = (int) Math.floor((y - f_93390_ - 4 + scrollAmount) / f_93387_);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /**
     * render: the background and edges when enabled, then for each row whose top is in [y0, y1): a selection outline
     * when selected, the entry's m_274437_ then m_6311_; then a scroll bar when the rows overflow.
     */
    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        if (renderBackground) gg.m_280509_(f_93393_, f_93390_, f_93392_, f_93391_, BACKGROUND_COLOR);
        int left = m_5747_(), width = m_5759_(), height = f_93387_ - 4;
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            // getRowTop and getMaxScroll leave out the header height that the game adds, so they
            // match the game only for lists without a header.
            int top = getRowTop(i);
            // This skips any row whose top is above y0 or at or below y1. The game draws every row
            // that overlaps the list area, so a row partly scrolled off the top is drawn there but
            // missing here.
            if (top < f_93390_ || top >= f_93391_) continue;
            E entry = children.get(i);
            if (entry == m_93511_()) {
                gg.m_280509_(left - 2, top - 2, left + width + 2, top + height + 2, 0xFFFFFFFF);
                gg.m_280509_(left - 1, top - 1, left + width + 1, top + height + 1, 0xFF000000);
            }
            entry.m_274437_(gg, i, top, left, width, height, mouseX, mouseY, entry == hovered, partialTick);
            entry.m_6311_(gg, i, top, left, width, height, mouseX, mouseY, entry == hovered, partialTick);
        }
        if (renderTopAndBottom) {
            gg.m_280509_(f_93393_, f_93390_ - 4, f_93392_, f_93390_, EDGE_COLOR);
            gg.m_280509_(f_93393_, f_93391_, f_93392_, f_93391_ + 4, EDGE_COLOR);
        }
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int bar = m_5756_(), span = f_93391_ - f_93390_;
            int thumb = Math.max(32, span * span / (children.size() * f_93387_));
            thumb = Math.min(thumb, span - 8);
            int thumbTop = f_93390_ + (int) scrollAmount * (span - thumb) / maxScroll;
            gg.m_280509_(bar, f_93390_, bar + 6, f_93391_, 0xFF000000);
            gg.m_280509_(bar, thumbTop, bar + 6, thumbTop + thumb, 0xFF808080);
        }
    }

    public boolean isMouseOver(double x, double y) {
        return y >= f_93390_ && y < f_93391_ && x >= f_93393_ && x < f_93392_;
    }

    /** Hands the click to the entry under it; a used click selects that entry. */
    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (!isMouseOver(x, y)) return false;
        E entry = getEntryAtPosition(x, y);
        if (entry == null || !entry.mouseClicked(x, y, button)) return false;
        m_6987_(entry);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        /** render */
        public abstract void m_6311_(GuiGraphics gg, int index, int top, int left, int width, int height, int mouseX, int mouseY,
                boolean hovered, float partialTick);

        /** renderBack */
        public void m_274437_(GuiGraphics gg, int index, int top, int left, int width, int height, int mouseX, int mouseY,
                boolean hovered, float partialTick) {
        }
    }
}

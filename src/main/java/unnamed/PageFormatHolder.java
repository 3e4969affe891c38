/*
 * Paints each page in two steps: the per-instance PageLayout draws the header and footer, then the
 * subclass's paintBody draws into a copy of the graphics. Header values come from the static
 * PageLayout.defaults, so every instance shares them. Every page uses the layout's single format,
 * and page 0 takes a different layout slot from the rest.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * A Pageable whose pages carry the headers, footers and margins set on PrintPreview.
 * A subclass tells how many pages it has and draws the body of each page.
 */
public abstract class PageFormatHolder implements Pageable {

    public static boolean toggleFlag = false;

    /**
     * Each instance owns its layout, so setPageFormat affects only this pageable.
     */
    private final PageLayout layout = new PageLayout(this, PageLayout.getSeed());

    /**
     * These static getters read the shared defaults, so the index chooses a slot, not a pageable.
     */
    public static Object getHeaderLeft(final int index) {
        return PageLayout.defaults.getHeaderLeftAt(index);
    }

    public static Object getHeaderCenter(final int index) {
        return PageLayout.defaults.getHeaderCenterAt(index);
    }

    public static Object getHeaderRight(final int index) {
        return PageLayout.defaults.getHeaderRightAt(index);
    }

    public static Font getHeaderFont(final int index) {
        return PageLayout.defaults.getHeaderFontAt(index);
    }

    public PageFormat getPageFormat() {
        return layout.createPageFormat();
    }

    public void setPageFormat(final PageFormat pageFormat) {
        layout.applyPageFormat(pageFormat);
    }

    /**
     * The page index is ignored, so all pages share one format.
     */
    public PageFormat getPageFormat(final int page) {
        return getPageFormat();
    }

    public Printable getPrintable(final int page) {
        return new Printable() {
            public int print(final Graphics g, final PageFormat pageFormat, final int index) {
                // Page 0 uses SLOT_ONE; every later page uses SLOT_ZERO.
                final int which = (page == 0) ? PrintPreview.SLOT_ONE : PrintPreview.SLOT_ZERO;
                // The layout is given the 1-based page number.
                layout.paint(which, g, page + 1);

                final double scale = layout.getScale();
                // A copy keeps the translate, clip and scale off the caller's graphics.
                final Graphics2D body = (Graphics2D) g.create();
                body.translate(layout.getTop(), layout.getLineY(which));
                body.clip(new Rectangle2D.Double(0, 0, layout.getContentHeight(), layout.getAvailableHeight(which)));
                body.scale(scale, scale);
                paintBody(body, page, layout.getContentHeight() / scale, layout.getAvailableHeight(which) / scale);
                // Only the copy is disposed; the caller's graphics stay usable.
                body.dispose();
                // Always reported as existing; the page count comes from getNumberOfPages alone.
                return PAGE_EXISTS;
            }
        };
    }

    /**
     * Draws the body of a page (numbered from 0) in a box of the given width and height
     * whose top left corner is at 0, 0.
     */
    protected abstract void paintBody(Graphics2D g, int page, double width, double height);
}

/*
 * Lays out each page with a per-instance PrintLayout: the header and footer are painted first,
 * then the subclass body is drawn in a clipped, translated and scaled copy of the graphics. The
 * header values are read from the static PrintLayout.defaults, so they are shared by every
 * instance. Every page uses the same format.
 */
package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * A Pageable whose pages carry the headers, footers and margins set on J2Printer.
 * A subclass tells how many pages it has and draws the body of each page.
 */
public abstract class J2Pageable implements Pageable {

	static boolean toggle = false;

	/**
	 * Each instance owns its layout, so formats set through setPageFormat stay with this pageable.
	 */
	private PrintLayout layout = new PrintLayout(this, PrintLayout.getSeedA());

	// The header slots are kept in PrintLayout.defaults, where J2Printer stores them
	static Object resolveHeaderLeft(int whatPages) {
		return PrintLayout.defaults.getHeaderLeftAt(whatPages);
	}

	static Object resolveHeaderCenter(int whatPages) {
		return PrintLayout.defaults.getHeaderCenterAt(whatPages);
	}

	static Object resolveHeaderRight(int whatPages) {
		return PrintLayout.defaults.getHeaderRightAt(whatPages);
	}

	static Font resolveHeaderFont(int whatPages) {
		return PrintLayout.defaults.getFontAt(whatPages);
	}

	public PageFormat getPageFormat() {
		return layout.createPageFormat();
	}

	public void setPageFormat(PageFormat pageFormat) {
		layout.applyPageFormat(pageFormat);
	}

	/**
	 * The index is ignored, so every page gets the layout's current format.
	 */
	public PageFormat getPageFormat(int page) {
		return getPageFormat();
	}

	public Printable getPrintable(final int page) {
		return new Printable() {
			public int print(Graphics g, PageFormat pageFormat, int index) {
				// Only page 0 uses the FIRST header and footer slot; every later page uses REST.
				int which = (page == 0) ? J2Printer.FIRST : J2Printer.REST;
				// The layout is given the 1-based page number.
				layout.paintPage(which, g, page + 1);

				double scale = layout.getPrintScale();
				// Working on a copy keeps the translate, clip and scale away from the caller's
				// graphics.
				Graphics2D body = (Graphics2D) g.create();
				body.translate(layout.getContentX(), layout.getLineY(which));
				// The clip is set before scaling, so it is in page units and exactly covers the
				// body area.
				body.clip(new Rectangle2D.Double(0, 0, layout.getContentWidth(), layout.getLineHeight(which)));
				body.scale(scale, scale);
				// Width and height are divided by the scale so the body sees its box in its own
				// units. A content width of 468 at scale 0.5 is passed as 936.
				printBody(body, page, layout.getContentWidth() / scale, layout.getLineHeight(which) / scale);
				body.dispose();
				return PAGE_EXISTS;
			}
		};
	}

	/**
	 * Draws the body of a page (numbered from 0) in a box of the given width and height
	 * whose top left corner is at 0, 0.
	 */
	protected abstract void printBody(Graphics2D g, int page, double width, double height);
}

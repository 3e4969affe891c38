/*
 * Wraps another Pageable so that each sheet holds nup of its pages in a grid. The grid shape is
 * fixed in the constructor. Each sheet's Printable scales every page into its own cell and lets
 * that page's Printable draw there. nup must be at least 1, since it is used as a divisor.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

// Puts n pages of a Pageable on each sheet, scaled to fit side by side in a grid
public class MultiUpPageable implements Pageable {

	private Pageable pageable;
	private int nup;
	private int columns;
	private int rows;

	public MultiUpPageable(Pageable pageable, int nup) {
		this.pageable = pageable;
		this.nup = nup;
		// Columns are the ceiling of the square root and rows the ceiling of nup over columns. nup
		// 4 gives 2 by 2, nup 5 or 6 gives 3 by 2.
		columns = (int) Math.ceil(Math.sqrt(nup));
		rows = (nup + columns - 1) / columns;
	}

	public int getNumberOfPages() {
		// Ceiling division: 7 pages at 4 per sheet give 2 sheets.
		return (pageable.getNumberOfPages() + nup - 1) / nup;
	}

	public PageFormat getPageFormat(int sheet) {
		// A sheet takes the format of its first page.
		return pageable.getPageFormat(sheet * nup);
	}

	public Printable getPrintable(final int sheet) {
		return new Printable() {
			public int print(Graphics g, PageFormat sheetFormat, int index) throws PrinterException {
				double cellWidth = sheetFormat.getImageableWidth() / columns;
				double cellHeight = sheetFormat.getImageableHeight() / rows;
				int first = sheet * nup;
				// The last sheet may hold fewer than nup pages.
				int last = Math.min(first + nup, pageable.getNumberOfPages());

				for (int page = first; page < last; page++) {
					PageFormat pageFormat = pageable.getPageFormat(page);
					// Scales by the whole page size, not its imageable area, and keeps the page's
					// proportions within the cell.
					double scale = Math.min(cellWidth / pageFormat.getWidth(), cellHeight / pageFormat.getHeight());
					Graphics2D cell = (Graphics2D) g.create();
					// The position on the sheet gives the column by remainder and the row by
					// quotient. With 2 columns, the fourth page of a sheet (offset 3) lands in
					// column 1, row 1.
					cell.translate(sheetFormat.getImageableX() + (page - first) % columns * cellWidth,
						sheetFormat.getImageableY() + (page - first) / columns * cellHeight);
					cell.scale(scale, scale);
					pageable.getPrintable(page).print(cell, pageFormat, page);
					cell.dispose();
				}
				return PAGE_EXISTS;
			}
		};
	}
}

/*
 * Gives a print job or a preview one page on which nothing is drawn.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

// One blank page, in the printer's default page format
public class BlankPageable implements Pageable {

	public int getNumberOfPages() {
		return 1;
	}

	public PageFormat getPageFormat(int page) {
		// A new PrinterJob is asked on every call, so the format is whatever default page that job
		// reports.
		return PrinterJob.getPrinterJob().defaultPage();
	}

	public Printable getPrintable(int page) {
		return new Printable() {
			public int print(Graphics g, PageFormat pageFormat, int index) {
				return PAGE_EXISTS;
			}
		};
	}
}

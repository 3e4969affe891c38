/*
 * Delegates every call to the wrapped Pageable. When a Printable is fetched, it first reports that
 * page to the J2Printer, so the printer can tell which page a running job has reached.
 */
package com.pridarel.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

// Passes the pages of a Pageable on, telling the printer which page is being printed
class PageableWrapper implements Pageable {

	private J2Printer printer;
	private Pageable pageable;

	PageableWrapper(J2Printer printer, Pageable pageable) {
		this.printer = printer;
		this.pageable = pageable;
	}

	public int getNumberOfPages() {
		return pageable.getNumberOfPages();
	}

	public PageFormat getPageFormat(int page) {
		return pageable.getPageFormat(page);
	}

	public Printable getPrintable(int page) {
		// Pages are reported as 1-based: index 0 is page 1. This happens when the job fetches the
		// page, before it is drawn.
		printer.setPageBeingPrinted(page + 1);
		return pageable.getPrintable(page);
	}
}

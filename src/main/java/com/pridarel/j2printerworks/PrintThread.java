/*
 * Runs one print job off the caller's thread. When the printer asks for it, the print dialog is
 * shown first and its answer recorded. Printer margins are applied under the shared PrintLayout
 * lock before both the dialog and the print. The printer's printing flag and page are always reset
 * at the end.
 */
package com.pridarel.j2printerworks;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// Prints with the printer's job the way J2Printer.doPrint does, then tells the printer it is done
class PrintThread extends Thread {

	private J2Printer printer;
	private PrinterJob printJob;
	private PageableWrapper pageable;

	PrintThread(J2Printer printer, PrinterJob printJob, PageableWrapper pageable) {
		this.printer = printer;
		this.printJob = printJob;
		this.pageable = pageable;
	}

	public void run() {
		try {
			// With no copies or no pages nothing is printed, though the finally block still resets
			// the printer.
			if (printer.getNumberOfCopies() > 0 && pageable.getNumberOfPages() > 0) {
				boolean doPrint = true;
				if (printer.isPrintDialogUsed()) {
					// Holding the shared lock keeps other jobs from changing the margin state
					// between applying it and using it.
					synchronized(PrintLayout.lock) {
						PrintLayout.applyPrinterMargins(printJob);
						doPrint = printJob.printDialog();
					}
					printer.setPrintDialogResponse(doPrint);
				}

				if (doPrint) {
					synchronized(PrintLayout.lock) {
						// Margins are applied again because the dialog may have changed the
						// printer or page settings.
						PrintLayout.applyPrinterMargins(printJob);
						printJob.print();
					}
				}
			}
		} catch (PrinterException pe) {
			// The PrinterException is rethrown unchecked with its message only, ending the thread.
			throw new RuntimeException(pe.getMessage());
		} finally {
			// Runs on success, on cancel and on failure, so the printer never stays marked as
			// printing.
			printer.setPrinting(false);
			printer.setPageBeingPrinted(0);
		}
	}
}

/*
 * Runs one print job on its own thread. When the preview asks for it, the print dialog is shown
 * first. Printer settings are read under the shared PageLayout lock before both the dialog and the
 * print. The finally block always clears the preview's busy flag and current page.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// Prints with the preview's job the way PrintPreview.printDirect does, then tells the preview it is done
public class PrintThread extends Thread {

    private final PrintPreview preview;

    private final PrinterJob printJob;

    private final PreviewPageable pageable;

    public PrintThread(final PrintPreview preview, final PrinterJob printJob, final PreviewPageable pageable) {
        this.preview = preview;
        this.printJob = printJob;
        this.pageable = pageable;
    }

    public void run() {
        try {
            // With no copies or no pages nothing prints, though the preview is still reset below.
            if (preview.getCopies() > 0 && pageable.getNumberOfPages() > 0) {
                boolean print = true;
                if (preview.isShowPrintDialog()) {
                    synchronized (PageLayout.lock) {
                        PageLayout.updateFromPrinter(printJob);
                        print = printJob.printDialog();
                    }
                    preview.setShowPageBorder(print);
                }

                if (print) {
                    synchronized (PageLayout.lock) {
                        // Settings are read from the printer again, since the dialog may have
                        // changed the printer.
                        PageLayout.updateFromPrinter(printJob);
                        printJob.print();
                    }
                }
            }
        } catch (final PrinterException pex) {
            // Rethrown unchecked with the message only, which ends this thread.
            throw new RuntimeException(pex.getMessage());
        } finally {
            // Runs after success, cancel or failure, so the preview never stays busy.
            preview.setBusy(false);
            preview.setCurrentPage(0);
        }
    }
}

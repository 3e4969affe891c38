/*
 * Delegates page count and format unchanged. Fetching a Printable first reports that page to the
 * PrintPreview, so it can follow a running job's progress.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

// Passes the pages of a Pageable on, telling the preview which page is being printed
public class PreviewPageable implements Pageable {

    private final PrintPreview preview;

    private final Pageable pageable;

    public PreviewPageable(final PrintPreview preview, final Pageable pageable) {
        this.preview = preview;
        this.pageable = pageable;
    }

    public int getNumberOfPages() {
        return pageable.getNumberOfPages();
    }

    public PageFormat getPageFormat(final int page) {
        return pageable.getPageFormat(page);
    }

    public Printable getPrintable(final int page) {
        // Stores the 1-based number as the job requests each page: index 0 sets page 1.
        // PrintThread sets it back to 0 when done.
        preview.setCurrentPage(page + 1);
        return pageable.getPrintable(page);
    }
}

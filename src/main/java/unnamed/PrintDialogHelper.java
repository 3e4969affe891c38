/*
 * Reuses the library's preview dialog for a PrintPreview. The preview is passed as the dialog's
 * printer object, and page setup and printing are overridden to go through it. Its static methods
 * forward to the dialog's shared image cache and settings. exportToFile draws each page uncached
 * at zoom 1 and writes it with ImageIO.
 */
package unnamed;

import com.pridarel.j2printerworks.PrintPreviewDialog;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

// The print preview of PrintPreview: the dialog of the library's other copy, with this copy's page setup and printing
public class PrintDialogHelper extends PrintPreviewDialog {

    private final PrintPreview preview;

    public PrintDialogHelper(final Frame owner, final boolean modal, final PrintPreview preview, final Pageable pageable) {
        super(owner, modal, preview, pageable, preview.getScale(), preview.getPageAlignment(),
                preview.isPageNumbersVisible(), preview.isWorking());
        // Kept typed, so the overrides call the preview without casting.
        this.preview = preview;
    }

    /**
     * Uses the preview's owner dialog when it has one, otherwise its page dialog. The dialog then
     * shows the pageable that the preview now returns.
     */
    protected Pageable pageSetup() {
        if (preview.getOwnerDialog() != null) {
            preview.getOwnerDialog().setVisible(true);
        } else {
            preview.pageDialog();
        }
        return preview.getPrintablePageable();
    }

    protected void printPages() {
        preview.print();
    }

    public void runDialog() {
        // Prints only when the dialog was closed through Print.
        finishPreview();
    }

    public static BufferedImage renderPage(final PrintPreview preview, final Pageable pageable, final int index,
                                           final double scale, final boolean allowCaching, final boolean forceRefresh) {
        // Goes through the same shared cache that all preview dialogs use.
        return getPageImage(preview, pageable, index, scale, allowCaching, forceRefresh);
    }

    public static void setPreviewPage(final int numberOfPageImageBuffers) {
        setNumberOfPageImageBuffers(numberOfPageImageBuffers);
    }

    public static void setPreviewEnabled(final boolean monochrome) {
        setPageImagesMonochrome(monochrome);
    }

    public static double getDialogWidth() {
        return getCurrentScale();
    }

    public static int getDialogMode() {
        return getCurrentPageNumber();
    }

    public static boolean isDialogFlag() {
        return isCurrentTwoPageDisplay();
    }

    // Writes each page as an image file named fileName + page number + "." + ext
    public static void exportToFile(final PrintPreview preview, final String fileName, final String ext) {
        // The pageable is fetched once and used for every page.
        final Pageable pageable = preview.getPrintablePageable();
        try {
            // Pages are numbered from 1 in file names: fileName report and ext png give
            // report1.png, report2.png and so on.
            for (int page = 1; page <= pageable.getNumberOfPages(); page++) {
                // Caching is off, so an export does not evict images the preview is showing.
                ImageIO.write(renderPage(preview, pageable, page, 1.0, false, false), ext,
                        new File(fileName + page + "." + ext));
            }
        } catch (final IOException ex) {
            // The first failing write stops the export; files already written stay.
            throw new java.io.UncheckedIOException(ex);
        }
    }
}

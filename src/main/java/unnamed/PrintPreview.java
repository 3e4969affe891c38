/*
 * Provides a bean-style Swing component that collects java.awt.print Pageables, merges them into
 * one Book, and prints, previews or exports the result. Pageables kept in a vector are flattened
 * by buildPageable, optionally grouped several to a sheet, and padded with a BlankPageable when
 * PageLayout reports an invalid key. printDirect and printInBackground wrap that result in
 * PreviewPageable and hand it to a PrinterJob. Most layout settings (margins, fonts, header and
 * footer texts, paper size) live in static PageLayout state, and the PrinterJob field is static
 * too, so every instance shares them. Each setter fires a property change with null old and new
 * values, and fixed texts are kept XOR-encoded and decoded when read.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The component has a fixed 32 by 32 size and draws only while Beans reports design time. Its real
 * work is done by the print, preview and export methods and by the properties they read.
 */
public class PrintPreview extends JComponent {
    /**
     * SLOT_ONE and SLOT_ZERO select the two per-slot entries in PageLayout's header and footer
     * settings. The *All setters write both slots, and the *All getters read SLOT_ONE.
     */
    public static final int SLOT_ONE = 1;

    public static final int SLOT_ZERO = 0;

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * setup passes the value of ALIGN_CENTER to setPageAlignment, so new instances start with that
     * alignment.
     */
    public static final int ALIGN_LEFT = 0;

    public static final int ALIGN_CENTER = 1;

    public static final int ALIGN_RIGHT = 2;

    public static final int ALIGN_NONE = 0;

    /**
     * setIntAt and setIntSecondaryAt replace UNSET with PageLayout.LINE_BOX.
     */
    public static final int UNSET = -1;

    public static final int ENABLED = 1;

    public static final int NOT_SET = -1;

    public static final int ACTIVE = 1;

    /**
     * renderPage(int) divides this by 72.0, which gives a scale of exactly 1.0.
     */
    public static final int POINTS_PER_INCH = 72;

    public static final int NO_VALUE = -1;

    // The picture drawn at design time
    private transient Image designImage;

    // The pageable objects that make up the document
    private java.util.Vector pageables = new java.util.Vector();

    // Not read anywhere in this class
    private java.util.Vector pendingPageables = new java.util.Vector();

    // The job name
    private String jobName;

    // The number of copies
    private int copies;

    // True if the print dialog should be shown
    private boolean showPrintDialog;

    // True if printing should occur in a background thread
    private boolean printInBackground;

    // True while printing is in progress
    private boolean busy = false;

    /**
     * printDirect stores the print dialog's answer here: true to print, false when the dialog is
     * dismissed.
     */
    private boolean showPageBorder = true;

    /**
     * showPrintDialog clears this while its dialog is open and sets it again afterwards.
     */
    private boolean autoUpdate = true;

    // The current page
    private int currentPage = 0;

    // the number of pages to layout on each sheet
    private int pagesPerSheet = 0;

    // the scale
    private double scale;

    // the owner dialog
    private Dialog ownerDialog;

    // the alignment of pages
    private int pageAlignment;

    private boolean showPageNumbers;

    /**
     * setup sets this to true; it is read only through isWorking.
     */
    private boolean working;

    /**
     * This field is static, so setPrinterJob on any instance replaces the job that every instance
     * uses, including in cancelPrint and both print paths. It stays null until a constructor that
     * calls setPrinterJob has run.
     */
    private static PrinterJob printerJob;

    // The parent component for dialogs and the busy cursor
    private Component parentComponent = null;

    // Support for bound properties
    private java.beans.PropertyChangeSupport changeSupport =
            new java.beans.PropertyChangeSupport(this);

    /**
     * These three strings are filled once in the static block and read by getProductName and
     * showAbout.
     */
    private static String productName;

    private static String productVersion;

    private static String productVendor;

    /**
     * Holds the class that showPrintDialog looks up; it is filled on first use and reused after
     * that.
     */
    public static Class frameClass;

    // Selects alternative control paths when non-zero
    public static int optionFlag;

    /**
     * Entries are built at class load by xorToString over toXorChars and passed through
     * decodeString at each use. Code reads them by fixed index, so every entry must keep its
     * position.
     */
    private static String[] encodedStrings =
            {xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
                    xorToString(toXorChars("")),
            };

    static {
        // Static initialization follows textual order, so this runs after the table above. The
        // three product strings go through the same toXorChars, xorToString and decodeString chain
        // as the table entries.
        printerJob = null;
        productName = decodeString(xorToString(toXorChars("")));
        productVersion = decodeString(xorToString(toXorChars("")));
        productVendor = decodeString(xorToString(toXorChars("")));
    }

    /**
     * Delegates to the main constructor with an empty name and a null job, so a default PrinterJob
     * is fetched.
     */
    public PrintPreview() {
        this("", (PrinterJob) null);
    }

    /**
     * Calling setPageable after the delegate replaces the empty Book that setup installed.
     */
    public PrintPreview(final Pageable pageable) {
        this("", (PrinterJob) null);
        setPageable(pageable);
    }

    public PrintPreview(final PrinterJob printerJob) {
        this("", printerJob);
    }

    public PrintPreview(final PrinterJob printerJob, final Pageable pageable) {
        this("", printerJob);
        setPageable(pageable);
    }

    public PrintPreview(final String documentName) {
        this(documentName, (PrinterJob) null);
    }

    public PrintPreview(final String documentName, final Pageable pageable) {
        // The second argument here is the static printerJob field, not a parameter. The instance
        // therefore reuses the currently shared job, and when that is still null, setPrinterJob
        // fetches a default one.
        this(documentName, printerJob);
        setPageable(pageable);
    }

    /**
     * setPrinterJob must run first, because that job's default page sets PageLayout's paper size
     * before setup applies the remaining defaults.
     */
    public PrintPreview(final String documentName, final PrinterJob printerJob) {
        setPrinterJob(printerJob);

        final PrinterJob printJob = getPrinterJob();
        // PageFormat measures in units of 1/72 inch, and those values become the shared paper
        // size.
        final PageFormat pf = printJob.defaultPage();
        PageLayout.setPaperSize(pf.getWidth(), pf.getHeight());
        PageLayout.updateFromPrinter(printJob);
        // setup receives a new empty Book, so the preview starts with one empty pageable in its
        // list.
        setup(documentName, new Book());
    }

    public PrintPreview(final String documentName, final PrinterJob printerJob,
                        final Pageable pageable) {
        this("", printerJob);
        setPageable(pageable);
    }

    /**
     * Skips printer setup: the shared printerJob keeps its current value and the paper size is not
     * refreshed. The boolean argument is not read.
     */
    public PrintPreview(final String documentName, final boolean dummy) {
        setup(documentName, new Book());
        this.setPageable(new Book());
    }

    /**
     * Applies the defaults in this order, and each setter fires its own property change. No
     * listener can have registered during construction, so these events reach nobody.
     */
    private void setup(final String documentName, final Pageable pageable) {
        setDocumentName(documentName);
        setPageable(pageable);
        // Matches the fixed size returned by getPreferredSize.
        setSize(32, 32);
        designImage = null;
        setPagesPerSheet(1);
        setDefaultLayout(1);
        // The preview scale starts at one half.
        setScale(0.5);
        setOwnerDialog(null);
        setPageAlignment(1);
        setPageNumbersVisible(false);
        setWorking(true);
        setShowPrintDialog(true);
        setPrintInBackground(true);
        // A null locale leaves the locale unset, so Component.getLocale falls back to the parent's
        // locale.
        setLocale(null);
    }

    /**
     * The name is not kept in this instance; it goes only to PageLayout.registerKeys.
     */
    public void setDocumentName(final String document) {
        PageLayout.registerKeys(document);
    }

    /**
     * A null argument means: fetch the platform default job, set one copy, and use a default name
     * from the table. Otherwise the given job's copies and name are adopted. One change for the
     * job itself fires after the copies and name changes.
     */
    public void setPrinterJob(final PrinterJob printerJob) {
        if (printerJob == null) {
            // Writing through this still sets the static field, so every instance sees the new
            // job.
            this.printerJob = PrinterJob.getPrinterJob();
            setCopies(1);
            setJobName(decodeString(encodedStrings[68]));
            if (PrintPreview.optionFlag != 0) {
                this.printerJob = printerJob;
                setCopies(printerJob.getCopies());
                setJobName(printerJob.getJobName());
            }
        } else {
            this.printerJob = printerJob;
            setCopies(printerJob.getCopies());
            setJobName(printerJob.getJobName());
        }
        firePropertyChanged(decodeString(encodedStrings[69]));
    }

    public synchronized PrinterJob getPrinterJob() {
        return this.printerJob;
    }

    /**
     * Drops every queued pageable; printing an empty list yields an empty Book.
     */
    public void clearPageables() {
        pageables = new Vector();
    }

    /**
     * Appends to the list that buildPageable later flattens. Unlike setPageable, it keeps earlier
     * entries and fires no property change.
     */
    public void addPageable(final Pageable pageable) {
        pageables.addElement(pageable);
    }

    /**
     * No pageables give a new empty Book, and a single one is returned as the same object. Two or
     * more have every page copied, in order, into a new Book. Flags b and b2 drive the loops, and
     * with optionFlag zero they visit pageable 0 to n-1 and, inside each, page 0 to count-1. For
     * pageables of 2 and 3 pages, the result has 5 pages: two from the first, then three from the
     * second.
     */
    public Pageable buildPageable(final Vector pageables2) {
        final boolean optionBooleanValue =
                PrintPreview.optionFlag != 0;
        final int n = pageables2.size();
        if (n == 0) {
            return new Book();
        }
        if (n == 1) {
            return (Pageable) pageables2.elementAt(0);
        }
        final Book book = new Book();
        boolean b = false;
        // With optionFlag zero, b starts true, which means the index is checked before it is used.
        if (false == optionBooleanValue) {
            b = true;
        }
        int n2 = 0;
        Pageable pageable = null;
        while (true) {
            // Once n2 has passed the last pageable, the accumulated book is returned.
            if (b) {
                if (n2 < pageables2.size()) {
                    b = false;
                    continue;
                }

                pageable = book;
                if (false == optionBooleanValue) {
                    return pageable;
                }
            } else {
                // With b false, the pageable at n2 is taken and its pages are copied by the inner
                // loop.
                pageable = (Pageable) pageables2.elementAt(n2);
            }

            final Pageable pageable2 = pageable;
            final int numberOfPages = pageable2.getNumberOfPages();
            boolean b2 = false;
            if (false == optionBooleanValue) {
                b2 = true;
            }

            int n3 = 0;
            while (true) {
                // The page index n3 follows the same check-then-use pattern within the current
                // pageable.
                if (b2) {
                    if (n3 < numberOfPages) {
                        b2 = false;
                        continue;
                    }

                    // All pages of this pageable are copied, so n2 moves to the next pageable and
                    // the inner loop is left.
                    if (false == optionBooleanValue) {
                        ++n2;
                        b = true;
                        break;
                    }
                } else {
                    // Each page keeps its own Printable and PageFormat, so pages with different
                    // formats keep them in the merged Book.
                    book.append(pageable2.getPrintable(n3),
                            pageable2.getPageFormat(n3));
                }

                ++n3;
                b2 = true;
            }
        }
    }

    private Pageable joinPageables(final Pageable pageable,
                                   final Pageable pageable2) {
        return appendPageable(pageable, pageable2);
    }

    /**
     * If either pageable has no pages, the other is returned as the same object. Otherwise a new
     * Book holds every page of the first followed by every page of the second. For 3 and 2 pages,
     * the Book gets pages 0 to 2 of the first, then pages 0 and 1 of the second, five in all. Both
     * arguments are asked for their page count first, so neither may be null.
     */
    public Pageable appendPageable(final Pageable pageable,
                                   final Pageable pageable2) {
        final boolean optionBooleanValue =
                PrintPreview.optionFlag != 0;
        // An empty first pageable returns the second even when that one is empty too.
        if (pageable.getNumberOfPages() == 0) {
            return pageable2;
        }

        if (pageable2.getNumberOfPages() == 0) {
            return pageable;
        }

        final Book book = new Book();
        final int numberOfPages = pageable.getNumberOfPages();
        boolean b = false;
        if (false == optionBooleanValue) {
            b = true;
        }

        int n = 0;
        while (true) {
            // First phase: while n is below the first pageable's count, the else branch appends
            // page n.
            if (b) {
                if (n < numberOfPages) {
                    b = false;
                    continue;
                }

                // When the first pageable is used up, a loop of the same shape copies pageable2's
                // pages and returns the book once n2 reaches its count.
                final int numberOfPages2 = pageable2.getNumberOfPages();
                int n2 = 0;
                if (false == optionBooleanValue) {
                    b = false;
                    if (false == optionBooleanValue) {
                        b = true;
                    }

                    Book book2 = null;
                    while (true) {
                        if (b) {
                            if (n2 < numberOfPages2) {
                                b = false;
                                continue;
                            }

                            book2 = book;
                            if (false == optionBooleanValue) {
                                return book2;
                            }
                        } else {
                            book2 = book;
                        }

                        book2.append(pageable2.getPrintable(n2),
                                pageable2.getPageFormat(n2));
                        ++n2;
                        b = true;
                    }
                }
            } else {
                book.append(pageable.getPrintable(n), pageable.getPageFormat(n));
            }

            ++n;
            b = true;
        }
    }

    /**
     * Starts from the shared PageLayout defaults, because no holder is given.
     */
    public PageFormat pageDialog() {
        return pageDialogFor(null);
    }

    /**
     * Displays the page dialog for the given page format
     * and returns a new pageFormat object.
     */
    public PageFormat pageDialogFor(final PageFormatHolder pfh) {
        // Sets the parent's busy cursor before the dialog and resets it after the dialog returns.
        setBusyCursor(getParentComponent(), true);
        final PageFormat pf = showPageDialog(pfh);
        setBusyCursor(getParentComponent(), false);
        return pf;
    }

    /**
     * PageLayout is refreshed from the job both before and after the dialog. With no holder, the
     * format starts from PageLayout.defaults and the result is written back there. With a holder,
     * the holder's format is edited and then replaced. PrinterJob.pageDialog returns the original
     * format unchanged on cancel, so a cancel writes back the same settings.
     */
    public PageFormat showPageDialog(final PageFormatHolder pfh) {
        PageLayout.updateFromPrinter(getPrinterJob());
        final PageFormat pf =
                (pfh == null) ? PageLayout.defaults.createPageFormat() : pfh.getPageFormat();
        final PageFormat pf2 = getPrinterJob().pageDialog(pf);
        if (pfh == null) {
            PageLayout.defaults.applyPageFormat(pf2);
            if (PrintPreview.optionFlag != 0) {
                pfh.setPageFormat(pf2);
            }
        } else {
            pfh.setPageFormat(pf2);
        }

        PageLayout.updateFromPrinter(getPrinterJob());
        return pf2;
    }

    /**
     * Replaces the queued pageables with this one, then prints it through print.
     */
    public void printPageable(final java.awt.print.Pageable pageable) {
        setPageable(pageable);
        print();
    }

    /**
     * Marks the component busy and resets PageLayout's date before choosing background or direct
     * printing. The finally block resets only the cursor; printDirect clears the busy flag itself.
     */
    public void print() {
        setBusyCursor(getParentComponent(), true);
        setBusy(true);
        PageLayout.resetDate();
        try {
            if (isPrintInBackground()) {
                printInBackground();
                if (PrintPreview.optionFlag != 0) {
                    printDirect();
                }
            } else {
                printDirect();
            }
        } finally {
            setBusyCursor(getParentComponent(), false);
        }
    }

    /**
     * Acts on the static job, so it cancels whatever that shared job is doing, whichever instance
     * started it.
     */
    public void cancelPrint() {
        printerJob.cancel();
    }

    /**
     * Prints on the calling thread. During the job the component is moved to one pixel short of
     * the screen's lower-right corner, then moved back. When copies is zero or less, or the
     * wrapped pageable has no pages, nothing is printed, but location, busy flag and current page
     * are still reset.
     */
    public void printDirect() {
        final java.awt.Point p = getLocation();
        final java.awt.Dimension d =
                java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(d.width - 1, d.height - 1);
        final java.awt.print.PrinterJob printJob = getPrinterJob();
        final java.awt.print.Pageable pageable = getPrintablePageable();
        // Wraps the sheets in a PreviewPageable and passes this instance to it.
        final java.awt.print.Pageable pageable2 =
                new PreviewPageable(PrintPreview.this, pageable);
        printJob.setPageable(pageable2);
        printJob.setJobName(getJobName());
        printJob.setCopies(getCopies());
        boolean print = true;
        RuntimeException failure = null;
        if (getCopies() > 0) {
            if (pageable2.getNumberOfPages() > 0) {
                try {
                    if (isShowPrintDialog()) {
                        // Both the refresh and the dialog run while holding PageLayout.lock, the
                        // same lock that guards the print call below.
                        synchronized (PageLayout.lock) {
                            PageLayout.updateFromPrinter(printJob);
                            print = printJob.printDialog();
                        }

                        // The dialog's answer is stored as the page-border property, and the print
                        // decision below reads the local copy.
                        setShowPageBorder(print);
                        Thread.yield();
                    }

                    if (print) {
                        synchronized (PageLayout.lock) {
                            PageLayout.updateFromPrinter(printJob);
                            // PrinterJob.print does not return until the job has been handed off
                            // or has failed.
                            printJob.print();
                        }
                    }
                } catch (final java.awt.print.PrinterException pex) {
                    // A PrinterException is wrapped in a RuntimeException, which is held until the
                    // state below is restored. The caller therefore sees the failure only after
                    // cleanup.
                    failure = new RuntimeException(decodeString(encodedStrings[22]) + pex.getMessage() + decodeString(encodedStrings[21]));
                }
            }
        }

        setLocation(p);
        repaint();
        setBusy(false);
        // The current page goes back to 0 after every direct print attempt.
        setCurrentPage(0);
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Prepares the job the same way as printDirect, then hands the job and the wrapped pageable to
     * a PrintThread and returns at once. The location is restored right after the thread starts,
     * not when printing ends. If the thread fails to start, the error is printed to standard error
     * instead of being thrown.
     */
    public void printInBackground() {
        final java.awt.Point p = getLocation();
        final java.awt.Dimension d =
                java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(d.width - 1, d.height - 1);
        final java.awt.print.PrinterJob printJob = getPrinterJob();
        final java.awt.print.Pageable pageable = getPrintablePageable();
        final PreviewPageable pageable2 =
                new PreviewPageable(PrintPreview.this, pageable);
        printJob.setPageable(pageable2);
        printJob.setJobName(getJobName());
        printJob.setCopies(getCopies());
        try {
            new PrintThread(PrintPreview.this, printJob, pageable2).start();
        } catch (final Exception ex2) {
            System.err.println(decodeString(encodedStrings[27]) + ex2);
        }

        setLocation(p);
        repaint();
    }

    public void printIntoContainer(final java.awt.Container container,
                                   final java.awt.print.Pageable pageable) {
        setPageable(pageable);
        runPrintWithCursor(container);
    }

    /**
     * Shows the print dialog for the current printable pageable while parent shows the busy
     * cursor.
     */
    public void runPrintWithCursor(final java.awt.Component parent) {
        setBusyCursor(parent, true);
        showPrintDialog(parent, getPrintablePageable());
        setBusyCursor(parent, false);
    }

    public void printWithParent() {
        runPrintWithCursor(getParentComponent());
    }

    public void printPageableWithParent(final java.awt.print.Pageable pageable) {
        setPageable(pageable);
        printWithParent();
    }

    /**
     * The dialog's owner is parent itself when it is a Frame; otherwise its nearest ancestor of
     * the class held in frameClass; failing both, the JOptionPane root frame. Auto update is off
     * while the dialog is shown and turned back on once it is disposed.
     */
    private void showPrintDialog(final java.awt.Component parent,
                                 final java.awt.print.Pageable pageable) {
        setAutoUpdate(false);
        java.awt.Frame frame;
        if (parent instanceof java.awt.Frame) {
            frame = (java.awt.Frame) parent;
        } else {
            // getAncestorOfClass returns null when parent is null or has no such ancestor, and
            // that case leads to the root-frame fallback below.
            frame =
                    (java.awt.Frame) SwingUtilities.getAncestorOfClass(
                            (frameClass == null) ? (frameClass =
                                    loadClass(decodeString(encodedStrings[67])))
                                    : frameClass,
                            parent);
        }

        if (frame == null) {
            frame = javax.swing.JOptionPane.getRootFrame();
        }

        final PrintDialogHelper pd =
                new PrintDialogHelper(frame, true,
                        PrintPreview.this, pageable);
        // runDialog runs after setVisible returns, and dispose runs only after runDialog has
        // finished.
        pd.setVisible(true);
        pd.runDialog();
        pd.dispose();
        setAutoUpdate(true);
    }

    public void setWorking(final boolean working) {
        this.working = working;
    }

    public boolean isWorking() {
        return this.working;
    }

    public void exportToFile(final String fileName, final String ext) {
        PrintDialogHelper.exportToFile(PrintPreview.this, fileName, ext);
    }

    /**
     * Only RootPaneContainer parents are affected; any other parent, or null, is ignored. Busy
     * shows the glass pane and puts a wait cursor on both pane and parent. Not busy hides the pane
     * and restores the default cursor.
     */
    public static void setBusyCursor(final java.awt.Component parent,
                                     final boolean busy) {
        if (parent != null) {
            if (parent instanceof javax.swing.RootPaneContainer) {
                final javax.swing.RootPaneContainer rpc =
                        (javax.swing.RootPaneContainer) parent;
                final java.awt.Component pane = rpc.getGlassPane();
                final java.awt.Cursor cursor =
                        (busy) ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR)
                                : java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR);
                parent.setCursor(cursor);
                pane.setCursor(cursor);
                pane.setVisible(busy);
            }
        }
    }

    public void setParentComponent(final java.awt.Component parent) {
        parentComponent = parent;
    }

    public java.awt.Component getParentComponent() {
        return parentComponent;
    }

    /**
     * 72 divided by 72.0 is 1.0, so this renders at full size with aa true and trans false.
     */
    public BufferedImage renderPage(final int index) {
        return renderPage(index, PrintPreview.POINTS_PER_INCH / 72.0, true,
                false);
    }

    /**
     * Renders from the same pageable that printing uses, including any blank pages added by
     * getPrintablePageable.
     */
    public BufferedImage renderPage(final int index, final double scale,
                                    final boolean aa, final boolean trans) {
        return renderPage(getPrintablePageable(), index, scale, aa, trans);
    }

    public BufferedImage renderPage(final Pageable pageable, final int index,
                                    final double scale, final boolean aa,
                                    final boolean trans) {
        return PrintDialogHelper.renderPage(PrintPreview.this, pageable, index,
                scale, aa, trans);
    }

    /**
     * Forwards to a static helper, so this setting is not kept per instance.
     */
    public void setPreviewPage(final int index) {
        PrintDialogHelper.setPreviewPage(index);
    }

    public void setPreviewEnabled(final boolean previewEnabled) {
        PrintDialogHelper.setPreviewEnabled(previewEnabled);
    }

    /**
     * An existing file with this name is overwritten. Try-with-resources closes the stream even
     * when encoding fails, and an IOException is rethrown unchecked.
     */
    public void saveJpeg(final java.awt.image.BufferedImage image,
                         final String fileName) {
        try (final FileOutputStream out = new FileOutputStream(fileName)) {

            // write a jpeg
            final JPEGImageEncoder encoder =
                    JPEGCodec.createJPEGEncoder(out);
            encoder.encode(image);
        } catch (final IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
    }

    /**
     * Writes a main file, then a second file named from the base name, then one page file and one
     * JPEG image for every page, all into dir. File-name parts and fixed text come from table
     * entries, and filename is htmlFileName without its suffix. Nothing is written when there are
     * no pages, and the finally block always restores the busy cursor.
     */
    public void exportHtml(String dir, String htmlFileName, final double scale) {
        final boolean optionBooleanValue =
                PrintPreview.optionFlag != 0;
        BufferedWriter fw = null;
        try {
            setBusyCursor(parentComponent, true);
            // A null or empty dir becomes the empty string, so files are written relative to the
            // working directory.
            if (dir == null || dir.equals("")) {
                dir = "";
            }

            // With no name given, a default from the table is used, and with optionFlag zero it is
            // used as it is. A supplied name gets the suffix appended unless it already ends with
            // it, compared in lower case.
            if (htmlFileName == null || htmlFileName.equals("")) {
                htmlFileName = decodeString(encodedStrings[36]);
                if (optionBooleanValue) {
                    if (!htmlFileName.toLowerCase()
                            .endsWith(decodeString(encodedStrings[37]))) {
                        htmlFileName += decodeString(encodedStrings[37]);
                    }
                }
            } else if (!htmlFileName.toLowerCase()
                    .endsWith(decodeString(encodedStrings[37]))) {
                htmlFileName += decodeString(encodedStrings[37]);
            }

            final Pageable pageable = getPrintablePageable();
            final int pages = pageable.getNumberOfPages();
            if (pages == 0) {
                return;
            }

            // Removes as many characters as the suffix has. The result is the base name that every
            // other file name is built from.
            final String filename =
                    htmlFileName.substring(0, htmlFileName.length() - decodeString(encodedStrings[37]).length());
            // A separator is added only to a non-empty dir, so an empty dir stays relative.
            if (!dir.equals("") && !dir.endsWith(File.separator)) {
                dir += File.separator;
            }

            // FileWriter with append set to false truncates any existing file.
            fw =
                    new BufferedWriter(new FileWriter(dir + htmlFileName,
                            false));
            writeLine(fw, decodeString(encodedStrings[54]));
            writeLine(fw, decodeString(encodedStrings[49]));
            writeLine(fw, decodeString(encodedStrings[44])
                    + filename
                    + decodeString(encodedStrings[31]));
            writeLine(fw, decodeString(encodedStrings[44])
                    + filename
                    + decodeString(encodedStrings[33]));
            writeLine(fw, decodeString(encodedStrings[50]));
            // Each writer is flushed and closed before fw is reassigned, so only the latest writer
            // can still be open when the finally block runs.
            fw.flush();
            fw.close();
            fw =
                    new BufferedWriter(
                            new FileWriter(dir + filename + decodeString(encodedStrings[43]),
                                    false));
            writeLine(fw, decodeString(encodedStrings[32]));
            writeLine(fw, decodeString(encodedStrings[51]));
            // With optionFlag zero, this loop writes one group of four lines for each n from 1 to
            // pages, then a closing line, and exits.
            boolean b = false;
            if (false == optionBooleanValue) {
                b = true;
            }

            int n = 1;
            while (true) {
                if (b) {
                    if (n <= pages) {
                        b = false;
                        continue;
                    }

                    writeLine(fw, decodeString(encodedStrings[47]));
                    fw.flush();
                    fw.close();
                    if (false == optionBooleanValue) {
                        break;
                    }
                } else {
                    writeLine(fw, decodeString(encodedStrings[35]));
                    // Each entry refers to page file n, whose name is built from the base name, a
                    // fixed middle part and the 1-based page number.
                    writeLine(fw, decodeString(encodedStrings[52])
                            + filename
                            + decodeString(encodedStrings[42])
                            + n
                            + decodeString(encodedStrings[55]));
                    writeLine(fw, decodeString(encodedStrings[38]) + n
                            + decodeString(encodedStrings[30]));
                    writeLine(fw, decodeString(encodedStrings[53]));
                }

                ++n;
                b = true;
            }

            // one page file and one image per page; each page links to the next one
            int n2 = 1;
            while (n2 <= pages) {
                fw =
                        new BufferedWriter(
                                new FileWriter(dir + filename + decodeString(encodedStrings[42])
                                        + n2 + decodeString(encodedStrings[37]),
                                        false));
                writeLine(fw, decodeString(encodedStrings[48]) + n2);
                writeLine(fw, decodeString(encodedStrings[40]));
                // Links wrap around: with 3 pages, page 1 points to 2, page 2 to 3, and page 3
                // back to 1.
                int nextPage = n2 + 1;
                if (nextPage > pages) {
                    nextPage = 1;
                }

                writeLine(fw, decodeString(encodedStrings[52])
                        + filename
                        + decodeString(encodedStrings[42])
                        + nextPage
                        + decodeString(encodedStrings[39]));
                writeLine(fw, decodeString(encodedStrings[46])
                        + filename
                        + decodeString(encodedStrings[42])
                        + n2
                        + decodeString(encodedStrings[45]));
                writeLine(fw, decodeString(encodedStrings[34]));
                fw.flush();
                fw.close();
                // The image is rendered after its page file is closed. It receives the 1-based n2
                // as page index, the caller's scale, and aa and trans both true.
                final BufferedImage image =
                        renderPage(pageable, n2, scale, true, true);
                final String imageName =
                        dir
                                + filename
                                + decodeString(encodedStrings[42])
                                + n2
                                + decodeString(encodedStrings[41]);
                saveJpeg(image, imageName);
                ++n2;
            }
        } catch (final IOException ex2) {
            throw new java.io.UncheckedIOException(ex2);
        } finally {
            try {
                // Closing a Writer that is already closed has no effect, and errors from this
                // close are ignored.
                if (fw != null) fw.close();
            } catch (final IOException ex3) {
            }
            setBusyCursor(parentComponent, false);
        }
    }

    /**
     * Writes text followed by the platform line separator.
     */
    private void writeLine(final BufferedWriter buf,
                           final String text) throws IOException {
        buf.write(text);
        buf.newLine();
    }

    /**
     * Resolves filename against this class's resources and turns the content into an Image. Any
     * failure, including a missing resource that makes getResource return null, yields null.
     */
    private Image loadImage(final String filename) {
        try {
            final Object content =
                    this.getClass().getResource(filename).getContent();
            return this.createImage((java.awt.image.ImageProducer) content);
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * The design picture is loaded whenever it is still null, so a missing resource is looked up
     * again on each paint. It is drawn only while Beans reports design time; otherwise nothing is
     * painted.
     */
    public synchronized void paint(final java.awt.Graphics g1) {
        final java.awt.Graphics2D g2d = (java.awt.Graphics2D) g1;
        if (designImage == null) {
            designImage = loadImage(decodeString(encodedStrings[20]));
        }

        if (designImage != null) {
            if (Beans.isDesignTime()) {
                g2d.drawImage(designImage, 0,
                        0, this);
            }
        }
    }

    /**
     * Minimum and maximum sizes return this same 32 by 32, so layout managers keep the component
     * at that size.
     */
    public java.awt.Dimension getPreferredSize() {
        return new java.awt.Dimension(32, 32);
    }

    public java.awt.Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public java.awt.Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Prints a prompt, then blocks until a byte can be read from standard input. Read errors are
     * ignored.
     */
    private static void waitForKey() {
        System.out.println(decodeString(encodedStrings[72]));
        try {
            System.in.read();
        } catch (final Exception ex) {
        }
    }

    /**
     * Copies an object graph by serializing it into a byte array and reading it back, so every
     * object it reaches must be Serializable. A null orig round-trips to null. Any failure becomes
     * a PreviewException whose message includes orig.toString().
     */
    public static Object deepCopy(final Object orig) {
        try {
            final java.io.ByteArrayOutputStream bos =
                    new java.io.ByteArrayOutputStream();
            final java.io.ObjectOutputStream out =
                    new java.io.ObjectOutputStream(bos);
            // serialize the object
            out.writeObject(orig);
            out.flush();
            final byte[] bytes = bos.toByteArray();
            out.close();

            final java.io.ObjectInputStream in =
                    new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes));
            final Object copy = in.readObject();
            in.close();
            return copy;
        } catch (final Exception ex) {
            throw new PreviewException(ex.toString() + decodeString(encodedStrings[74]) + orig.toString() + decodeString(encodedStrings[75]) + decodeString(encodedStrings[73]));
        }
    }

    /**
     * Writes into the shared PageLayout defaults, not into this instance.
     */
    public void setPageFormat(final java.awt.print.PageFormat pageFormat) {
        PageLayout.defaults.applyPageFormat(pageFormat);
    }

    /**
     * Built from the shared defaults on each call.
     */
    public java.awt.print.PageFormat getPageFormat() {
        return PageLayout.defaults.createPageFormat();
    }

    /**
     * Sizes a new empty panel from PageLayout defaults: width from getContentHeight, height from
     * getAvailableHeight for the given orientation. Each value is truncated to an int, so 540.9
     * becomes 540.
     */
    public javax.swing.JPanel createPanel(final int pageOrientation) {
        final javax.swing.JPanel pnl = new javax.swing.JPanel();
        final int width = (int) PageLayout.defaults.getContentHeight();
        final int height =
                (int) PageLayout.defaults.getAvailableHeight(pageOrientation);
        final Dimension dim = new Dimension(width, height);
        pnl.setSize(dim);
        pnl.setPreferredSize(dim);
        return pnl;
    }

    /**
     * Returns the same getContentHeight value that createPanel uses as its width.
     */
    public double getPageWidth() {
        return PageLayout.defaults.getContentHeight();
    }

    public double getPageDimension(final int pageOrientation) {
        return PageLayout.defaults.getAvailableHeight(pageOrientation);
    }

    /**
     * Replaces the whole list with just this pageable, dropping anything added with addPageable,
     * then fires a property change.
     */
    public void setPageable(final java.awt.print.Pageable pgbx) {
        pageables = new Vector();
        pageables.addElement(pgbx);
        firePropertyChanged(decodeString(encodedStrings[77]));
    }

    /**
     * Appends a BlankPageable's pages after the sheets whenever PageLayout.isKeyValid is false.
     * The print, dialog, HTML export and rendering methods here all read their pages through this
     * method.
     */
    public synchronized java.awt.print.Pageable getPrintablePageable() {
        java.awt.print.Pageable printedPageable = getSheetPageable();
        if (!PageLayout.isKeyValid()) {
            printedPageable =
                    joinPageables(printedPageable, new BlankPageable());
        }

        return printedPageable;
    }

    /**
     * Flattens the list, then groups pages when more than one page per sheet is set. Values 0 and
     * 1 both leave the flattened pageable as it is.
     */
    public synchronized java.awt.print.Pageable getSheetPageable() {
        java.awt.print.Pageable printedPageable = buildPageable(pageables);
        if (pagesPerSheet > 1) {
            printedPageable =
                    new MultiUpPageable(printedPageable, pagesPerSheet);
        }

        return printedPageable;
    }

    /**
     * Setters in this block store the value, or pass it to PageLayout, and then fire one change
     * that names the property.
     */
    public void setJobName(final String newVal) {
        jobName = newVal;
        firePropertyChanged(decodeString(encodedStrings[63]));
    }

    public synchronized String getJobName() {
        return jobName;
    }

    public void setCopies(final int i) {
        copies = i;
        firePropertyChanged(decodeString(encodedStrings[26]));
    }

    public synchronized int getCopies() {
        return copies;
    }

    public void setShowPrintDialog(final boolean showPrintDialog) {
        this.showPrintDialog = showPrintDialog;
        firePropertyChanged(decodeString(encodedStrings[23]));
    }

    public synchronized boolean isShowPrintDialog() {
        return showPrintDialog;
    }

    public void setPrintInBackground(final boolean newVal) {
        printInBackground = newVal;
        firePropertyChanged(decodeString(encodedStrings[84]));
    }

    public synchronized boolean isPrintInBackground() {
        return printInBackground;
    }

    /**
     * Thread.yield after firing only hints to the scheduler that other threads may run now.
     */
    public void setBusy(final boolean busy) {
        this.busy = busy;
        firePropertyChanged(decodeString(encodedStrings[66]));
        Thread.yield();
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    public void setCurrentPage(final int i) {
        currentPage = i;
        firePropertyChanged(decodeString(encodedStrings[14]));
        Thread.yield();
    }

    public synchronized int getCurrentPage() {
        return currentPage;
    }

    public void setShowPageBorder(final boolean newSPB) {
        showPageBorder = newSPB;
        firePropertyChanged(decodeString(encodedStrings[78]));
        Thread.yield();
    }

    public synchronized boolean isShowPageBorder() {
        return showPageBorder;
    }

    public void setAutoUpdate(final boolean auto) {
        autoUpdate = auto;
        firePropertyChanged(decodeString(encodedStrings[83]));
        Thread.yield();
    }

    public synchronized boolean isAutoUpdate() {
        return autoUpdate;
    }

    /**
     * This is the instance's preview scale; setSpacing sets PageLayout's scale instead.
     */
    public void setScale(final double i) {
        scale = i;
        firePropertyChanged(decodeString(encodedStrings[0]));
    }

    public synchronized double getScale() {
        return scale;
    }

    /**
     * Read from PrintDialogHelper's static state, not from this instance.
     */
    public synchronized double getDialogWidth() {
        return PrintDialogHelper.getDialogWidth();
    }

    public void setPageAlignment(final int i) {
        pageAlignment = i;
        firePropertyChanged(decodeString(encodedStrings[65]));
    }

    public synchronized int getPageAlignment() {
        return pageAlignment;
    }

    public synchronized int getDialogMode() {
        return PrintDialogHelper.getDialogMode();
    }

    public void setPageNumbersVisible(final boolean i) {
        showPageNumbers = i;
        firePropertyChanged(decodeString(encodedStrings[24]));
    }

    public synchronized boolean isPageNumbersVisible() {
        return showPageNumbers;
    }

    public synchronized boolean isDialogFlag() {
        return PrintDialogHelper.isDialogFlag();
    }

    public void setOwnerDialog(final java.awt.Dialog i) {
        ownerDialog = i;
        firePropertyChanged(decodeString(encodedStrings[18]));
    }

    public synchronized java.awt.Dialog getOwnerDialog() {
        return ownerDialog;
    }

    /**
     * Stored in PageLayout's static page count, which is separate from pagesPerSheet, the value
     * getSheetPageable reads.
     */
    public void setDefaultLayout(final int n) {
        PageLayout.setPageCount(n);
        firePropertyChanged(decodeString(encodedStrings[15]));
    }

    public synchronized int getDefaultLayout() {
        return PageLayout.getPageCount();
    }

    public void setPagesPerSheet(final int n) {
        pagesPerSheet = n;
        firePropertyChanged(decodeString(encodedStrings[13]));
    }

    public synchronized int getPagesPerSheet() {
        return pagesPerSheet;
    }

    /**
     * Sets the header and footer font in both slots, firing one event per slot and side plus one
     * for the whole change. getAllFonts reads only the header font of SLOT_ONE.
     */
    public void setAllFonts(final java.awt.Font i) {
        setFontAt(SLOT_ONE, i);
        setFontAt(SLOT_ZERO, i);
        setFontAtSecondary(SLOT_ONE, i);
        setFontAtSecondary(SLOT_ZERO, i);
        firePropertyChanged(decodeString(encodedStrings[85]));
    }

    public synchronized java.awt.Font getAllFonts() {
        return getFontAt(SLOT_ONE);
    }

    public void setPrimaryFonts(final java.awt.Font i) {
        setFontAt(SLOT_ONE, i);
        setFontAt(SLOT_ZERO, i);
    }

    public synchronized java.awt.Font getPrimaryFont() {
        return getFontAt(SLOT_ONE);
    }

    public void setSecondaryFonts(final java.awt.Font i) {
        setFontAtSecondary(SLOT_ONE, i);
        setFontAtSecondary(SLOT_ZERO, i);
    }

    public synchronized java.awt.Font getSecondaryFont() {
        return getFontAtSecondary(SLOT_ONE);
    }

    /**
     * n selects the slot, SLOT_ZERO or SLOT_ONE, and the font goes into PageLayout's shared header
     * settings.
     */
    public void setFontAt(final int n, final java.awt.Font i) {
        PageLayout.defaults.setHeaderFontAt(n, i);
        firePropertyChanged(decodeString(encodedStrings[80]));
    }

    public synchronized java.awt.Font getFontAt(final int n) {
        return PageLayout.defaults.getHeaderFontAt(n);
    }

    /**
     * Like setFontAt, but sets the footer font.
     */
    public void setFontAtSecondary(final int n, final java.awt.Font i) {
        PageLayout.defaults.setFooterFontAt(n, i);
        firePropertyChanged(decodeString(encodedStrings[79]));
    }

    public synchronized java.awt.Font getFontAtSecondary(final int n) {
        return PageLayout.defaults.getFooterFontAt(n);
    }

    public void setValueAll(final Object i) {
        setValueAt(SLOT_ONE, i);
        setValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getValueAll() {
        return getValueAt(SLOT_ONE);
    }

    /**
     * Sets the footer left entry. Null is replaced by a table default, so clearing the entry needs
     * an empty string, which is what resetIntSecondaryAt passes.
     */
    public void setValueAt(final int n, final Object i) {
        PageLayout.defaults.setFooterLeftAt(n, (i == null)
                ? decodeString(encodedStrings[58]) : i);
        firePropertyChanged(decodeString(encodedStrings[59]));
    }

    public synchronized Object getValueAt(final int n) {
        return PageLayout.defaults.getFooterLeftAt(n);
    }

    public void setSecondaryValueAll(final Object i) {
        setSecondaryValueAt(SLOT_ONE, i);
        setSecondaryValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getSecondaryValueAll() {
        return getSecondaryValueAt(SLOT_ONE);
    }

    /**
     * Sets the footer center entry; null is replaced by this setter's own table default.
     */
    public void setSecondaryValueAt(final int n, final Object i) {
        PageLayout.defaults.setFooterCenterAt(n, (i == null)
                ? decodeString(encodedStrings[62]) : i);
        firePropertyChanged(decodeString(encodedStrings[61]));
    }

    public synchronized Object getSecondaryValueAt(final int n) {
        return PageLayout.defaults.getFooterCenterAt(n);
    }

    public void setTertiaryValueAll(final Object i) {
        setTertiaryValueAt(SLOT_ONE, i);
        setTertiaryValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getTertiaryValueAll() {
        return getTertiaryValueAt(SLOT_ONE);
    }

    /**
     * Sets the footer right entry, with the same kind of null replacement.
     */
    public void setTertiaryValueAt(final int n, final Object i) {
        PageLayout.defaults.setFooterRightAt(n, (i == null)
                ? decodeString(encodedStrings[2]) : i);
        firePropertyChanged(decodeString(encodedStrings[1]));
    }

    public synchronized Object getTertiaryValueAt(final int n) {
        return PageLayout.defaults.getFooterRightAt(n);
    }

    public void setQuaternaryValueAll(final Object i) {
        setQuaternaryValueAt(SLOT_ONE, i);
        setQuaternaryValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getQuaternaryValueAll() {
        return getQuaternaryValueAt(SLOT_ONE);
    }

    /**
     * Sets the header left entry; null is replaced by a table default.
     */
    public void setQuaternaryValueAt(final int n, final Object i) {
        PageLayout.defaults.setHeaderLeftAt(n, (i == null)
                ? decodeString(encodedStrings[17]) : i);
        firePropertyChanged(decodeString(encodedStrings[16]));
    }

    public synchronized Object getQuaternaryValueAt(final int n) {
        return PageLayout.defaults.getHeaderLeftAt(n);
    }

    public void setQuinaryValueAll(final Object i) {
        setQuinaryValueAt(SLOT_ONE, i);
        setQuinaryValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getQuinaryValueAll() {
        return getQuinaryValueAt(SLOT_ONE);
    }

    /**
     * Sets the header center entry; here null becomes an empty string rather than a table default.
     */
    public void setQuinaryValueAt(final int n, final Object i) {
        PageLayout.defaults
                .setHeaderCenterAt(n, (i == null) ? "" : i);
        firePropertyChanged(decodeString(encodedStrings[60]));
    }

    public synchronized Object getQuinaryValueAt(final int n) {
        return PageLayout.defaults.getHeaderCenterAt(n);
    }

    public void setSenaryValueAll(final Object i) {
        setSenaryValueAt(SLOT_ONE, i);
        setSenaryValueAt(SLOT_ZERO, i);
    }

    public synchronized Object getSenaryValueAll() {
        return getSenaryValueAll2(SLOT_ONE);
    }

    /**
     * Sets the header right entry; null is replaced by a table default.
     */
    public void setSenaryValueAt(final int n, final Object i) {
        PageLayout.defaults.setHeaderRightAt(n, (i == null)
                ? decodeString(encodedStrings[57]) : i);
        firePropertyChanged(decodeString(encodedStrings[56]));
    }

    /**
     * Reads the header right entry for slot n.
     */
    public synchronized Object getSenaryValueAll2(final int n) {
        return PageLayout.defaults.getHeaderRightAt(n);
    }

    public void setIntAll(final int i) {
        setIntAt(SLOT_ONE, i);
        setIntAt(SLOT_ZERO, i);
    }

    public synchronized int getIntAll() {
        return getIntAt(SLOT_ONE);
    }

    /**
     * Sets the header line style for slot n. UNSET becomes PageLayout.LINE_BOX, and any other
     * value is stored as given.
     */
    public void setIntAt(final int n, final int i) {
        PageLayout.defaults.setHeaderLineStyleAt(n,
                (i == UNSET) ? PageLayout.LINE_BOX : i);
        firePropertyChanged(decodeString(encodedStrings[76]));
    }

    public synchronized int getIntAt(final int n) {
        return PageLayout.defaults.getHeaderLineStyleAt(n);
    }

    public void setIntSecondaryAll(final int i) {
        setIntSecondaryAt(SLOT_ONE, i);
        setIntSecondaryAt(SLOT_ZERO, i);
    }

    public synchronized int getIntSecondaryAll() {
        return getIntSecondaryAt(SLOT_ONE);
    }

    /**
     * Sets the footer line style, with the same UNSET mapping.
     */
    public void setIntSecondaryAt(final int n, final int i) {
        PageLayout.defaults.setFooterLineStyleAt(n,
                (i == UNSET) ? PageLayout.LINE_BOX : i);
        firePropertyChanged(decodeString(encodedStrings[64]));
    }

    public synchronized int getIntSecondaryAt(final int n) {
        return PageLayout.defaults.getFooterLineStyleAt(n);
    }

    public void resetIntAll() {
        resetIntAt(SLOT_ONE);
        resetIntAt(SLOT_ZERO);
    }

    /**
     * Clears the three header texts of slot n with empty strings, which skip the null defaults.
     * Line styles are left unchanged.
     */
    public void resetIntAt(final int n) {
        setQuaternaryValueAt(n, "");
        setQuinaryValueAt(n, "");
        setSenaryValueAt(n, "");
    }

    public void resetIntSecondaryAll() {
        resetIntSecondaryAt(SLOT_ONE);
        resetIntSecondaryAt(SLOT_ZERO);
    }

    /**
     * Clears the three footer texts of slot n in the same way.
     */
    public void resetIntSecondaryAt(final int n) {
        setValueAt(n, "");
        setSecondaryValueAt(n, "");
        setTertiaryValueAt(n, "");
    }

    /**
     * Margins and spacings go straight to PageLayout.defaults, so they apply to every instance.
     */
    public void setBottomMargin(final double newVal) {
        PageLayout.defaults.setBottomMargin(newVal);
        firePropertyChanged(decodeString(encodedStrings[70]));
    }

    public synchronized double getTopMargin() {
        return PageLayout.defaults.getTopMarginValue();
    }

    public void setTopMargin(final double newVal) {
        PageLayout.defaults.setTopMargin(newVal);
        firePropertyChanged(decodeString(encodedStrings[81]));
    }

    public synchronized double getBottomMargin() {
        return PageLayout.defaults.getBottomMarginValue();
    }

    public void setLeftMargin(final double newVal) {
        PageLayout.defaults.setLeftMargin(newVal);
        firePropertyChanged(decodeString(encodedStrings[25]));
    }

    public synchronized double getLeftMargin() {
        return PageLayout.defaults.getLeftMarginValue();
    }

    public void setRightMargin(final double newVal) {
        PageLayout.defaults.setRightMargin(newVal);
        firePropertyChanged(decodeString(encodedStrings[29]));
    }

    public synchronized double getRightMargin() {
        return PageLayout.defaults.getRightMarginValue();
    }

    public void setHeaderHeight(final double newVal) {
        PageLayout.defaults.setHeaderSpacing(newVal);
        firePropertyChanged(decodeString(encodedStrings[71]));
    }

    public synchronized double getHeaderHeight() {
        return PageLayout.defaults.getHeaderSpacingValue();
    }

    public void setFooterHeight(final double newVal) {
        PageLayout.defaults.setFooterSpacing(newVal);
        firePropertyChanged(decodeString(encodedStrings[12]));
    }

    public synchronized double getFooterHeight() {
        return PageLayout.defaults.getFooterSpacingValue();
    }

    /**
     * Sets PageLayout's scale, not this component's scale field.
     */
    public void setSpacing(final double newVal) {
        PageLayout.defaults.setScale(newVal);
        firePropertyChanged(decodeString(encodedStrings[28]));
    }

    public synchronized double getSpacing() {
        return PageLayout.defaults.getScaleValue();
    }

    public void setPaperOrientation(final int orient) {
        PageLayout.defaults.setOrientation(orient);
        firePropertyChanged(decodeString(encodedStrings[19]));
    }

    public synchronized int getPaperOrientation() {
        return PageLayout.defaults.getOrientationValue();
    }

    /**
     * Changes the shared paper size that the constructor first set from the printer's default
     * page.
     */
    public synchronized void setPreviewSize(final double w, final double h) {
        PageLayout.setPaperSize(w, h);
        firePropertyChanged(decodeString(encodedStrings[82]));
    }

    public double getPaperWidth() {
        return PageLayout.getPaperWidth();
    }

    public double getPaperHeight() {
        return PageLayout.getPaperHeight();
    }

    /**
     * Registers with this class's own support object, whose events carry only a property name.
     */
    public void addPropertyChangeListener(final java.beans.PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final java.beans.PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport suppresses an event only when old and new values are equal and
     * non-null. With both null, every call produces an event, even when nothing changed.
     */
    public void firePropertyChanged(final String propertyName) {
        changeSupport.firePropertyChange(propertyName, null, null);
    }

    public static String getProductName() {
        return PrintPreview.productName;
    }

    /**
     * Builds a fixed 225 by 210 About window centred on the screen. The label text joins table
     * entries with the product name, version and vendor, and the vendor appears twice. The args
     * parameter is not read.
     */
    public static void showAbout(final String[] args) {
        final JFrame frame =
                new JFrame(decodeString(encodedStrings[7]));
        final JLabel lblContent = new JLabel();
        lblContent.setFont(new Font(decodeString(encodedStrings[6]),
                Font.PLAIN, 11));
        lblContent.setForeground(Color.black);
        final StringBuffer about =
                new StringBuffer(decodeString(encodedStrings[10]));
        about.append(productName);
        about.append(decodeString(encodedStrings[11]));
        about.append(decodeString(encodedStrings[9]));
        about.append(productVersion);
        about.append(decodeString(encodedStrings[8]));
        about.append(productVendor);
        about.append(decodeString(encodedStrings[5]));
        about.append(productVendor);
        about.append(decodeString(encodedStrings[4]));
        about.append(decodeString(encodedStrings[3]));
        lblContent.setText(about.toString());
        lblContent.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));
        frame.getContentPane().add(lblContent);
        frame.pack();
        frame.setSize(225, 210);
        final Dimension frameSize = frame.getSize();
        final Dimension scrSize =
                frame.getToolkit().getScreenSize();
        // Centres the window by halving the spare space: on a 1920 by 1080 screen, the corner
        // lands at 847, 435.
        frame.setLocation((scrSize.width - frameSize.width) / 2,
                (scrSize.height - frameSize.height) / 2);
        frame.getContentPane().setBackground(Color.white);
        frame.setResizable(false);
        frame.setVisible(true);
        // The close listener is attached after the frame is already visible.
        frame.addWindowListener(new WindowCloseListener());
    }

    // A blank name loads no class
    public static Class loadClass(final String name) {
        // A non-empty name goes to Class.forName. An unknown name becomes a NoClassDefFoundError,
        // an Error that callers need not declare.
        if (name.length() == 0) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Decodes a string with a rotating five-value XOR key
    private static String decodeString(String text) {
        // toCharArray returns a new array, so text itself is unchanged. XOR with a position-based
        // mask undoes itself, so applying this twice gives back the input.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= getXorMask(i);
        }
        return new String(chars);
    }

    /**
     * Picks the mask by i modulo 5; index 7, for example, takes the case for 2. For the
     * non-negative indexes that decodeString passes, every remainder matches a case.
     */
    private static int getXorMask(final int i) {
        int value = 6;
        switch (i % 5) {
            case 0:
                value = 54;
                break;
            case 1:
                value = 90;
                break;
            case 2:
                value = 29;
                break;
            case 3:
                value = 36;
                break;
            case 4:
                value = 6;
        }
        return value;
    }

    // A one-character string gets its character XORed; other strings are returned as they are
    private static char[] toXorChars(final String plainText) {
        // The do-while exits on its first pass. Any length other than 1 returns the array
        // unchanged, and length 1 falls through to the XOR.
        final char[] chars = plainText.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 123;
        return chars;
    }

    /**
     * XORs each character in place with a position-based mask from getEncodedXorMask, then interns
     * the result so equal strings share one instance.
     */
    private static String xorToString(final char[] encoded) {
        int i = 0;
        while (i < encoded.length) {
            encoded[i] ^= getEncodedXorMask(i);
            i++;
        }
        return new String(encoded).intern();
    }

    /**
     * Remainders 0 to 3 set their own value; remainder 4 keeps the starting value.
     */
    private static int getEncodedXorMask(final int i) {
        int value = 123;
        switch (i % 5) {
            case 0:
                value = 29;
                break;
            case 1:
                value = 118;
                break;
            case 2:
                value = 122;
                break;
            case 3:
                value = 91;
                break;
        }
        return value;
    }
}

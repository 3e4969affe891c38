/*
 * J2Printer is a Swing bean that collects Pageables and merges them, in order, into one Book. When
 * the n-up count is above one it wraps that Book in a MultiUpPageable, then hands the result to a
 * single PrinterJob that all instances share, either on the calling thread or through a
 * PrintThread. Margins, headers, footers, fonts, paper size and the starting page count live in
 * PrintLayout's class-level state, so every instance reads and writes the same layout; most
 * setters here forward to it and then fire a property change. The class also drives the JDK page
 * setup dialog and a print preview dialog, and it renders page images through PrintPreviewDialog
 * for JPEG and HTML export. Property names and other text come from an indexed table that
 * decryptString finishes at each use.
 */
package com.pridarel.j2printerworks;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class J2Printer extends JComponent {

	/**
	 * Page-set selectors for the header and footer setters: FIRST targets the first page and REST
	 * every later page; the setters without a page argument write both.
	 */
	public static final int FIRST = 1;
	public static final int REST = 0;

	/**
	 * Border styles passed to setHeaderStyle and setFooterStyle; GLOBAL is turned into BOX there
	 * before it is stored.
	 */
	public static final int NONE = 0;
	public static final int LINE = 1;
	public static final int BOX  = 2;

	/**
	 * These mirror the PageFormat orientation values, so they can go straight to setOrientation or
	 * to a PageFormat.
	 */
	public static final int LANDSCAPE         = PageFormat.LANDSCAPE;
	public static final int PORTRAIT          = PageFormat.PORTRAIT;
	public static final int REVERSE_LANDSCAPE = PageFormat.REVERSE_LANDSCAPE;

	/**
	 * Alignment values: LEFT and TOP share -1, RIGHT and BOTTOM share 1, and CENTER is 0 for
	 * either axis.
	 */
	public static final int CENTER = 0;
	public static final int LEFT   = -1;
	public static final int RIGHT  = 1;
	public static final int TOP    = -1;
	public static final int BOTTOM = 1;
	
	/**
	 * Java2D printing measures in units of 1/72 inch, so 72 units make one inch.
	 */
	public static final int    PPI72    = 72;

	public static final int GLOBAL    = -1;

	/**
	 * Transient, so it is not serialized with the bean; paint reloads it while it is null.
	 */
	private transient Image designImage;                     // initialized by paint()
	/**
	 * setPageable and clearPageable replace this vector and addPageable appends to it; getPageable
	 * merges the entries in vector order each time it is called.
	 */
	private Vector pageables = new Vector();                  // list of pageables to print
	private Vector pageablePool = new Vector();
	
	private String  printJobName;                            // Name given to print job
	private int     numberOfCopies;                          // number-of-copies
	private boolean printDialogUsed;                         // Show print dialog when true
	private boolean separatePrintThread;                     // If true, printing occurs in a separate thread

	private boolean printing = false;                        // True when printing in progress
	private boolean printDialogResponse = true;              // Response to print dialog (yes/no default=yes)
	private boolean printPreviewClosed = true;               // true when print preview dialog is not visible
	private int     pageBeingPrinted = 0;                    // page number currently being printed
	/**
	 * Only values above 1 change the output, because buildPageable wraps the merged pages only
	 * when nup > 1.
	 */
	private int     nup = 0;                                 // number of pages to put on each sheet 0,1=1, etc.

	private double printPreviewScale;                        // zoom factor of page in print preview
	private Dialog printPreviewPageSetupDialog;              // the Page Setup dialog used
	private int printPreviewPageNumber;                      // the page number shown in print preview
	private boolean printPreviewTwoPageDisplay;              // do 2 pages show in print preview
	private boolean printPreviewPageSetupButton;             // enabled button in print preview

	// JDK1.2 printing related objects
	// in essence... one per application
	private static PrinterJob printerJob = null;             // Initialize only one Java PrinterJob for this class
	
	/**
	 * Used for the busy cursor and as the default owner of the preview dialog; stays null until
	 * setParentFrame is called.
	 */
	private Component parentFrame = null;                    // The Component used as parentFrame to attach internal dialogs

	// Bound property events to simplify Java Bean use
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Filled once in the static initializer; getVersion returns version, and main shows all three.
	 */
	private static String version;
	private static String credit;
	private static String ownerName;

	/**
	 * Cache for the class loaded by name in showPrintPreview, so Class.forName runs at most once.
	 */
	static Class frameClass;
	public static int flag = 0;            // non-zero selects alternate code paths

	static {
		// Each literal passes through toXorChars, fromXorChars and then decryptString; the
		// encodedStrings entries below stop after the first two passes and are finished by
		// decryptString at each point of use.
		version = decryptString(fromXorChars(toXorChars("")));
		credit = decryptString(fromXorChars(toXorChars("")));
		ownerName = decryptString(fromXorChars(toXorChars("")));
	}

	/**
	 * Every call site reads this table by a fixed index, for example 26 for the default job name
	 * and 27 for the event fired by setPrinterJob, so inserting or reordering entries changes the
	 * text each caller gets.
	 */
	private static String[] encodedStrings = new String[] {
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	fromXorChars(toXorChars("")),
	};

	public J2Printer() {
		// Passing a null job makes setPrinterJob fetch the platform's default PrinterJob.
		this("", (PrinterJob) null);
	}

	public J2Printer(Pageable pageable) {
		this("", (PrinterJob) null);
		setPageable(pageable);
	}

	public J2Printer(PrinterJob pj) {
		this("", pj);
	}

	public J2Printer(PrinterJob pj, Pageable pageable) {
		this("", pj);
		setPageable(pageable);
	}

	public J2Printer(String param) {
		this(param, (PrinterJob) null);
	}

	public J2Printer(String param, Pageable pageable) {
		// Passes the current shared job rather than null, so an existing job is reused; if none
		// exists yet, setPrinterJob fetches the default one.
		this(param, printerJob);
		setPageable(pageable);
	}

	public J2Printer(String param, PrinterJob pj) {
		// The job must be set first, because the next lines read its default page to seed
		// PrintLayout's paper size and margins before initialize applies the remaining defaults.
		setPrinterJob(pj);
		PrinterJob printJob = getPrinterJob();

		// Sync the printer setup with the defaults for this pJob
		PageFormat pf = printJob.defaultPage();
		PrintLayout.setPaperSize( pf.getWidth(), pf.getHeight());
		PrintLayout.applyPrinterMargins( printJob );
		initialize(param, new Book());
	}

	public J2Printer(String param, PrinterJob pj, Pageable pageable) {
		// setPageable then replaces the empty Book that initialize installed.
		this("", pj);
		setPageable(pageable);
	}


	/**
	 * Package-private and never touches the PrinterJob or PrintLayout's paper size; the boolean
	 * only gives it a distinct signature.
	 */
	J2Printer(String param, boolean dummy) {
		initialize(param, new Book());
		setPageable(new Book());
	}

	/**
	 * Applies start-up defaults through the public setters, so each step also fires its property
	 * change event to any listener already attached.
	 */
	private void initialize(String param, Pageable pageable) {

		setParam(param);

		// Use sensible defaults here
		setPageable(pageable);

		// Matches the fixed 32 by 32 size that getPreferredSize reports.
		setSize(32, 32);
		designImage = null;

		// nup of 1 means one page per sheet, and page numbering starts at 1.
		setNup(1);
		setStartingPageNumber(1);

		// A preview zoom of 0.5, which is 50 percent.
		setPrintPreviewScale(50.0 / 100.0);
		setPrintPreviewPageSetupDialog(null);
		setPrintPreviewPageNumber(1);
		setPrintPreviewTwoPageDisplay(false);
		showPrintPreviewPageSetupButton(true);

		setPrintDialogUsed(true);
		setSeparatePrintThread(true);

		setLocale(null);
	}

	/**
	 * Forwards to PrintLayout.loadKeys, so the keys apply to the layout that all instances share.
	 */
	public void setParam(String param) {
		PrintLayout.loadKeys(param);
	}

	/**
	 * With no job given, it takes the platform default, one copy and the name from table entry 26;
	 * with a job given, it copies that job's copies and name into this bean so doPrint can later
	 * write them back. The event fires in either case.
	 */
	public void setPrinterJob(PrinterJob pj) {
		if (pj == null) {
			printerJob = PrinterJob.getPrinterJob();
			setNumberOfCopies(1);
			setPrintJobName(decryptString(encodedStrings[26]));
			if (flag != 0) {
				printerJob = pj;
				setNumberOfCopies(pj.getCopies());
				setPrintJobName(pj.getJobName());
			}
		} else {
			printerJob = pj;
			setNumberOfCopies(pj.getCopies());
			setPrintJobName(pj.getJobName());
		}
		fire(decryptString(encodedStrings[27]));
	}

	public synchronized PrinterJob getPrinterJob() {
		return printerJob;
	}

	public void clearPageable() {
		// With an empty vector, mergePageables yields an empty Book.
		pageables = new Vector();
	}

	public void addPageable(Pageable pageable) {
		// Appended after existing entries, so its pages follow theirs in the merged Book.
		pageables.addElement(pageable);
	}

	/**
	 * With no entries it returns a new empty Book, and with one entry it returns that Pageable
	 * itself, not a copy. Otherwise it copies each page's Printable and PageFormat into a new
	 * Book, in order. Sources of 2 and 3 pages give a 5-page Book, with indices 0 and 1 from the
	 * first and 2 to 4 from the second. Page counts are read at merge time, so pages a source
	 * gains later appear only on the next call.
	 */
	public Pageable mergePageables(Vector pageables) {
		int size = pageables.size();
		if (size == 0) {
			return new Book();
		} else if (size == 1) {
			return (Pageable) pageables.elementAt(0);
		}

		Book template = new Book();

		for (int i = 0; i < pageables.size(); i++) {
			Pageable pageable = (Pageable) pageables.elementAt(i);
			int pages = pageable.getNumberOfPages();

			for (int j = 0; j < pages; j++) {
				template.append(pageable.getPrintable(j), pageable.getPageFormat(j));
			}
		}

		return template;
	}

	private Pageable combinePageables(Pageable leftPageable, Pageable rightPageable) {
		// Private alias used by getPageable to append the BlankPageable pages.
		return joinPageables(leftPageable, rightPageable);
	}

	/**
	 * If either side has no pages, the other side is returned as is, without copying. Otherwise it
	 * builds a new Book with the left pages first, so a 3-page left and a 1-page right give 4
	 * pages with the right page at index 3.
	 */
	public Pageable joinPageables(Pageable leftPageable, Pageable rightPageable) {
		// Degenerative case do not combine
		if (leftPageable.getNumberOfPages() == 0) {
			return rightPageable;
		} else if (rightPageable.getNumberOfPages() == 0) {
			return leftPageable;
		}

		Book result = new Book();

		int leftPages = leftPageable.getNumberOfPages();
		for (int i = 0; i < leftPages; i++) {
			result.append(leftPageable.getPrintable(i), leftPageable.getPageFormat(i));
		}

		int rightPages = rightPageable.getNumberOfPages();
		for (int j = 0; j < rightPages; j++) {
			result.append(rightPageable.getPrintable(j), rightPageable.getPageFormat(j));
		}

		return result;
	}

	/**
	 * Show's J2Printer's pageFormat dialog using the defaults kept by this object
	 *
	 * @return  The pagesize selected in the dialog
	 */
	public PageFormat showPageSetupDialog() {
		return showPageSetupDialog(null);
	}

	/**
	 * Show's J2Printer's pageFormat dialog using a passed J2Pageable
	 *
	 * @param pageable The J2Pageable to applied the retrieved PageFormat
	 * @return  The pagesize selected in the dialog
	 */
	public PageFormat showPageSetupDialog(J2Pageable pageable) {
		// The wait cursor shows only when the parent frame is a RootPaneContainer; see
		// setBusyCursor.
		setBusyCursor(getParentFrame(), true);
		PageFormat pf = runPageSetup(pageable);
		setBusyCursor(getParentFrame(), false);
		return pf;
	}

	// Run the Page Setup dialog from the JDK
	// Keep settings in the internal object
	// Can also update the pageFormat of a Pageable object
	PageFormat runPageSetup(J2Pageable pageable) {
		// Syncs the shared margins with the job before the start format is built.
		PrintLayout.applyPrinterMargins( getPrinterJob() );
		PageFormat pf = null;
		if (pageable == null) {
			pf = PrintLayout.defaults.createPageFormat();
		} else {
			pf = pageable.getPageFormat();
		}

		pf = getPrinterJob().pageDialog(pf);
		if (pageable == null) {
			PrintLayout.defaults.applyPageFormat(pf);
			if (flag != 0) {
				pageable.setPageFormat(pf);
			}
		} else {
			pageable.setPageFormat(pf);
		}

		// Syncs the margins with the job again now that the format from the dialog has been
		// stored.
		PrintLayout.applyPrinterMargins( getPrinterJob() );

		return pf;
	}


	public void print(Pageable pageable) {
		// Replaces every collected Pageable with this one before printing.
		setPageable(pageable);
		print();
	}

	/**
	 * Print a the Pageable passed to the component.
	 *
	 */
	public void print() {
		setBusyCursor( getParentFrame(), true );
		setPrinting(true);
		// The layout's date is reset before either print path builds its pages.
		PrintLayout.resetDate();
		try {
			if (isSeparatePrintThread())  {
				// In this mode the thread is only started here, so the busy cursor is cleared in
				// finally right away, not when printing ends.
				doPrintInSeparateThread();
				if (flag != 0) {
					doPrint();
				}
			} else {
				doPrint();
			}
		} finally {
			setBusyCursor( getParentFrame(), false );
		}
	}

	public void cancelPrinting() {
		// Acts on the static job, so it cancels printing started by any instance.
		printerJob.cancel();
	}

	void doPrint() {
		// The component is parked at the screen's bottom-right corner while the job runs, and the
		// finally block puts it back at the saved point.
		Point p = getLocation();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width - 1, d.height - 1);
		PrinterJob printJob = getPrinterJob();

		// Attach combined Pageable to PrinterJob
		Pageable pageable = getPageable();
		// The job receives a PageableWrapper around the freshly merged pages, not the merged
		// Pageable itself.
		pageable = new PageableWrapper(this, pageable);

		// Sync up job settings
		printJob.setPageable(pageable);
		// The bean's job name and copy count overwrite the job's, so values set through
		// setPrintJobName or setNumberOfCopies take effect here.
		printJob.setJobName(getPrintJobName());
		printJob.setCopies(getNumberOfCopies());

		// Stays true when no dialog is shown, so the job prints straight away.
		boolean doPrint = true;

		try {
			// Zero copies or zero pages skips both the dialog and printing, but the finally block
			// still resets location, printing flag and page number.
			if (getNumberOfCopies() > 0 && pageable.getNumberOfPages() > 0 ) {
				if (isPrintDialogUsed()) {
					// The margins are applied and the dialog shown while holding PrintLayout.lock,
					// so other code locking on it cannot change the layout in between.
					synchronized(PrintLayout.lock) {
						PrintLayout.applyPrinterMargins( printJob );
						doPrint = printJob.printDialog();
					}
					// Stored so listeners can read isPrintDialogResponse; a false answer skips the
					// print call below.
					setPrintDialogResponse(doPrint);
					Thread.yield();
				}

				if (doPrint) {
					synchronized(PrintLayout.lock) {
						PrintLayout.applyPrinterMargins( printJob );
						printJob.print();
					}
				}
			}
		} catch (PrinterException pe) {
			// The checked PrinterException is rethrown unchecked, with its message placed between
			// two table strings.
			throw new RuntimeException( decryptString(encodedStrings[42]) + pe.getMessage() + decryptString(encodedStrings[43]) );
		} finally {
			setLocation(p);
			repaint();
			setPrinting(false);
			setPageBeingPrinted(0);
		}
	}
    
	/**
	 * Prepares the job exactly as doPrint does, then gives the job and wrapper to a PrintThread
	 * and returns without waiting. The component's location is restored as soon as the thread
	 * starts. The printing flag is not reset here.
	 */
	void doPrintInSeparateThread() {
		Point p = getLocation();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width - 1, d.height - 1);
		PrinterJob printJob = getPrinterJob();

		// Attach combined Pageable to PrinterJob
		Pageable pageable = getPageable();
		PageableWrapper pageableWrapper = new PageableWrapper(this, pageable);
		// Sync up job settings
		printJob.setPageable(pageableWrapper);
		printJob.setJobName(getPrintJobName());
		printJob.setCopies(getNumberOfCopies());
		
		// execute the print job in a separate thread
		try {
			new PrintThread(this, printJob, pageableWrapper).start();
		} catch (Exception e) {
			// A failure to start the thread is only written to standard error; no exception
			// reaches the caller.
			System.err.println(decryptString(encodedStrings[78]) + e);
		}
		setLocation(p);
		repaint();
	}

	/**
		This method is convenience for displaying the print preview for a specific Pageable.
	
		@param owner A valid AWT or Swing container to center the PrintPreview dialog over.
		@param pageable The Pageable used to custom construct this dialog.
	*/
	public void showPrintPreviewDialog(Container owner, Pageable pageable) {
		setPageable(pageable);
		showPrintPreviewDialog(owner);
	}

	/**
		Show the internal Print Preview dialog.
	*/
	public void showPrintPreviewDialog(Component owner) {
		// The busy cursor is cleared only after showPrintPreview returns.
		setBusyCursor(owner, true);
		showPrintPreview(owner, getPageable());
		setBusyCursor(owner, false);
	}
	
	/**
		Show the internal Print Preview dialog.
	*/
	public void showPrintPreviewDialog() {
		showPrintPreviewDialog(getParentFrame());
	}

	/**
		This method is convenience for displaying the print preview for a specific Pageable with
		the J2Printer's parentFrame.  Use J2Printer.setParentFrame() to assign the window that parents
		the attached dialog.
	
		@param pageable  The Pageable used to custom construct this dialog.
	*/
	public void showPrintPreviewDialog(Pageable pageable) {
		setPageable(pageable);
		showPrintPreviewDialog();
	}

	// Create a PrintPreviewDialog and setVisible(true)
	private void showPrintPreview(Component owner, Pageable pageable) {
		setPrintPreviewClosed(false);
		
		Frame parentWindow = null;
		if (owner instanceof Frame) {
			parentWindow = (Frame) owner;
		} else {
			// The ancestor is cast to Frame, so the class loaded here must be Frame or a subclass.
			parentWindow = (Frame) SwingUtilities.getAncestorOfClass((frameClass == null) ? (frameClass = loadClass(decryptString(encodedStrings[1]))) : frameClass, owner);
		}
		if (parentWindow == null) {
			parentWindow = JOptionPane.getRootFrame();
		}
		PrintPreviewDialog dlg = new PrintPreviewDialog(parentWindow, true, this, pageable);
		dlg.setVisible(true);
		// finishPreview runs after setVisible returns and before dispose releases the dialog's
		// native resources.
		dlg.finishPreview();
		dlg.dispose();
		setPrintPreviewClosed(true);
	}

	/**
	 * Sets whether the page setup button is shown in the print preview dialog.
	 * 
	 * @param isShown if true the button will be displayed, otherwise it will be hidden	 
	 * 
	 */
	public void showPrintPreviewPageSetupButton(boolean isShown) {
		printPreviewPageSetupButton = isShown;
	}

	/**
	 * Read by the preview dialog code to decide whether its page setup button appears.
	 */
	boolean isPrintPreviewPageSetupButton() {
		return printPreviewPageSetupButton;
	}

	public void setPrintPreviewString(String top, String bot) {
		// Forwards to a class-level method on PrintPreviewDialog, passing this bean along with the
		// two strings.
		PrintPreviewDialog.setPrintPreviewString(this, top, bot);
	}

	/**
	 * Only RootPaneContainer windows such as JFrame or JDialog are changed; a null component or
	 * any other kind is ignored. The glass pane gets the same cursor and is shown while busy, so
	 * the wait cursor covers the whole window; it is hidden again on false.
	 */
	public static void setBusyCursor(Component component, boolean state) {
		if (component != null) {
			if (component instanceof RootPaneContainer) {
				Component glassPane = ((RootPaneContainer) component).getGlassPane();
				Cursor cursor = (state ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				component.setCursor(cursor);
				glassPane.setCursor(cursor);
				glassPane.setVisible(state);
			}
		}
	}
	
	// Component is the parent component for the internal dialogs
	public void setParentFrame(Component component) { parentFrame = component; }
	public Component getParentFrame() { return parentFrame; }

	/**
	 Return a BufferedImage of the specified page number at full zoom with caching allowed,
	 using the current pageable for this J2Printer object.
	*/
	public BufferedImage getPageImage(int page) {
		return getPageImage(page, 1.0, true, false);
	}
	
	/**
	 Return a BufferedImage of the specified page number using the current pageable.
	*/
	public BufferedImage getPageImage(int page, double zoom, boolean allowCaching, boolean forceRefresh) {
		// getPageable rebuilds the merged pages on every call.
		return getPageImage(getPageable(), page, zoom, allowCaching, forceRefresh);
	}

	/**
	 Return a BufferedImage of the specified page number of the given pageable.
	*/
	public BufferedImage getPageImage(Pageable pageable, int page, double zoom, boolean allowCaching, boolean forceRefresh) {
		return PrintPreviewDialog.getPageImage(this, pageable, page, zoom, allowCaching, forceRefresh);
	}

	/**
	 * A class-level call on PrintPreviewDialog, not a setting kept in this instance.
	 */
	public void setNumberOfPageImageBuffers(int newNumberOfImageBuffers) {
		PrintPreviewDialog.setNumberOfPageImageBuffers(newNumberOfImageBuffers);
	}
	
	public void setPageImagesMonochrome(boolean useMonochrome) {
		PrintPreviewDialog.setPageImagesMonochrome(useMonochrome);
	}
		
	/**
	 * FileOutputStream replaces an existing file. The try-with-resources closes the file even when
	 * encoding fails, and an IOException is rethrown as UncheckedIOException.
	 */
	public void saveImageToJPEG(BufferedImage image, String filename) {
		try (FileOutputStream jpegFile = new FileOutputStream(filename)) {
			JPEGCodec.createJPEGEncoder(jpegFile).encode(image);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/*
	 * Writes the current pageable into a directory as a set of HTML files,
	 * with one JPEG image per page rendered at the given zoom.
	 */
	public void printToHTML(String directory, String fileName, double zoom) {
		// The busy cursor uses the parentFrame field and is cleared in finally, including on the
		// early return when there are no pages.
		setBusyCursor(parentFrame, true);
		BufferedWriter bw = null;
		try {
			// A null directory becomes "", which means the working directory; any other value is
			// kept.
			directory = (directory == null || directory.equals("")) ? "" : directory;
			// A missing name gets the default from entry 49; a supplied name gets the extension
			// from entry 50 appended unless it already ends with it, ignoring case.
			if (fileName == null || fileName.equals("")) {
				fileName = decryptString(encodedStrings[49]);
			} else if (!fileName.toLowerCase().endsWith(decryptString(encodedStrings[50]))) {
				fileName = fileName + decryptString(encodedStrings[50]);
			}

			Pageable pageable = getPageable();
			int pages = pageable.getNumberOfPages();
			if (pages == 0) {
				return;
			}
        	
			// file name without its extension
			String baseName = fileName.substring(0, fileName.length() - decryptString(encodedStrings[50]).length());
			// A trailing separator is added so that plain concatenation below forms valid paths.
			if (!directory.equals("") && !directory.endsWith(File.separator)) {
				directory = directory + File.separator;
			}

			// main file
			bw = new BufferedWriter(new FileWriter(directory + fileName, false));
			writeLine(bw, decryptString(encodedStrings[73]));
			writeLine(bw, decryptString(encodedStrings[57]));
			writeLine(bw, decryptString(encodedStrings[69]) + baseName + decryptString(encodedStrings[72]));
			writeLine(bw, decryptString(encodedStrings[69]) + baseName + decryptString(encodedStrings[54]));
			writeLine(bw, decryptString(encodedStrings[61]));
			bw.flush();
			bw.close();

			// file with one entry per page
			bw = new BufferedWriter(new FileWriter(directory + baseName + decryptString(encodedStrings[70]), false));
			writeLine(bw, decryptString(encodedStrings[74]));
			writeLine(bw, decryptString(encodedStrings[64]));
			
			for (int i = 1; i <= pages; i++) {
				writeLine(bw, decryptString(encodedStrings[62]));
				writeLine(bw, decryptString(encodedStrings[55]) + baseName + decryptString(encodedStrings[65]) + i + decryptString(encodedStrings[59]));
				writeLine(bw, decryptString(encodedStrings[68]) + i + decryptString(encodedStrings[71]));
				writeLine(bw, decryptString(encodedStrings[56]));
			}

			writeLine(bw, decryptString(encodedStrings[67]));
			bw.flush();
			bw.close();

			// one file and one image per page, each linking to the next page (wrapping to the first)
			for (int i = 1; i <= pages; i++) {
				// The last page links back to the first: with 3 pages, page 3 gets next = 4, which
				// wraps to 1.
				int next = i + 1;
				if (next > pages) {
					next = 1;
				}

				// bw is reassigned for each page file and closed before the image is written.
				bw = new BufferedWriter(new FileWriter(directory + baseName + decryptString(encodedStrings[65]) + i + decryptString(encodedStrings[50]), false));
				writeLine(bw, decryptString(encodedStrings[58]) + i);
				writeLine(bw, decryptString(encodedStrings[66]));
				writeLine(bw, decryptString(encodedStrings[55]) + baseName + decryptString(encodedStrings[65]) + next + decryptString(encodedStrings[53]));
				writeLine(bw, decryptString(encodedStrings[60]) + baseName + decryptString(encodedStrings[65]) + i + decryptString(encodedStrings[51]));
				writeLine(bw, decryptString(encodedStrings[52]));
				bw.flush();
				bw.close();

				// The pageable fetched once above is reused for every image, so all pages come
				// from the same merged set; forceRefresh is true, so no cached image is used.
				saveImageToJPEG(getPageImage(pageable, i, zoom, true, true), directory + baseName + decryptString(encodedStrings[65]) + i + decryptString(encodedStrings[63]));
			}

		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		} finally {
			try {
				// Closes the last writer if an exception left it open; closing a BufferedWriter
				// that is already closed has no effect.
				if (bw != null) bw.close();
			} catch (IOException ioe) {
			}
			setBusyCursor(parentFrame, false);
		}
	}

	private void writeLine(BufferedWriter bw, String text) throws IOException {
		// newLine writes the platform line separator, so the files' line endings depend on the
		// system that writes them.
		bw.write(text);
		bw.newLine();
	}

	private Image loadImage(String name) {
		try {
			// The resource is looked up relative to this class's package; a missing resource or
			// content that is not an ImageProducer ends in the catch and yields null.
			return createImage((ImageProducer)getClass().getResource(name).getContent());
		} 
		catch (Exception e) {
			return null;
		}
	}

	// Paint is to draw the Image icon when hosted in a Builder
	public synchronized void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		
		if ( designImage == null ) {
			designImage = loadImage( decryptString( encodedStrings[47] ) );
		}
		
		if ( designImage != null && Beans.isDesignTime() ) {
			g2d.drawImage( designImage, 0, 0, this );
		}
	}

	/**
	 * Preferred, minimum and maximum sizes are all a fixed 32 by 32, so layouts cannot stretch the
	 * component.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(32, 32);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Prints a prompt and blocks until one byte can be read from standard input; any read error is
	 * ignored.
	 */
	private static void waitForKey() {
		System.out.println(decryptString(encodedStrings[48]));
		try {
			System.in.read();
		} 
		catch (Exception e) {
		}
	}

	// Deep copy utility method using serialization
	public static Object clone(Object data) {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);

			out.writeObject(data);
			// The flush pushes the object stream's buffered bytes into baos before toByteArray
			// takes them.
			out.flush();
			byte[] bytes = baos.toByteArray();
			out.close();

			ObjectInputStream in  = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object copy = in.readObject();
			in.close();
			
			return copy;
		} catch (Exception e) { 
			throw new CloneException(e.toString() + decryptString(encodedStrings[19]) + data.toString() + decryptString(encodedStrings[21]) + decryptString(encodedStrings[20]));
		}
	}	
	
	/**
	 * Writes the format into the shared layout defaults; unlike most setters, it fires no property
	 * change.
	 */
	public void setPageFormat(PageFormat pageFormat) {
		PrintLayout.defaults.applyPageFormat( pageFormat );
	}

	/**
	 * Each call builds a new PageFormat from the shared defaults.
	 */
	public PageFormat getPageFormat () {
		return PrintLayout.defaults.createPageFormat();
	}

	/**
	 * The panel is sized to the content width and to the height for the chosen page set (FIRST or
	 * REST), both cut to whole pixels, so 451.8 becomes 451.
	 */
	public JPanel makePagePanel(int whatPages) {
		JPanel panel = new JPanel();
		int xSize = (int) PrintLayout.defaults.getContentWidth();
		int ySize = (int) PrintLayout.defaults.getLineHeight(whatPages);
		Dimension size = new Dimension( xSize, ySize );

		panel.setSize( size );
		panel.setPreferredSize( size );

		return panel;
	}

	public double getBodyWidth() {
		return PrintLayout.defaults.getContentWidth();
	}

	public double getBodyHeight(int whatPages) {
		return PrintLayout.defaults.getLineHeight( whatPages );
	}

	// Property binding methods for JavaBean designers
	public void setPageable(Pageable pageable) {
		// Replaces the collection with a one-element vector, dropping anything added with
		// addPageable.
		pageables = new Vector();
		pageables.addElement(pageable);
		fire(decryptString(encodedStrings[30]));
	}

	/**
	 * Built fresh on every call. When PrintLayout.checkSeed() is false, the BlankPageable pages
	 * are joined after the content; otherwise a single Pageable with nup of 1 or less comes back
	 * as the same object that was set.
	 */
	public synchronized Pageable getPageable() {
		Pageable pageable = buildPageable();
		if (!PrintLayout.checkSeed()) {
			pageable = combinePageables(pageable, new BlankPageable());
		}
		return pageable;
	}

	synchronized Pageable buildPageable() {
		Pageable pageable = mergePageables(pageables);
		// An nup of 0 or 1 leaves the pages as they are; 2 or more wraps them, for example nup 2
		// for two pages per sheet.
		if (nup > 1) {
			pageable = new MultiUpPageable(pageable, nup);
		}
		return pageable;
	}

	public void setPrintJobName(String printJobName) {
		this.printJobName = printJobName;
		fire(decryptString(encodedStrings[13]));
	}

	public synchronized String getPrintJobName() {
		return printJobName;
	}

	public void setNumberOfCopies(int numberOfCopies) {
		// Not checked here; doPrint skips printing when the count is 0 or less.
		this.numberOfCopies = numberOfCopies;
		fire(decryptString(encodedStrings[76]));
	}

	public synchronized int getNumberOfCopies() {
		return numberOfCopies;
	}

	public void setPrintDialogUsed(boolean printDialogUsed) {
		this.printDialogUsed = printDialogUsed;
		fire(decryptString(encodedStrings[40]));
	}

	public synchronized boolean isPrintDialogUsed() {
		return printDialogUsed;
	}

	public void setSeparatePrintThread(boolean separatePrintThread) {
		this.separatePrintThread = separatePrintThread;
		fire(decryptString(encodedStrings[23]));
	}

	public synchronized boolean isSeparatePrintThread() {
		return separatePrintThread;
	}

	/**
	 * Package-private state used by the print paths. Each of these setters fires its event and
	 * then yields, giving listener and print threads a chance to run, though yield is only a hint
	 * to the scheduler.
	 */
	void setPrinting(boolean isPrinting) {
		printing = isPrinting;
		fire(decryptString(encodedStrings[16]));
		Thread.yield();
	}

	public synchronized boolean isPrinting() {
		return printing;
	}

	void setPageBeingPrinted(int pageBeingPrinted) {
		this.pageBeingPrinted = pageBeingPrinted;
		fire(decryptString(encodedStrings[17]));
		Thread.yield();
	}

	public synchronized int getPageBeingPrinted() {
		return pageBeingPrinted;
	}

	void setPrintDialogResponse(boolean printDialogResponse) {
		this.printDialogResponse = printDialogResponse;
		fire(decryptString(encodedStrings[41]));
		Thread.yield();
	}

	public synchronized boolean isPrintDialogResponse() {
		return printDialogResponse;
	}

	void setPrintPreviewClosed(boolean printPreviewClosed) {
		this.printPreviewClosed = printPreviewClosed;
		fire(decryptString(encodedStrings[18]));
		Thread.yield();
	}

	public synchronized boolean isPrintPreviewClosed() {
		return printPreviewClosed;
	}

	/**
	 * This is the zoom stored in the bean; getCurrentPrintPreviewScale returns the zoom that
	 * PrintPreviewDialog currently uses.
	 */
	public void setPrintPreviewScale(double zoom) {
		printPreviewScale = zoom;
		fire(decryptString(encodedStrings[38]));
	}

	public synchronized double getPrintPreviewScale() {
		return printPreviewScale;
	}

	// Access to the actual current scale
	public synchronized double getCurrentPrintPreviewScale(){
		// Reads a class-level value on PrintPreviewDialog, not this bean's field.
		return PrintPreviewDialog.getCurrentScale();
	}

	public void setPrintPreviewPageNumber(int pageNumber){
		printPreviewPageNumber = pageNumber;
		fire(decryptString(encodedStrings[82]));
	}
	
	public synchronized int getPrintPreviewPageNumber(){
		return printPreviewPageNumber;
	}
	
	public synchronized int getCurrentPrintPreviewPageNumber(){
		// Reads the page number that PrintPreviewDialog currently shows, which can differ from the
		// stored printPreviewPageNumber.
		return PrintPreviewDialog.getCurrentPageNumber();
	}

	public void setPrintPreviewTwoPageDisplay(boolean twoPageDisplay){
		printPreviewTwoPageDisplay = twoPageDisplay;
		fire(decryptString(encodedStrings[12]));
	}
	
	public synchronized boolean isPrintPreviewTwoPageDisplay(){
		return printPreviewTwoPageDisplay;
	}
	
	public synchronized boolean isCurrentPrintPreviewTwoPageDisplay(){
		return PrintPreviewDialog.isCurrentTwoPageDisplay();
	}

	public void setPrintPreviewPageSetupDialog(Dialog pageSetupDialog) {
		printPreviewPageSetupDialog = pageSetupDialog;
		fire(decryptString(encodedStrings[22]));
	}

	public synchronized Dialog getPrintPreviewPageSetupDialog() {
		return printPreviewPageSetupDialog;
	}

	public void setStartingPageNumber(int startingNumber) {
		// The starting number is kept in PrintLayout's class-level page count, so it applies to
		// every instance.
		PrintLayout.setPageCount(startingNumber);
		fire(decryptString(encodedStrings[28]));
	}

	public synchronized int getStartingPageNumber() {
		return PrintLayout.getPageCount();
	}
	
	/**
	 * Not checked; buildPageable treats any value of 1 or less as one page per sheet.
	 */
	public void setNup(int nup) {
		this.nup = nup;
		fire(decryptString(encodedStrings[77]));
	}

	public synchronized int getNup() {
		return nup;
	}

	/**
	 * Each of the four calls fires its own event before this combined one, so listeners get five
	 * events.
	 */
	public void setHeaderFooterFont(Font headerFooterFont) {
		setHeaderFont(FIRST, headerFooterFont);
		setHeaderFont(REST, headerFooterFont);
		setFooterFont(FIRST, headerFooterFont);
		setFooterFont(REST, headerFooterFont);
		fire(decryptString(encodedStrings[81]));
	}

	public synchronized Font getHeaderFooterFont() {
		// Returns only the first-page header font, even if the footer fonts or the later-page
		// header were set to something else.
		return getHeaderFont(FIRST);
	}

	public void setHeaderFont(Font newHeaderFont) {
		setHeaderFont(FIRST, newHeaderFont);
		setHeaderFont(REST, newHeaderFont);
	}

	/**
	 * The getters without a page argument read FIRST only, so a different REST value is not
	 * visible through them.
	 */
	public synchronized Font getHeaderFont() {
		return getHeaderFont(FIRST);
	}

	public void setHeaderFont(int whatPages, Font headerFont) {
		PrintLayout.defaults.setFontAt( whatPages, headerFont);
		fire(decryptString(encodedStrings[75]));
	}

	public synchronized Font getHeaderFont (int whatPages) {
		return PrintLayout.defaults.getFontAt(whatPages);
	}

	public void setFooterFont(Font newFooterFont) {
		setFooterFont(FIRST, newFooterFont);
		setFooterFont(REST, newFooterFont);
	}

	public synchronized Font getFooterFont() {
		return getFooterFont(FIRST);
	}

	public void setFooterFont(int whatPages, Font footerFont) {
		PrintLayout.defaults.setFooterFontAt( whatPages, footerFont);
		fire(decryptString(encodedStrings[0]));
	}

	public synchronized Font getFooterFont(int whatPages) {
		return PrintLayout.defaults.getFooterFontAt(whatPages);
	}

	public void setLeftFooter(Object stuff) {
		setLeftFooter(FIRST, stuff);
		setLeftFooter(REST, stuff);
	}

	public synchronized Object getLeftFooter() {
		return getLeftFooter(FIRST);
	}

	public void setLeftFooter(int whatPages, Object stuff) {
		// A null value is replaced by table entry 34 before it is stored, so the stored value is
		// never null; the other header and footer setters do the same with their own entries.
		PrintLayout.defaults.setFooterLeftAt( whatPages, (stuff == null) ? decryptString(encodedStrings[34]) : stuff);
		fire(decryptString(encodedStrings[33]));
	}

	public synchronized Object getLeftFooter(int whatPages) {
		return PrintLayout.defaults.getFooterLeftAt(whatPages);
	}

	public void setCenterFooter(Object stuff) {
		setCenterFooter(FIRST, stuff);
		setCenterFooter(REST, stuff);
	}

	public synchronized Object getCenterFooter() {
		return getCenterFooter(FIRST);
	}

	public void setCenterFooter(int whatPages, Object stuff) {
		PrintLayout.defaults.setFooterCenterAt( whatPages, (stuff == null) ? decryptString(encodedStrings[36]) : stuff);
		fire(decryptString(encodedStrings[35]));
	}

	public synchronized Object getCenterFooter(int whatPages) {
		return PrintLayout.defaults.getFooterCenterAt(whatPages);
	}

	public void setRightFooter(Object stuff) {
		setRightFooter(FIRST, stuff);
		setRightFooter(REST, stuff);
	}

	public synchronized Object getRightFooter() {
		return getRightFooter(FIRST);
	}

	public void setRightFooter(int whatPages, Object stuff) {
		PrintLayout.defaults.setFooterRightAt( whatPages, (stuff == null) ? decryptString(encodedStrings[80]) : stuff);
		fire(decryptString(encodedStrings[79]));
	}

	public synchronized Object getRightFooter(int whatPages) {
		return PrintLayout.defaults.getFooterRightAt(whatPages);
	}

	public void setLeftHeader(Object stuff) {
		setLeftHeader(FIRST, stuff);
		setLeftHeader(REST, stuff);
	}

	public synchronized Object getLeftHeader() {
		return getLeftHeader(FIRST);
	}

	public void setLeftHeader(int whatPages, Object stuff) {
		PrintLayout.defaults.setHeaderLeftAt( whatPages, (stuff == null) ? decryptString(encodedStrings[15]) : stuff);
		fire(decryptString(encodedStrings[14]));
	}

	public synchronized Object getLeftHeader(int whatPages) {
		return PrintLayout.defaults.getHeaderLeftAt(whatPages);
	}

	public void setCenterHeader(Object stuff) {
		setCenterHeader(FIRST, stuff);
		setCenterHeader(REST, stuff);
	}

	public synchronized Object getCenterHeader() {
		return getCenterHeader(FIRST);
	}

	public void setCenterHeader(int whatPages, Object stuff) {
		// A null center header is stored as "" directly, not through the table.
		PrintLayout.defaults.setHeaderCenterAt( whatPages, (stuff == null) ? "" : stuff);
		fire(decryptString(encodedStrings[24]));
	}

	public synchronized Object getCenterHeader(int whatPages) {
		return PrintLayout.defaults.getHeaderCenterAt(whatPages);
	}

	public void setRightHeader(Object stuff) {
		setRightHeader(FIRST, stuff);
		setRightHeader(REST, stuff);
	}

	public synchronized Object getRightHeader() {
		return getRightHeader(FIRST);
	}

	public void setRightHeader(int whatPages, Object stuff) {
		PrintLayout.defaults.setHeaderRightAt( whatPages, (stuff == null) ? decryptString(encodedStrings[84]) : stuff);
		fire(decryptString(encodedStrings[83]));
	}

	public synchronized Object getRightHeader(int whatPages) {
		return PrintLayout.defaults.getHeaderRightAt(whatPages);
	}

	public void setHeaderStyle(int style) {
		setHeaderStyle(FIRST, style);
		setHeaderStyle(REST, style);
	}

	public synchronized int getHeaderStyle() {
		return getHeaderStyle(FIRST);
	}
	
	public void setHeaderStyle(int whatPages, int style) {
		// GLOBAL is stored as BOX; every other value is stored as given, without checking it
		// against NONE, LINE or BOX.
		PrintLayout.defaults.setHeaderBorderAt(whatPages, (style == GLOBAL) ? BOX : style);
		fire(decryptString(encodedStrings[45]));
	}

	public synchronized int getHeaderStyle(int whatPages) {
		return PrintLayout.defaults.getHeaderBorderAt(whatPages);
	}

	public void setFooterStyle(int style) {
		setFooterStyle(FIRST, style);
		setFooterStyle(REST, style);
	}

	public synchronized int getFooterStyle() {
		return getFooterStyle(FIRST);
	}

	public void setFooterStyle(int whatPages, int style) {
		PrintLayout.defaults.setFooterBorderAt( whatPages, (style == GLOBAL) ? BOX : style);
		fire(decryptString(encodedStrings[46]));
	}

	public synchronized int getFooterStyle(int whatPages) {
		return PrintLayout.defaults.getFooterBorderAt(whatPages);
	}

	/**
	 * Blanks left, center and right for both page sets, which fires six events.
	 */
	public void clearHeaders() {
		clearHeaders(FIRST);
		clearHeaders(REST);
	}

	public void clearHeaders(int whatPages) {
		setLeftHeader(whatPages, "");
		setCenterHeader(whatPages, "");
		setRightHeader(whatPages, "");
	}

	public void clearFooters() {
		clearFooters(FIRST);
		clearFooters(REST);
	}

	public void clearFooters(int whatPages) {
		setLeftFooter(whatPages, "");
		setCenterFooter(whatPages, "");
		setRightFooter(whatPages, "");
	}

	public void setLeftMargin(double leftMargin) {
		// Writes the shared layout defaults, so every instance sees the new margin; the other
		// margin, gap, scale and orientation setters below work the same way.
		PrintLayout.defaults.setPrintableLeft(leftMargin);
		fire(decryptString(encodedStrings[39]));
	}

	public synchronized double getLeftMargin() {
		return PrintLayout.defaults.getPrintableLeft();
	}

	public void setRightMargin(double rightMargin) {
		PrintLayout.defaults.setPrintableRight( rightMargin);
		fire(decryptString(encodedStrings[31]));
	}

	public synchronized double getRightMargin() {
		return PrintLayout.defaults.getPrintableRight();
	}
	
	public void setTopMargin(double topMargin) {
		PrintLayout.defaults.setPrintableTop( topMargin);
		fire(decryptString(encodedStrings[32]));
	}

	public synchronized double getTopMargin() {
		return PrintLayout.defaults.getPrintableTop();
	}

	public void setBottomMargin(double bottomMargin) {
		PrintLayout.defaults.setPrintableBottom( bottomMargin);
		fire(decryptString(encodedStrings[37]));
	}

	public synchronized double getBottomMargin() {
		return PrintLayout.defaults.getPrintableBottom();
	}

	public void setGapBelowHeader(double gap) {
		PrintLayout.defaults.setHeaderPad(gap);
		fire(decryptString(encodedStrings[11]));
	}

	public synchronized double getGapBelowHeader() {
		return PrintLayout.defaults.getHeaderPad();
	}

	public void setGapAboveFooter(double gap) {
		PrintLayout.defaults.setFooterPad(gap);
		fire(decryptString(encodedStrings[44]));
	}

	public synchronized double getGapAboveFooter() {
		return PrintLayout.defaults.getFooterPad();
	}

	public void setScale(double scale) {
		PrintLayout.defaults.setScale(scale);
		fire(decryptString(encodedStrings[85]));
	}

	public synchronized double getScale() {
		return PrintLayout.defaults.getScale();
	}

	public void setOrientation(int orientation) {
		PrintLayout.defaults.setOrientation( orientation );
		fire(decryptString(encodedStrings[25]));
	}

	public synchronized int getOrientation() {
		return PrintLayout.defaults.getOrientation();
	}

	/**
	 * The instance lock does not guard PrintLayout's class-level paper size against other
	 * instances.
	 */
	public synchronized void setPaperSize(double width, double height) {
		PrintLayout.setPaperSize(width, height);
		fire(decryptString(encodedStrings[29]));
	}

	public double getPaperWidth() {
		return PrintLayout.getPaperWidth();
	}

	public double getPaperHeight() {
		return PrintLayout.getPaperHeight();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)   {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)   {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Both old and new values are null, and PropertyChangeSupport still fires in that case, so
	 * every call reaches listeners. They receive no values and must read the getters.
	 */
	protected void fire(String property)   {
		changeSupport.firePropertyChange(property, null, null);
	}

	// Utility methods
	public static String getVersion() {
		return version;
	}

	/**
	 * Shows a small fixed-size window with the version, credit and owner text.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame(decryptString(encodedStrings[9]));
		JLabel text = new JLabel();
		text.setFont(new Font(decryptString(encodedStrings[5]), Font.PLAIN, 11));
		text.setForeground(Color.black);
		text.setText(decryptString(encodedStrings[8]) + version + decryptString(encodedStrings[10]) +
			decryptString(encodedStrings[4]) + credit +
			decryptString(encodedStrings[3]) + ownerName + decryptString(encodedStrings[7]) +
			ownerName + decryptString(encodedStrings[6]) +
			decryptString(encodedStrings[2]));
		text.setBorder(new EmptyBorder(10,10,10,10));
		frame.getContentPane().add(text);
		frame.pack();
		// This overrides the size set by pack, so the window is always 225 by 210.
		frame.setSize(225, 210);
		Dimension size = frame.getSize();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		// Centers the window: on a 1920 by 1080 screen the origin is (847, 435), since integer
		// division drops the half pixel.
		frame.setLocation((screenSize.width - size.width) / 2,
			(screenSize.height - size.height) / 2);
		frame.getContentPane().setBackground(Color.white);
		frame.setResizable(false);
		frame.setVisible(true);
		frame.addWindowListener(new WindowListenerAdapter());
	}

	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError; a blank name loads none
	static Class loadClass(String className) {
		if (className.length() == 0) return null;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// The unchecked error lets this be called from field initializers and expressions
			// without a try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	// Decodes an obfuscated string constant
	private static String decryptString(String source) {
		char[] chars = source.toCharArray();
		for (int i = 0, n = chars.length; i < n; i++){
			int xor = 0; 
			switch(i%5) {
				case 0: xor = 54; break;
				case 1: xor = 90; break;
				case 2: xor = 29; break;
				case 3: xor = 36; break;
				default: xor = 6; break;
				
			}
			chars[i] = (char)(chars[i] ^ xor);
		}
		return new String(chars);
	}

	/**
	 * Only a one-character string is changed, by XORing its character with a single value; empty
	 * and longer strings come back as plain char arrays.
	 */
	private static char[] toXorChars(String source) {
		char[] chars = source.toCharArray();
		int n = chars.length;
		if (n < 2) {
			if(n != 0) {
				chars[0] = (char)(chars[0] ^ 59);
			}
		}
		
		return chars;
	}

	/**
	 * Changes the array in place with its own five-value cycle indexed by position mod 5, then
	 * interns the result so that equal results share one String instance.
	 */
	private static String fromXorChars(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++){
			int xor = 0; 
			switch(i%5) {
				case 0: xor = 1; break;
				case 1: xor = 22; break;
				case 2: xor = 83; break;
				case 3: xor = 81; break;
				default: xor = 59; break;
				
			}
			chars[i] = (char)(chars[i] ^ xor);
		}
		return new String(chars).intern();
	}

}

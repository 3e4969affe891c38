/*
 * Shows a Pageable's pages as images inside a scroll pane, with a toolbar for paging, zoom,
 * two-page view, page setup, print and close. Every change goes through showPages, which clamps
 * the page number and rebuilds the page labels from getPageImage. Page images live in one static
 * least-recently-used map keyed by pageable, page and zoom. The current page, zoom and two-page
 * flag are also static, so they describe the last dialog used. Closing only hides the dialog;
 * finishPreview must be called afterwards for Print to take effect.
 */
package com.pridarel.j2printerworks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * The print preview: the pages of a Pageable drawn as images, one or two at a time,
 * with buttons to page through them, zoom, run the page setup, print and close.
 * Its page images are kept in a few buffers shared by all previews.
 */
public class PrintPreviewDialog extends JDialog implements ActionListener {

	/**
	 * Each zoom click multiplies or divides the scale by this, so 1.0 becomes 1.25, then 1.5625.
	 */
	private static final double ZOOM_STEP = 1.25;

	private static int numberOfPageImageBuffers = 4;
	private static boolean pageImagesMonochrome = false;
	/**
	 * The map is in access order and drops its least recently used entry once it holds more than
	 * the buffer count. With 4 buffers, a fifth image evicts the image least recently read or
	 * stored.
	 */
	private static Map pageImages = new LinkedHashMap(16, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > numberOfPageImageBuffers;
		}
	};
	private static Hashtable previewStrings = new Hashtable();   // top and bottom strings of each printer

	/**
	 * These are static and are overwritten by each dialog, so after a close the getters report
	 * that dialog's last state.
	 */
	private static double currentScale;
	private static int currentPageNumber;
	private static boolean currentTwoPageDisplay;

	/**
	 * Typed as Object so that subclasses can pass other printers. The default pageSetup and
	 * printPages cast it to J2Printer.
	 */
	private Object printer;
	private Pageable pageable;
	/**
	 * Set only when the dialog was hidden through the Print button.
	 */
	private boolean printChosen = false;

	private JButton previousButton = new JButton("<");
	private JLabel pageLabel = new JLabel();
	private JButton nextButton = new JButton(">");
	private JButton zoomOutButton = new JButton("-");
	private JButton zoomInButton = new JButton("+");
	private JToggleButton twoPageButton = new JToggleButton("2");
	private JButton pageSetupButton = new JButton("Page Setup");
	private JButton printButton = new JButton("Print");
	private JButton closeButton = new JButton("Close");
	private JPanel pagesPanel = new JPanel();

	public PrintPreviewDialog(Frame owner, boolean modal, J2Printer printer, Pageable pageable) {
		this(owner, modal, printer, pageable, printer.getPrintPreviewScale(), printer.getPrintPreviewPageNumber(),
			printer.isPrintPreviewTwoPageDisplay(), printer.isPrintPreviewPageSetupButton());
	}

	protected PrintPreviewDialog(Frame owner, boolean modal, Object printer, Pageable pageable,
			double scale, int pageNumber, boolean twoPageDisplay, boolean pageSetupShown) {
		super(owner, modal);
		this.printer = printer;
		this.pageable = pageable;
		currentScale = scale;
		currentTwoPageDisplay = twoPageDisplay;

		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JComponent[] controls = {previousButton, pageLabel, nextButton, zoomOutButton, zoomInButton,
			twoPageButton, pageSetupButton, printButton, closeButton};
		// Only buttons get this dialog as listener; the page label is added for display alone.
		for (int i = 0; i < controls.length; i++) {
			toolBar.add(controls[i]);
			if (controls[i] instanceof AbstractButton) {
				((AbstractButton) controls[i]).addActionListener(this);
			}
		}
		twoPageButton.setSelected(twoPageDisplay);
		pageSetupButton.setVisible(pageSetupShown);

		JPanel document = new JPanel(new BorderLayout());
		// No labels are added when no strings were set for this printer.
		String[] strings = (String[]) previewStrings.get(printer);
		if (strings != null) {
			document.add(new JLabel(strings[0], JLabel.CENTER), BorderLayout.NORTH);
			document.add(new JLabel(strings[1], JLabel.CENTER), BorderLayout.SOUTH);
		}
		document.add(pagesPanel, BorderLayout.CENTER);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(document), BorderLayout.CENTER);
		// The first pages are built before the size is set, so the dialog opens already filled.
		showPages(pageNumber, false);
		setSize(640, 720);
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == previousButton) {
			// showPages clamps the result. In two-page view on page 2, Previous asks for page 0
			// and shows page 1.
			showPages(currentPageNumber - pagesShown(), false);
		} else if (source == nextButton) {
			showPages(currentPageNumber + pagesShown(), false);
		} else if (source == zoomOutButton) {
			currentScale = currentScale / ZOOM_STEP;
			showPages(currentPageNumber, false);
		} else if (source == zoomInButton) {
			currentScale = currentScale * ZOOM_STEP;
			showPages(currentPageNumber, false);
		} else if (source == twoPageButton) {
			currentTwoPageDisplay = twoPageButton.isSelected();
			showPages(currentPageNumber, false);
		} else if (source == pageSetupButton) {
			// pageSetup may return a different pageable. The refresh is forced because the cache
			// key holds no page format, so a reused pageable would otherwise get back its old
			// images.
			pageable = pageSetup();
			showPages(currentPageNumber, true);
		} else {
			// Print and Close both only hide the dialog; printing waits for finishPreview.
			printChosen = (source == printButton);
			setVisible(false);
		}
	}

	private int pagesShown() {
		return currentTwoPageDisplay ? 2 : 1;
	}

	// Shows the page of the given number, kept within the pageable, and the one after it in two page display
	private void showPages(int pageNumber, boolean forceRefresh) {
		int pages = pageable.getNumberOfPages();
		// Keeps the number between 1 and the page count. With no pages it becomes 1 and the loop
		// below draws nothing.
		currentPageNumber = Math.max(1, Math.min(pageNumber, pages));
		pagesPanel.removeAll();
		// Stops at the last page, so two-page view on the final page shows just one image.
		for (int page = currentPageNumber; page < currentPageNumber + pagesShown() && page <= pages; page++) {
			JLabel pageImage = new JLabel(new ImageIcon(getPageImage(printer, pageable, page, currentScale, true, forceRefresh)));
			pageImage.setBorder(BorderFactory.createLineBorder(Color.black));
			pagesPanel.add(pageImage);
		}
		pageLabel.setText(currentPageNumber + " / " + pages);
		previousButton.setEnabled(currentPageNumber > 1);
		// Next is enabled only when a page exists after those shown. On page 3 of 4 in two-page
		// view, 3 + 2 is 5, so it is disabled.
		nextButton.setEnabled(currentPageNumber + pagesShown() <= pages);
		// The labels were replaced, so the panel must lay out and paint again.
		pagesPanel.revalidate();
		pagesPanel.repaint();
	}

	// Runs the page setup and answers the pageable to show after it
	protected Pageable pageSetup() {
		// This cast limits the default page setup to J2Printer; subclasses override this method
		// for other printers.
		J2Printer j2printer = (J2Printer) printer;
		if (j2printer.getPrintPreviewPageSetupDialog() != null) {
			j2printer.getPrintPreviewPageSetupDialog().setVisible(true);
		} else {
			j2printer.showPageSetupDialog();
		}
		// The pageable is taken from the printer again, since the setup may have replaced it.
		return j2printer.getPageable();
	}

	protected void printPages() {
		((J2Printer) printer).print();
	}

	// Called once the dialog is closed: prints when the user chose to
	public void finishPreview() {
		if (printChosen) {
			printPages();
		}
	}

	/**
	 * Returns the image of a page (numbered from 1) drawn by its Printable at the page's size times the zoom.
	 * With caching allowed the image is kept, and found again unless a refresh is forced. The images are
	 * kept by pageable, so the printer that asks does not change them.
	 */
	public static synchronized BufferedImage getPageImage(Object printer, Pageable pageable, int page, double zoom,
			boolean allowCaching, boolean forceRefresh) {
		// Pages are numbered from 1 here, and any page outside 1 to the count throws.
		if (page < 1 || page > pageable.getNumberOfPages()) {
			throw new IndexOutOfBoundsException(String.valueOf(page));
		}
		// The key compares its elements, so the same pageable, page and exact zoom value find the
		// same image. The printer is not part of the key.
		List key = Arrays.asList(new Object[] {pageable, Integer.valueOf(page), Double.valueOf(zoom)});
		// A forced refresh skips the lookup, and the new image then replaces the old one under the
		// same key.
		BufferedImage image = (allowCaching && !forceRefresh) ? (BufferedImage) pageImages.get(key) : null;
		if (image == null) {
			// Converts to the 0-based index that Printable uses.
			image = drawPage(pageable, page - 1, zoom);
			if (allowCaching) {
				pageImages.put(key, image);
			}
		}
		return image;
	}

	private static BufferedImage drawPage(Pageable pageable, int index, double zoom) {
		PageFormat pageFormat = pageable.getPageFormat(index);
		// Sizes are rounded up: a 612 by 792 page at zoom 1.25 gives a 765 by 990 image.
		BufferedImage image = new BufferedImage((int) Math.ceil(pageFormat.getWidth() * zoom),
			(int) Math.ceil(pageFormat.getHeight() * zoom),
			pageImagesMonochrome ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A new RGB image is all black, so the page is filled white before drawing.
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.black);
		// The Printable draws in page units and the scale maps them onto the zoomed image.
		g.scale(zoom, zoom);
		try {
			pageable.getPrintable(index).print(g, pageFormat, index);
		} catch (PrinterException pe) {
			// The checked exception is rethrown unchecked, keeping only its message.
			throw new RuntimeException(pe.getMessage());
		}
		g.dispose();
		return image;
	}

	public static synchronized void setNumberOfPageImageBuffers(int newNumberOfImageBuffers) {
		numberOfPageImageBuffers = newNumberOfImageBuffers;
		// All cached images are dropped when the limit changes.
		pageImages.clear();
	}

	public static synchronized void setPageImagesMonochrome(boolean useMonochrome) {
		pageImagesMonochrome = useMonochrome;
		// Cached images in the old colour type are dropped, so the next pages are drawn in the new
		// one.
		pageImages.clear();
	}

	public static void setPrintPreviewString(Object printer, String top, String bottom) {
		// Stores top and bottom as a pair, replacing any earlier pair for the same printer;
		// dialogs opened later show them.
		previewStrings.put(printer, new String[] {top, bottom});
	}

	public static double getCurrentScale() {
		return currentScale;
	}

	public static int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public static boolean isCurrentTwoPageDisplay() {
		return currentTwoPageDisplay;
	}
}

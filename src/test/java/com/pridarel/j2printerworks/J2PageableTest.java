/*
 * Exercises J2Pageable, whose printBody draws only a page's body while J2Printer paints the
 * headers, footers, margins, scale and orientation around it. The Boxes pageable records the body
 * size it is handed and fills it black, so rendered page images can be measured by scanning for
 * runs of dark pixels. The same settings are then checked in the text of a real print job. A
 * second test answers the modal page setup dialog from a background thread to show whether a
 * choice lands on one pageable or on the printer's defaults.
 */
package com.pridarel.j2printerworks;

import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.darkPixels;
import static com.pridarel.j2printerworks.TestSupport.inBackground;
import static com.pridarel.j2printerworks.TestSupport.darkRuns;
import static com.pridarel.j2printerworks.TestSupport.printedPages;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.uniqueJobName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

class J2PageableTest {

	/** Two pages whose bodies are black boxes with a line of white text. */
	static class Boxes extends J2Pageable {
		/**
		 * Width and height from the latest printBody call, overwritten on each call, so the
		 * assertions see the page drawn most recently.
		 */
		double[] box = new double[2];

		public int getNumberOfPages() {
			return 2;
		}

		protected void printBody(Graphics2D g, int page, double width, double height) {
			box[0] = width;
			box[1] = height;
			// Rounding up makes the black fill cover the whole fractional body, so a dark run down
			// a column spans the full body height.
			g.fillRect(0, 0, (int) Math.ceil(width), (int) Math.ceil(height));
			g.setColor(Color.white);
			// The white text sits inside the black box, and the print test reads it back from the
			// PDF to tell the two pages apart.
			g.drawString("Body of page " + (page + 1), 20, 40);
		}
	}

	@Test
	void paintsTheSettingsOfJ2PrinterOnEveryPage() throws Exception {
		J2Printer printer = new J2Printer();
		Boxes boxes = new Boxes();
		printer.setPageable(boxes);
		printer.setLeftHeader("Report header");
		printer.setHeaderStyle(J2Printer.LINE);
		printer.setHeaderStyle(J2Printer.REST, J2Printer.NONE);
		printer.setCenterFooter("Report footer");
		printer.setFooterStyle(J2Printer.LINE);
		printer.setLeftMargin(1.0);
		printer.setGapBelowHeader(0.5);
		// At scale 0.5, printBody is handed twice the body width and height that the printer
		// reports, for example 1000 when getBodyWidth is 500, and the assertions below check
		// exactly that ratio.
		printer.setScale(0.5);
		printer.setOrientation(J2Printer.LANDSCAPE);
		// getPageImage below still counts pages from 1, whatever starting number is set.
		printer.setStartingPageNumber(5);

		BufferedImage first = printer.getPageImage(1);
		assertTrue(first.getWidth() > first.getHeight());
		assertEquals(printer.getBodyWidth(), boxes.box[0] * 0.5, 0.001);
		assertEquals(printer.getBodyHeight(J2Printer.FIRST), boxes.box[1] * 0.5, 0.001);
		// The panel from makePagePanel is sized to the body dimensions of the first page,
		// truncated to whole pixels.
		Dimension panel = printer.makePagePanel(J2Printer.FIRST).getSize();
		assertEquals((int) printer.getBodyWidth(), panel.width);
		assertEquals((int) printer.getBodyHeight(J2Printer.FIRST), panel.height);

		// nothing left of the margin; header text above its rule, the gap, the body, the footer's pad and rule, its text
		assertEquals(0, darkPixels(first, 0, 0, 72, first.getHeight()));
		// A column three quarters of the way across misses the header text on the left and the
		// centred footer text. It crosses only the header rule, the body and the footer rule,
		// giving three dark runs in top-to-bottom order.
		List<int[]> runs = darkRuns(first, first.getWidth() * 3 / 4);
		assertEquals(3, runs.size());
		int[] headerRule = runs.get(0), body = runs.get(1), footerRule = runs.get(2);
		assertTrue(darkPixels(first, 72, 0, 200, headerRule[0]) > 0);
		// One pixel is one point at zoom 1, so the half-inch gap below the header is at least 0.5
		// × 72 = 36 rows.
		assertTrue(body[0] - headerRule[1] >= 36);
		// The body run's height, counted inclusively, must match the reported body height to
		// within two pixels of rounding.
		assertEquals(printer.getBodyHeight(J2Printer.FIRST), body[1] - body[0] + 1, 2);
		assertTrue(footerRule[0] - body[1] >= 9);
		// Looks in the middle third of the width below the footer rule, where the centred footer
		// text is drawn.
		assertTrue(darkPixels(first, first.getWidth() / 3, footerRule[1] + 1, first.getWidth() / 3, first.getHeight() - footerRule[1] - 1) > 0);

		// the rest of the pages have no rule under their header
		BufferedImage second = printer.getPageImage(2);
		// Setting REST to NONE removes only the header rule on later pages, leaving the body and
		// the footer rule as two runs.
		assertEquals(2, darkRuns(second, second.getWidth() * 3 / 4).size());

		// No dialog and no separate thread, so the job has been sent by the time print returns and
		// printedPages can wait for its file.
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		printer.setPrintJobName(uniqueJobName("headers"));
		printer.print();
		List<String> pages = printedPages(printer.getPrintJobName());
		// The two body pages plus the blank page the printer appends make three pages, and only
		// the first two are checked for text.
		assertEquals(3, pages.size());
		for (int page = 1; page <= 2; page++) {
			String text = pages.get(page - 1);
			assertTrue(text.contains("Report header") && text.contains("Report footer") && text.contains("Body of page " + page), text);
		}
	}

	@Test
	void pageSetupChangesTheDefaultsOrOnePageable() throws Exception {
		J2Printer printer = new J2Printer();
		printer.setOrientation(J2Printer.PORTRAIT);
		Boxes boxes = new Boxes();

		// showPageSetupDialog blocks while its modal dialog is open, so it runs on a background
		// thread while this thread clicks through the dialog.
		Thread setup = inBackground(() -> printer.showPageSetupDialog(boxes));
		Dialog dialog = showingWindow(Dialog.class);
		click(dialog, "Landscape");
		click(dialog, "OK");
		setup.join(30000);
		// Passing a pageable puts the chosen landscape format on that pageable and leaves the
		// printer's own orientation at portrait.
		assertEquals(PageFormat.LANDSCAPE, boxes.getPageFormat().getOrientation());
		assertEquals(J2Printer.PORTRAIT, printer.getOrientation());

		PageFormat[] chosen = new PageFormat[1];
		// Without a pageable the choice becomes the printer's default orientation and margins. The
		// returned format's imageable origin in points equals the margins in inches times 72.
		setup = inBackground(() -> chosen[0] = printer.showPageSetupDialog());
		dialog = showingWindow(Dialog.class);
		click(dialog, "Landscape");
		click(dialog, "OK");
		setup.join(30000);
		assertEquals(J2Printer.LANDSCAPE, printer.getOrientation());
		assertEquals(PageFormat.LANDSCAPE, printer.getPageFormat().getOrientation());
		assertEquals(chosen[0].getImageableX(), printer.getLeftMargin() * 72, 0.001);
		assertEquals(chosen[0].getImageableY(), printer.getTopMargin() * 72, 0.001);
	}
}

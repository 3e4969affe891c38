/*
 * Drives the modal print preview dialog from a background thread, clicking its buttons on the
 * event thread and reading the printer's current preview state after each click. The tests cover
 * the settings the dialog opens with, paging, two-page display and zoom, the choice of owner
 * frame, hiding the page setup button, and printing from the preview.
 */
package com.pridarel.j2printerworks;

import static com.pridarel.j2printerworks.TestSupport.blackPages;
import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.find;
import static com.pridarel.j2printerworks.TestSupport.inBackground;
import static com.pridarel.j2printerworks.TestSupport.printedPages;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.uniqueJobName;
import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PrintPreviewDialogTest {

	@Test
	void opensWhereTheSettingsSayAndFollowsItsControls() throws Exception {
		J2Printer printer = new J2Printer();
		printer.setPrintPreviewPageNumber(2);
		printer.setPrintPreviewTwoPageDisplay(true);
		printer.setPrintPreviewString("Above the pages", "Below the pages");
		JDialog pageSetup = new JDialog();
		printer.setPrintPreviewPageSetupDialog(pageSetup);
		// showPrintPreviewDialog blocks until the dialog closes, so it runs on its own thread
		// while this one waits for the dialog to show.
		Thread preview = inBackground(() -> printer.showPrintPreviewDialog(blackPages(4)));

		PrintPreviewDialog dialog = showingWindow(PrintPreviewDialog.class);
		assertFalse(printer.isPrintPreviewClosed());
		// The preview opens at scale 0.5 on page 2 in two-page mode, as set above. The label
		// counts five pages: the four black ones plus the blank page.
		assertEquals(0.5, printer.getCurrentPrintPreviewScale());
		assertEquals(2, printer.getCurrentPrintPreviewPageNumber());
		assertTrue(printer.isCurrentPrintPreviewTwoPageDisplay());
		assertNotNull(find(dialog, JLabel.class, "2 / 5"));
		assertNotNull(find(dialog, JLabel.class, "Above the pages"));
		assertNotNull(find(dialog, JLabel.class, "Below the pages"));

		// In two-page mode the > button moves ahead two pages, from 2 to 4. Once the 2 button
		// turns two-page display off, it moves ahead one, to 5, the last page, where > is
		// disabled.
		click(dialog, ">");
		assertEquals(4, printer.getCurrentPrintPreviewPageNumber());
		click(dialog, "2");
		assertFalse(printer.isCurrentPrintPreviewTwoPageDisplay());
		click(dialog, ">");
		assertEquals(5, printer.getCurrentPrintPreviewPageNumber());
		assertFalse(find(dialog, JButton.class, ">").isEnabled());
		click(dialog, "<");
		assertEquals(4, printer.getCurrentPrintPreviewPageNumber());
		// The steps fit multiplying or dividing by 1.25: 0.5 × 1.25 = 0.625, then 0.625 / 1.25 /
		// 1.25 = 0.4.
		click(dialog, "+");
		assertEquals(0.625, printer.getCurrentPrintPreviewScale());
		click(dialog, "-");
		click(dialog, "-");
		assertEquals(0.4, printer.getCurrentPrintPreviewScale());

		// The Page Setup button shows the dialog given to setPrintPreviewPageSetupDialog, which is
		// disposed here so it does not stay open after the test.
		click(dialog, "Page Setup");
		assertTrue(pageSetup.isVisible());
		pageSetup.dispose();

		// Close ends the blocking call, so the thread can be joined and isPrintPreviewClosed turns
		// true.
		click(dialog, "Close");
		preview.join(30000);
		assertFalse(preview.isAlive());
		assertTrue(printer.isPrintPreviewClosed());
	}

	@Test
	void opensOverAFrameItsParentAndOtherwiseOverANewFrame() throws Exception {
		J2Printer printer = new J2Printer();
		// Hiding the Page Setup button leaves it in the dialog but invisible, so find still
		// reaches it.
		printer.showPrintPreviewPageSetupButton(false);
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		// A null owner, a panel and a frame are tried in turn. Only a frame becomes the dialog's
		// owner; for the others, the owner is a Frame other than the test's frame.
		Component[] owners = {null, panel, frame};
		for (Component owner : owners) {
			Thread preview = inBackground(() -> printer.showPrintPreviewDialog(owner));
			PrintPreviewDialog dialog = showingWindow(PrintPreviewDialog.class);
			assertFalse(find(dialog, JButton.class, "Page Setup").isVisible());
			if (owner == frame) {
				assertSame(frame, dialog.getOwner());
			} else {
				assertTrue(dialog.getOwner() instanceof Frame && dialog.getOwner() != frame);
			}
			click(dialog, "Close");
			preview.join(30000);
		}
	}

	@Test
	void printsWhatItShowsOnceClosedWithPrint() throws Exception {
		J2Printer printer = new J2Printer();
		// With no print dialog, the Print button sends the previewed pages straight to the
		// printer, and two black pages plus the blank page give three PDF pages.
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		printer.setPrintJobName(uniqueJobName("preview"));
		Thread preview = inBackground(() -> printer.showPrintPreviewDialog(blackPages(2)));

		click(showingWindow(PrintPreviewDialog.class), "Print");
		preview.join(60000);

		assertEquals(3, printedPages(printer.getPrintJobName()).size());
	}
}

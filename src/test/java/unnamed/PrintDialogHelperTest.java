/*
 * Drives the PrintDialogHelper window that PrintPreview opens. Each blocking start runs on a
 * background thread while the test thread finds the window and clicks its buttons by label. The
 * tests check the preview's dialog state around those clicks, printing by closing with Print, and
 * which page format a page setup dialog changes.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.blackPages;
import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.find;
import static com.pridarel.j2printerworks.TestSupport.inBackground;
import static com.pridarel.j2printerworks.TestSupport.printedPages;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.uniqueJobName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PrintDialogHelperTest {

	@Test
	void previewsFromEachStartWithItsControls() throws Exception {
		PrintPreview preview = new PrintPreview();
		preview.setPageAlignment(2);
		preview.setPageNumbersVisible(true);
		JDialog pageSetup = new JDialog();
		// The Page Setup button is expected to show the dialog given here.
		preview.setOwnerDialog(pageSetup);
		JFrame frame = new JFrame();
		preview.setPageable(blackPages(4));
		// Three ways to open the preview dialog; each blocks until the dialog closes, so each runs
		// on its own thread below.
		Runnable[] starts = {
			() -> preview.printPageableWithParent(blackPages(4)),
			() -> preview.printIntoContainer(new JPanel(), blackPages(4)),
			() -> preview.runPrintWithCursor(frame)};

		for (Runnable start : starts) {
			Thread shown = inBackground(start);
			PrintDialogHelper dialog = showingWindow(PrintDialogHelper.class);
			// Auto-update is expected off while the dialog is open and back on after Close.
			assertFalse(preview.isAutoUpdate());
			assertEquals(2, preview.getDialogMode());
			assertTrue(preview.isDialogFlag());
			// '>' moves the mode from 2 to 4, the '2' button clears the flag, and '+' sets the
			// width to 0.625.
			click(dialog, ">");
			assertEquals(4, preview.getDialogMode());
			click(dialog, "2");
			assertFalse(preview.isDialogFlag());
			click(dialog, "+");
			assertEquals(0.625, preview.getDialogWidth());
			click(dialog, "Page Setup");
			assertTrue(pageSetup.isVisible());
			// Hidden again so that the next round's Page Setup click is seen to show it once more.
			pageSetup.setVisible(false);
			// Only the start given the frame is checked for using it as the dialog's owner.
			assertTrue(start != starts[2] || dialog.getOwner() == frame);
			click(dialog, "Close");
			// join does not fail when its 30 seconds run out; the isAutoUpdate check after it
			// catches a dialog that did not close.
			shown.join(30000);
			assertTrue(preview.isAutoUpdate());
		}
	}

	@Test
	void printsOnceClosedWithPrintAndHidesPageSetupWhenNotWorking() throws Exception {
		PrintPreview preview = new PrintPreview();
		// With working false, the Page Setup button is expected to be hidden. With no print dialog
		// and no background thread, Print finishes the job before the start returns.
		preview.setWorking(false);
		preview.setShowPrintDialog(false);
		preview.setPrintInBackground(false);
		preview.setJobName(uniqueJobName("helper"));
		Thread shown = inBackground(() -> preview.printPageableWithParent(blackPages(2)));

		PrintDialogHelper dialog = showingWindow(PrintDialogHelper.class);
		assertFalse(find(dialog, JButton.class, "Page Setup").isVisible());
		click(dialog, "Print");
		shown.join(60000);

		// Two black pages come out as three printed pages, the extra page the other tests also
		// see.
		assertEquals(3, printedPages(preview.getJobName()).size());
	}

	@Test
	void pageDialogChangesTheDefaultsOrOneHolder() throws Exception {
		PrintPreview preview = new PrintPreview();
		PageFormatHolder holder = new PageFormatHolderTest.Boxes();

		// The Landscape choice made here is expected to reach only this holder, leaving the
		// preview's own format portrait.
		Thread setup = inBackground(() -> preview.pageDialogFor(holder));
		click(showingWindow(Dialog.class), "Landscape");
		click(showingWindow(Dialog.class), "OK");
		setup.join(30000);
		assertEquals(PageFormat.LANDSCAPE, holder.getPageFormat().getOrientation());
		assertEquals(PageFormat.PORTRAIT, preview.getPageFormat().getOrientation());

		// With no holder, the dialog changes the preview's defaults, so both its PageFormat and
		// its paper orientation become landscape.
		setup = inBackground(() -> preview.pageDialog());
		click(showingWindow(Dialog.class), "Landscape");
		click(showingWindow(Dialog.class), "OK");
		setup.join(30000);
		assertEquals(PageFormat.LANDSCAPE, preview.getPageFormat().getOrientation());
		assertEquals(PageFormat.LANDSCAPE, preview.getPaperOrientation());
	}
}

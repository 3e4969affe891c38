/*
 * Tests PrintPreview's printing paths and helpers: background and direct printing, joining and
 * building Pageables, the margin getters, deepCopy and the about window. Printing goes through a
 * real PrinterJob, so each job gets a unique name, and printedPages later finds the printed pages
 * by that name.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.blackPages;
import static com.pridarel.j2printerworks.TestSupport.printedPages;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.uniqueJobName;
import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrintPreviewTest {

	@Test
	void printsInTheBackgroundAndDirectlyWithTheBlankPage() throws Exception {
		PrinterJob job = PrinterJob.getPrinterJob();
		PrintPreview preview = new PrintPreview("Quarterly report 2026", job);
		preview.setShowPrintDialog(false);
		preview.setJobName(uniqueJobName("background"));
		int[] lastPage = new int[1];
		// Keeps the highest current page seen by any property change, because the counter is
		// expected to be back at 0 once printing ends.
		preview.addPropertyChangeListener(e -> lastPage[0] = Math.max(lastPage[0], preview.getCurrentPage()));

		// printPageable returns at once with busy set; the three pages print as four, the last one
		// the blank page named in the test.
		preview.printPageable(blackPages(3));
		assertTrue(preview.isBusy());
		// waitUntil polls with a limit of 60 while the background print is still busy.
		waitUntil(() -> !preview.isBusy(), 60);
		assertEquals(4, lastPage[0]);
		assertEquals(0, preview.getCurrentPage());
		assertEquals(4, printedPages(preview.getJobName()).size());
		// the background thread prints with the preview's own job
		assertEquals(preview.getJobName(), job.getJobName());

		// In the foreground, print returns only after the job, so busy is already false with no
		// wait; it is expected to print the same four pages again.
		preview.setPrintInBackground(false);
		preview.setJobName(uniqueJobName("direct"));
		preview.print();
		assertFalse(preview.isBusy());
		assertEquals(4, printedPages(preview.getJobName()).size());
	}

	@Test
	void joinsPageablesAndPutsSeveralOnASheet() {
		PrintPreview preview = new PrintPreview();
		Book first = blackPages(2);
		Book second = blackPages(1);

		// Appending one page to two gives three, and index 2 holds second's page 0 as the same
		// Printable object; appending an empty Book gives back the first Pageable itself.
		Pageable appended = preview.appendPageable(first, second);
		assertEquals(3, appended.getNumberOfPages());
		assertSame(second.getPrintable(0), appended.getPrintable(2));
		assertSame(first, preview.appendPageable(first, new Book()));

		// Pages are joined in Vector order: second's single page comes first, so first's page 0
		// lands at index 1.
		Pageable built = preview.buildPageable(new Vector<>(Arrays.asList(second, first)));
		assertEquals(3, built.getNumberOfPages());
		assertSame(first.getPrintable(0), built.getPrintable(1));

		// setPageable and then addPageable give the preview 2 + 1 pages.
		preview.setPageable(first);
		preview.addPageable(second);
		preview.setPagesPerSheet(2);
		assertEquals(3, preview.getPrintablePageable().getNumberOfPages());
	}

	@Test
	void marginsAreReadBackUnderTheNamesTheyWereSetUnder() {
		PrintPreview preview = new PrintPreview();
		// Four different values, so a getter that reads another margin's value fails.
		preview.setLeftMargin(0.5);
		preview.setTopMargin(0.75);
		preview.setRightMargin(1.0);
		preview.setBottomMargin(1.25);

		assertEquals(0.5, preview.getLeftMargin());
		assertEquals(0.75, preview.getTopMargin());
		assertEquals(1.0, preview.getRightMargin());
		assertEquals(1.25, preview.getBottomMargin());
	}

	@Test
	void copiesSerializableObjectsOnly() {
		ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
		// An ArrayList of Strings is serializable, so its copy must be equal to it. A plain Object
		// is not, and that failure must come out as PreviewException.
		assertEquals(list, PrintPreview.deepCopy(list));
		assertThrows(PreviewException.class, () -> PrintPreview.deepCopy(new Object()));
	}

	@Test
	void theAboutWindowIsDisposedWhenClosed() throws Exception {
		PrintPreview.showAbout(new String[0]);
		JFrame about = showingWindow(JFrame.class);
		// Sends WINDOW_CLOSING on the event thread as the close button would; the frame no longer
		// being displayable shows that closing disposes it.
		SwingUtilities.invokeAndWait(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
		assertFalse(about.isDisplayable());
	}
}

/*
 * Checks how J2Printer runs a print job: on its own thread or on the caller's, with or without the
 * print dialog, how it reports progress and failure, and how it appends an extra blank page. Each
 * printing test uses a unique job name, so printedPages can find that job's output and count its
 * pages. The other tests cover n-up sheets, joining and merging pageables, and copying
 * serializable objects.
 */
package com.pridarel.j2printerworks;

import static com.pridarel.j2printerworks.TestSupport.blackPages;
import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.isDark;
import static com.pridarel.j2printerworks.TestSupport.printedFile;
import static com.pridarel.j2printerworks.TestSupport.printedPages;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.uniqueJobName;
import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class J2PrinterPrintTest {

	@Test
	void printsInItsOwnThreadFollowingThePagesAndAddsTheBlankPage() throws Exception {
		PrinterJob job = PrinterJob.getPrinterJob();
		J2Printer printer = new J2Printer(job);
		printer.setPrintDialogUsed(false);
		printer.setPrintJobName(uniqueJobName("thread"));
		List<Integer> pagesSeen = new ArrayList<>();
		printer.addPropertyChangeListener(e -> {
			// Each property change records the page being printed, skipping a repeat of the last
			// value, so pagesSeen holds the distinct sequence of pages as the job moves through
			// them.
			if (pagesSeen.isEmpty() || pagesSeen.get(pagesSeen.size() - 1) != printer.getPageBeingPrinted()) {
				pagesSeen.add(printer.getPageBeingPrinted());
			}
		});

		// With the default separate thread, print returns while the job is still running, which
		// isPrinting confirms.
		printer.print(blackPages(3));
		assertTrue(printer.isPrinting());
		waitUntil(() -> !printer.isPrinting(), 60);

		assertEquals(0, printer.getPageBeingPrinted());
		// The sequence starts and ends at 0, with pages 1 to 4 in between: the three black pages
		// and then the appended blank one.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 0), pagesSeen);
		assertEquals(4, printedPages(printer.getPrintJobName()).size());
		// the thread prints with the printer's own job
		assertEquals(printer.getPrintJobName(), job.getJobName());
	}

	@Test
	void printsInTheCallingThreadWithAKeyThatIsNotValid() throws Exception {
		// The constructor takes a key; one that does not validate still leaves the extra blank
		// page, so the job has four pages.
		J2Printer printer = new J2Printer("Quarterly report 2026");
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		printer.setPrintJobName(uniqueJobName("direct"));

		// With the separate thread off, print returns only after the job is done, so isPrinting is
		// already false.
		printer.print(blackPages(3));

		assertFalse(printer.isPrinting());
		assertEquals(0, printer.getPageBeingPrinted());
		assertEquals(4, printedPages(printer.getPrintJobName()).size());
	}

	@Test
	void aPrinterErrorEndsThePrintingAndIsThrown() {
		J2Printer printer = new J2Printer();
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		printer.setPrintJobName(uniqueJobName("failing"));
		Book book = new Book();
		// The Printable always throws, so the job fails on its first page.
		book.append((g, pf, index) -> {
			throw new PrinterException("out of paper");
		}, new PageFormat());
		// getLocation is read before printing and compared afterwards, to show that the failure
		// leaves it unchanged.
		Point location = printer.getLocation();

		// The PrinterException reaches the caller wrapped in a RuntimeException whose message
		// keeps the original text, and the state is reset to not printing on page 0.
		RuntimeException e = assertThrows(RuntimeException.class, () -> printer.print(book));
		assertTrue(e.getMessage().contains("out of paper"));
		assertFalse(printer.isPrinting());
		assertEquals(0, printer.getPageBeingPrinted());
		assertEquals(location, printer.getLocation());
	}

	@Test
	void keysOfAnyLengthAreNotValidAndAddTheBlankPage() {
		J2Printer printer = new J2Printer();
		printer.setPageable(blackPages(2));
		// Null, empty and keys of several lengths and formats all fail validation, so each one
		// leaves the two-page pageable at three pages.
		for (String key : new String[] {null, "", "ABCDEF", "123456-789012", "1234 5678 9012 3456 7890 1234"}) {
			printer.setParam(key);
			assertEquals(3, printer.getPageable().getNumberOfPages(), "key " + key);
		}
	}

	@Test
	void cancellingThePrintDialogPrintsNothing() throws Exception {
		J2Printer printer = new J2Printer();
		printer.setPrintJobName(uniqueJobName("cancelled"));

		// With the dialog in use, print opens it from the printing thread. Pressing Cancel ends
		// the job without output and sets the dialog response to false.
		printer.print(blackPages(1));
		click(showingWindow(Dialog.class), "Cancel");
		waitUntil(() -> !printer.isPrinting(), 30);

		assertFalse(printer.isPrintDialogResponse());
		// The five-second wait gives any output time to appear, so the null check shows that no
		// job reached the printer.
		Thread.sleep(5000);
		assertNull(printedFile(printer.getPrintJobName()));
	}

	@Test
	void nUpPrintsThePagesScaledSideBySideOnEachSheet() throws Exception {
		J2Printer printer = new J2Printer();
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		printer.setPrintJobName(uniqueJobName("nup"));
		printer.setPageable(blackPages(3));
		// With two pages per sheet, the first sheet holds pages 1 and 2 side by side and scaled
		// down. The upper quarters of both halves are therefore dark, while the lower middle is
		// white.
		printer.setNup(2);

		BufferedImage sheet = printer.getPageImage(1);
		int w = sheet.getWidth();
		int h = sheet.getHeight();
		assertTrue(isDark(sheet, w / 4, h / 4) && isDark(sheet, 3 * w / 4, h / 4));
		assertFalse(isDark(sheet, w / 2, 3 * h / 4));

		printer.print();
		assertEquals(3, printedPages(printer.getPrintJobName()).size());
	}

	@Test
	void joinsPageablesInOrder() {
		J2Printer printer = new J2Printer();
		Book first = blackPages(2);
		Book second = blackPages(1);
		Book empty = new Book();

		// joinPageables keeps the same Printable objects and moves the second pageable's indices
		// after the first's. When either side is empty, it returns the other pageable itself
		// rather than a new one.
		Pageable joined = printer.joinPageables(first, second);
		assertEquals(3, joined.getNumberOfPages());
		assertSame(first.getPrintable(1), joined.getPrintable(1));
		assertSame(second.getPrintable(0), joined.getPrintable(2));
		assertSame(second, printer.joinPageables(empty, second));
		assertSame(first, printer.joinPageables(first, empty));

		// mergePageables joins the pageables in the Vector's order, so second's page comes first.
		Pageable merged = printer.mergePageables(new Vector<>(Arrays.asList(second, first)));
		assertEquals(3, merged.getNumberOfPages());
		assertSame(second.getPrintable(0), merged.getPrintable(0));

		// addPageable appends to the current pageable, and getPageable then also counts the blank
		// page: 2 + 1 + 1 = 4.
		printer.setPageable(first);
		printer.addPageable(second);
		Pageable printed = printer.getPageable();
		assertEquals(4, printed.getNumberOfPages());
		assertSame(second.getPrintable(0), printed.getPrintable(2));
	}

	@Test
	void clonesSerializableObjectsOnly() {
		ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
		// clone returns an equal but distinct list, while a plain Object, which is not
		// serializable, is rejected with CloneException.
		Object copy = J2Printer.clone(list);
		assertEquals(list, copy);
		assertTrue(copy != list);

		assertThrows(CloneException.class, () -> J2Printer.clone(new Object()));
	}
}

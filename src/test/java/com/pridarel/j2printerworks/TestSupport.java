/*
 * Helpers shared by the tests. They build pages that fill their imageable area black, measure dark
 * pixels in rendered page images, and find a print job's PDF output and read its text page by
 * page. They also poll until a condition holds, and find and click Swing components in windows
 * that a background thread has opened. waitFor is the single polling loop under waitUntil,
 * showingWindow and printedPages, so each of them gives up with a test failure instead of hanging.
 */
package com.pridarel.j2printerworks;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/** Windows under Xvfb and the PDFs that the cups-pdf printer writes into ~/PDF. */
public class TestSupport {

	/**
	 * The directory, under the user's home, where printed jobs are expected to appear as PDF
	 * files.
	 */
	public static final File PDF_DIRECTORY = new File(System.getProperty("user.home"), "PDF");

	/** A job name that no earlier job has used. */
	public static String uniqueJobName(String prefix) {
		// The name carries the current time in milliseconds, so its file can be told apart from
		// files left by earlier runs.
		return prefix + System.currentTimeMillis();
	}

	/** A book of pages, each page filled black over its imageable area. */
	public static Book blackPages(int pages) {
		Printable black = new Printable() {
			public int print(Graphics g, PageFormat pf, int index) {
				g.setColor(Color.black);
				g.fillRect((int) pf.getImageableX(), (int) pf.getImageableY(), (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
				return PAGE_EXISTS;
			}
		};
		Book book = new Book();
		// One Printable and one default PageFormat are appended for every page, so all pages are
		// identical.
		book.append(black, new PageFormat(), pages);
		return book;
	}

	public static boolean isDark(BufferedImage image, int x, int y) {
		Color color = new Color(image.getRGB(x, y));
		// A pixel is dark when its red, green and blue values sum to less than 384, the midpoint
		// of their 0 to 765 range, so pure black (0) and pure white (765) fall clearly on either
		// side.
		return color.getRed() + color.getGreen() + color.getBlue() < 3 * 128;
	}

	/** Counts the dark pixels of a rectangle of the image. */
	public static int darkPixels(BufferedImage image, int x0, int y0, int width, int height) {
		int dark = 0;
		for (int y = y0; y < y0 + height; y++) {
			for (int x = x0; x < x0 + width; x++) {
				if (isDark(image, x, y)) {
					dark++;
				}
			}
		}
		return dark;
	}

	/** The runs of dark pixels down one column of a page image, each as its first and last row. */
	public static List<int[]> darkRuns(BufferedImage image, int x) {
		List<int[]> runs = new ArrayList<>();
		for (int y = 0; y < image.getHeight(); y++) {
			if (isDark(image, x, y)) {
				// A new run starts unless the last run ended on the previous row, and either way
				// the run's last row then moves to y. A column dark at rows 10 to 12 and at row 20
				// therefore yields [10, 12] and [20, 20].
				if (runs.isEmpty() || runs.get(runs.size() - 1)[1] != y - 1) {
					runs.add(new int[] {y, y});
				}
				runs.get(runs.size() - 1)[1] = y;
			}
		}
		return runs;
	}

	/** The text of each page of the PDF that a job printed, waiting for cups-pdf to write it. */
	public static List<String> printedPages(String jobName) throws Exception {
		File pdf = waitFor(() -> printedFile(jobName), 90);
		// The file may still be growing when it first appears, so its length is read once a second
		// until two readings agree.
		long size = -1;
		while (size != pdf.length()) {
			size = pdf.length();
			Thread.sleep(1000);
		}
		List<String> pages = new ArrayList<>();
		// Each page's text is taken by setting the start and end page to the same one-based
		// number.
		try (PDDocument document = Loader.loadPDF(pdf)) {
			PDFTextStripper stripper = new PDFTextStripper();
			for (int page = 1; page <= document.getNumberOfPages(); page++) {
				stripper.setStartPage(page);
				stripper.setEndPage(page);
				pages.add(stripper.getText(document));
			}
		}
		return pages;
	}

	/** The PDF of a job, or null while there is none. */
	public static File printedFile(String jobName) {
		File[] files = PDF_DIRECTORY.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			// The character after the job name must not be a letter or digit, so the job thread12
			// does not match the file of job thread123.
			if (name.startsWith(jobName) && !Character.isLetterOrDigit(name.charAt(jobName.length()))) {
				return files[i];
			}
		}
		return null;
	}

	/** Calls until the answer is not null, failing after the given seconds. */
	public static <T> T waitFor(Callable<T> call, int seconds) throws Exception {
		// The deadline is computed as a long, so seconds times 1000 cannot overflow an int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		T answer;
		while ((answer = call.call()) == null) {
			// The call is always tried at least once, and fail throws, which ends the loop once
			// the deadline has passed.
			if (System.currentTimeMillis() > end) {
				fail("waited " + seconds + " s in vain");
			}
			Thread.sleep(100);
		}
		return answer;
	}

	public static void waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
		// A false condition maps to null, so waitFor keeps polling; true maps to a non-null value,
		// which ends it.
		waitFor(() -> condition.call() ? Boolean.TRUE : null, seconds);
	}

	/** The showing window of the given class, once it shows. */
	public static <T extends Window> T showingWindow(Class<T> type) throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Only a window of the type that is showing counts, so hidden or disposed windows
				// of that type are passed over.
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			return null;
		}, 30);
	}

	/** The component of the given class inside a container whose text, where it has one, is the given text. */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			// The search is depth first in component order and returns the first match. A null
			// text matches any component of the type, and components other than buttons and labels
			// match only a null text.
			if (type.isInstance(component) && (text == null || text.equals(textOf(component)))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String textOf(Component component) {
		if (component instanceof AbstractButton) {
			return ((AbstractButton) component).getText();
		}
		if (component instanceof javax.swing.JLabel) {
			return ((javax.swing.JLabel) component).getText();
		}
		return null;
	}

	/** Clicks the button of the container that has the given text, on the event thread. */
	public static void click(Container container, String text) throws Exception {
		AbstractButton button = find(container, AbstractButton.class, text);
		if (button == null) {
			fail("no button " + text);
		}
		// invokeAndWait returns only after doClick has run on the event thread, so the button's
		// listeners have run before the test goes on.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Starts a call that blocks, such as a modal dialog, in a thread of its own. */
	public static Thread inBackground(Runnable call) {
		// The returned thread lets the test join it once the dialog has closed.
		Thread thread = new Thread(call);
		thread.start();
		return thread;
	}
}

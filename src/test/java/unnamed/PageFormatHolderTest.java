/*
 * Tests PrintPreview rendering on a PageFormatHolder whose two pages are solid black boxes, so
 * every dark pixel in an image is the box, a rule line or header and footer text. One test reads
 * the layout from dark-pixel counts and from dark runs down one column. Another checks the page
 * image cache, monochrome output and JPEG saving. The last exports HTML and image files into a
 * temporary directory.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.darkPixels;
import static com.pridarel.j2printerworks.TestSupport.darkRuns;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageFormatHolderTest {

	@TempDir
	Path directory;

	/** Two pages whose bodies are black boxes. */
	static class Boxes extends PageFormatHolder {
		/**
		 * Holds the width and height of the last body paintBody was given, so the test can compare
		 * them with the preview's page width.
		 */
		double[] box = new double[2];

		public int getNumberOfPages() {
			return 2;
		}

		protected void paintBody(Graphics2D g, int page, double width, double height) {
			box[0] = width;
			box[1] = height;
			// Rounding up with ceil makes the box cover the whole fractional body, so no light row
			// or column is left inside it.
			g.fillRect(0, 0, (int) Math.ceil(width), (int) Math.ceil(height));
		}
	}

	@Test
	void paintsTheSettingsOfPrintPreviewOnEveryPage() {
		PrintPreview preview = new PrintPreview();
		Boxes boxes = new Boxes();
		preview.setPageable(boxes);
		preview.setQuaternaryValueAll("Report header");
		preview.setIntAll(PageLayout.LINE_UNDER);
		preview.setSecondaryValueAll("Report footer");
		preview.setIntSecondaryAll(PageLayout.LINE_UNDER);
		preview.setLeftMargin(1.0);
		preview.setHeaderHeight(0.5);
		preview.setSpacing(0.5);
		// 0 is PageFormat.LANDSCAPE; the check below expects every image to be wider than it is
		// tall.
		preview.setPaperOrientation(0);
		preview.setDefaultLayout(5);

		for (int page = 1; page <= 2; page++) {
			BufferedImage image = preview.renderPage(page);
			assertTrue(image.getWidth() > image.getHeight());
			assertEquals(preview.getPageWidth(), boxes.box[0] * 0.5, 0.001);
			// The first 72 pixel columns must stay blank, which is the strip the 1.0 left margin
			// is expected to cover.
			assertEquals(0, darkPixels(image, 0, 0, 72, image.getHeight()));
			// The column three quarters across is expected to cross exactly three dark stretches:
			// the line under the header, the body box and the line under the footer. Each run is
			// read as a start and an end row.
			List<int[]> runs = darkRuns(image, image.getWidth() * 3 / 4);
			assertEquals(3, runs.size());
			// Header text is looked for above the first line, in the 200 columns right of the
			// margin.
			assertTrue(darkPixels(image, 72, 0, 200, runs.get(0)[0]) > 0);
			// The white gap below the header line must be at least 36 rows; at the 72 pixels that
			// 1.0 gave for the margin, that is what 0.5 gives.
			assertTrue(runs.get(1)[0] - runs.get(0)[1] >= 36);
			// The body run's height is compared with getPageDimension(1) on page 1 and
			// getPageDimension(0) on page 2, within 2 pixels for rounding and the ceil in
			// paintBody.
			assertEquals(preview.getPageDimension(page == 1 ? 1 : 0), runs.get(1)[1] - runs.get(1)[0] + 1, 2);
			// Footer text is looked for only below the footer line and only in the middle third of
			// the width.
			assertTrue(darkPixels(image, image.getWidth() / 3, runs.get(2)[1] + 1, image.getWidth() / 3, image.getHeight() - runs.get(2)[1] - 1) > 0);
		}
	}

	@Test
	void rendersKeepsAndSavesPageImages() throws Exception {
		PrintPreview preview = new PrintPreview();
		Boxes boxes = new Boxes();
		preview.setPageable(boxes);
		preview.setPreviewPage(1);

		// The same page, scale and flags give back the same image object. Rendering page 2
		// replaces it, so asking for page 1 again builds a new image, which shows only one page
		// image is kept.
		BufferedImage first = preview.renderPage(boxes, 1, 1.0, true, false);
		assertSame(first, preview.renderPage(boxes, 1, 1.0, true, false));
		preview.renderPage(boxes, 2, 1.0, true, false);
		assertNotSame(first, preview.renderPage(boxes, 1, 1.0, true, false));
		// Pages run 1 to 3 here (the two boxes plus the extra page the export test also finds), so
		// 4 is out of range.
		assertThrows(IndexOutOfBoundsException.class, () -> preview.renderPage(4));

		preview.setPreviewEnabled(true);
		// With preview enabled and the first flag false, a render at scale 0.5 is expected to be a
		// one-bit TYPE_BYTE_BINARY image.
		BufferedImage monochrome = preview.renderPage(boxes, 1, 0.5, false, false);
		assertEquals(BufferedImage.TYPE_BYTE_BINARY, monochrome.getType());

		File jpeg = directory.resolve("page.jpg").toFile();
		preview.saveJpeg(monochrome, jpeg.getPath());
		// Reading the file back with ImageIO and matching its width shows a real JPEG was written.
		assertEquals(monochrome.getWidth(), ImageIO.read(jpeg).getWidth());
	}

	@Test
	void exportsThePagesAsHtmlAndAsImageFiles() throws Exception {
		PrintPreview preview = new PrintPreview();
		preview.setPageable(new Boxes());

		preview.exportHtml(directory.toString(), "report", 0.25);
		// with the hidden suffixes blank, the index overwrites the main page and each JPEG its page file
		assertTrue(directory.resolve("report").toFile().isFile());
		for (int page = 1; page <= 3; page++) {
			assertTrue(ImageIO.read(directory.resolve("report" + page).toFile()).getWidth() > 0);
		}

		// without a directory the files go into the current one
		String name = "export" + System.nanoTime();
		// The nanoTime suffix keeps these files in the working directory apart from other runs.
		// The finally block deletes the page file and images 1 to 3 even when the assertion fails.
		try {
			preview.exportHtml(null, name, 0.25);
			assertTrue(new File(name + "1").isFile());
		} finally {
			for (int page = 0; page <= 3; page++) {
				new File(page == 0 ? name : name + page).delete();
			}
		}

		// One file per page is expected, named base, page number, a dot and the format, each as
		// wide as renderPage makes that page.
		preview.exportToFile(directory.resolve("page").toString(), "png");
		for (int page = 1; page <= 3; page++) {
			BufferedImage image = ImageIO.read(directory.resolve("page" + page + ".png").toFile());
			assertEquals(preview.renderPage(page).getWidth(), image.getWidth());
		}
	}
}

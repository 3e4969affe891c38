/*
 * Covers how J2Printer renders pages to images: their size at a given zoom, the cache of recent
 * images, monochrome output, and writing images as JPEG files and as a set of HTML pages. The
 * black pages use the default PageFormat, so at zoom 1 a page image is 612 by 792 pixels with a
 * 468 by 648 black imageable area.
 */
package com.pridarel.j2printerworks;

import static com.pridarel.j2printerworks.TestSupport.blackPages;
import static com.pridarel.j2printerworks.TestSupport.darkPixels;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageImageTest {

	@TempDir
	Path directory;

	@Test
	void drawsEachPageAtItsSizeTimesTheZoom() {
		J2Printer printer = new J2Printer();
		Book book = blackPages(2);
		printer.setPageable(book);

		// Page numbers here start at 1. Page 3 exists only because the printer appends a blank
		// page to the two-page book, and 0 and 4 fall outside the range.
		BufferedImage image = printer.getPageImage(1);
		assertEquals(612, image.getWidth());
		assertEquals(792, image.getHeight());
		// Every pixel of the imageable area is dark and none outside it is, so the count is
		// exactly 468 × 648 = 303264.
		assertEquals(468 * 648, darkPixels(image, 0, 0, 612, 792));

		// At zoom 0.5 each side halves: 612 × 0.5 = 306 and 792 × 0.5 = 396.
		BufferedImage half = printer.getPageImage(2, 0.5, false, false);
		assertEquals(306, half.getWidth());
		assertEquals(396, half.getHeight());

		BufferedImage blank = printer.getPageImage(3);
		assertEquals(0, darkPixels(blank, 0, 0, blank.getWidth(), blank.getHeight()));

		assertThrows(IndexOutOfBoundsException.class, () -> printer.getPageImage(0));
		assertThrows(IndexOutOfBoundsException.class, () -> printer.getPageImage(4));
	}

	@Test
	void keepsAsManyImagesAsItHasBuffers() {
		J2Printer printer = new J2Printer();
		Book book = blackPages(3);
		// With two buffers the printer keeps at most two images. A request that matches a kept
		// image in pageable, page, zoom and both boolean flags returns that same object.
		printer.setNumberOfPageImageBuffers(2);

		BufferedImage first = printer.getPageImage(book, 1, 1.0, true, false);
		assertSame(first, printer.getPageImage(book, 1, 1.0, true, false));
		// Changing either boolean argument gives a new image rather than the cached one.
		assertNotSame(first, printer.getPageImage(book, 1, 1.0, true, true));
		assertNotSame(first, printer.getPageImage(book, 1, 1.0, false, false));

		BufferedImage cached = printer.getPageImage(book, 1, 1.0, true, false);
		printer.getPageImage(book, 2, 1.0, true, false);
		assertSame(cached, printer.getPageImage(book, 1, 1.0, true, false));
		// Requesting page 3 and then page 2 takes both buffers and pushes page 1 out, so the next
		// request for page 1 draws a new image.
		printer.getPageImage(book, 3, 1.0, true, false);
		printer.getPageImage(book, 2, 1.0, true, false);
		assertNotSame(cached, printer.getPageImage(book, 1, 1.0, true, false));
	}

	@Test
	void drawsMonochromeImagesWhenAsked() {
		J2Printer printer = new J2Printer();
		Book book = blackPages(1);
		BufferedImage colour = printer.getPageImage(book, 1, 1.0, true, false);
		assertEquals(BufferedImage.TYPE_INT_RGB, colour.getType());

		// The monochrome setting switches the image to one bit per pixel, and the black area still
		// counts exactly.
		printer.setPageImagesMonochrome(true);
		BufferedImage monochrome = printer.getPageImage(book, 1, 1.0, true, false);
		assertEquals(BufferedImage.TYPE_BYTE_BINARY, monochrome.getType());
		assertEquals(468 * 648, darkPixels(monochrome, 0, 0, 612, 792));
	}

	@Test
	void savesAnImageAsAJpeg() throws Exception {
		J2Printer printer = new J2Printer();
		File jpeg = directory.resolve("page.jpg").toFile();

		// The image is drawn at half size, and the JPEG keeps those 306 by 396 pixels.
		printer.saveImageToJPEG(printer.getPageImage(blackPages(1), 1, 0.5, false, false), jpeg.getPath());

		BufferedImage read = ImageIO.read(jpeg);
		assertEquals(306, read.getWidth());
		assertEquals(396, read.getHeight());
	}

	@Test
	void writesTheHtmlPagesWithOneJpegEachPage() throws Exception {
		J2Printer printer = new J2Printer();
		printer.setPageable(blackPages(2));

		// Zoom 0.25 gives images 612 × 0.25 = 153 pixels wide, one for each of the two pages and
		// the blank page.
		printer.printToHTML(directory.toString(), "report", 0.25);

		// with the hidden suffixes blank, the index overwrites the main page and each JPEG its page file
		assertTrue(directory.resolve("report").toFile().isFile());
		for (int page = 1; page <= 3; page++) {
			assertTrue(ImageIO.read(directory.resolve("report" + page).toFile()).getWidth() > 0);
		}
		assertEquals(153, ImageIO.read(directory.resolve("report1").toFile()).getWidth());
		// The directory holds the main file and three page files, four entries in all.
		assertEquals(4, directory.toFile().list().length);
	}
}

/*
 * Compiles the example program against the library's built classes with the system Java compiler,
 * runs it in a separate JVM with the html argument and an output directory, and checks that it
 * exits with 0 and leaves a readable image for each page.
 */
package com.pridarel.j2printerworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleTest {

	@TempDir
	Path directory;

	@Test
	void theExampleCompilesAgainstTheLibraryAndWritesItsPagesAsHtml() throws Exception {
		File classes = directory.resolve("classes").toFile();
		File html = directory.resolve("html").toFile();
		// Both directories are under the JUnit temporary directory, so each run starts empty, and
		// a false from either mkdir fails the test.
		assertTrue(classes.mkdir() && html.mkdir());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", "target/classes", "-d", classes.getPath(), "example/TextReport.java"));

		// The child JVM is the same java that runs the tests, found through java.home, and its
		// class path puts the library ahead of the example just compiled. The target/classes path
		// is relative to the working directory, so the test expects to run from the project root
		// after compiling.
		Process example = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", "target/classes" + File.pathSeparator + classes, "TextReport", "html", html.getPath()).inheritIO().start();
		// waitFor returns false if the process still runs after 60 seconds, so a hung example
		// fails here instead of blocking the build.
		assertTrue(example.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, example.exitValue());

		// three pages of text and the blank page, each a JPEG where the hidden suffixes are blank
		for (int page = 1; page <= 4; page++) {
			assertTrue(ImageIO.read(new File(html, "report" + page)).getWidth() > 0);
		}
	}
}

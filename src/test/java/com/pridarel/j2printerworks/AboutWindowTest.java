/*
 * Starts J2Printer.main in a separate JVM through a nested main class, which finds the window it
 * shows and sends that window a close event. The test passes only if that process ends on its own
 * within a minute with exit code 0.
 */
package com.pridarel.j2printerworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AboutWindowTest {

	/** Starts J2Printer's main, waits for its window and closes it as a user would. */
	public static class CloseTheAboutWindow {
		public static void main(String[] args) throws Exception {
			// The window is opened by J2Printer.main alone, just as for a user.
			J2Printer.main(args);
			Frame window = TestSupport.showingWindow(Frame.class);
			// A WINDOW_CLOSING event reaches the window's listeners as a click on the close box
			// would.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
	}

	@Test
	void mainShowsItsWindowAndClosingItEndsTheProgram() throws Exception {
		// Compiled main and test classes come first, followed by the test runner's own class path.
		String classPath = "target/classes" + File.pathSeparator + "target/test-classes" + File.pathSeparator + System.getProperty("java.class.path");
		// A separate process is used because closing the window is expected to end the whole
		// program.
		Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", classPath, CloseTheAboutWindow.class.getName()).inheritIO().start();

		// Fails when the program is still running after 60 seconds.
		assertTrue(program.waitFor(60, TimeUnit.SECONDS), "the program still runs");
		assertEquals(0, program.exitValue());
	}
}

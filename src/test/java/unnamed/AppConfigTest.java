/*
 * Tests the static helpers of AppConfig: the directories it resolves, reading resources by file
 * path or class path, the status it reports after loading, and the dialogs it shows to choose a
 * directory or report an error. The dialogs are modal, so each one is opened on a background
 * thread and answered from the test thread through TestSupport.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.find;
import static com.pridarel.j2printerworks.TestSupport.inBackground;
import static com.pridarel.j2printerworks.TestSupport.showingWindow;
import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cg.utility.ui.Splash;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppConfigTest {

	@TempDir
	Path directory;

	@Test
	void findsItsDirectoriesResourcesAndStatus() throws Exception {
		// The empty path made absolute is the process's working directory, which every directory
		// lookup here resolves to.
		String working = new File("").getAbsolutePath();
		assertEquals(working, AppConfig.getWorkingDirectory());
		// the names of the home and temporary directories' properties are hidden and blank
		assertEquals("", AppConfig.getHomeDirectory());
		assertEquals("", AppConfig.getTempDirectory());
		assertEquals(working, AppConfig.findDefaultDirectory());
		assertEquals(working, AppConfig.getBaseDirectory());
		assertEquals(working, AppConfig.resolveAbsoluteDirectory());
		assertEquals(working, AppConfig.resolveCacheFile());
		assertFalse(AppConfig.isDebugMode());

		// resolveInstallDir, given a fresh Splash, yields the working directory, and getInstallDir
		// returns the same afterwards.
		Splash splash = new Splash();
		assertEquals(working, AppConfig.resolveInstallDir(splash));
		assertEquals(working, AppConfig.getInstallDir());

		// readResourceBytes accepts both a file path and a class-path name such as
		// unnamed/AppConfig.class. For a path found in neither place, it returns an empty array
		// rather than null.
		Path file = Files.write(directory.resolve("banner.txt"), new byte[] {1, 2, 3});
		assertArrayEquals(new byte[] {1, 2, 3}, AppConfig.readResourceBytes(file.toString()));
		assertTrue(AppConfig.readResourceBytes("unnamed/AppConfig.class").length > 0);
		assertEquals(0, AppConfig.readResourceBytes(directory.resolve("missing").toString()).length);
		// For the same missing path, getResourceStream gives null, unlike readResourceBytes.
		assertNull(AppConfig.getResourceStream(directory.resolve("missing").toString()));
		AppConfig.printBanner(new String[0]);

		// The status is polled rather than read once, since it reaches the working directory only
		// some time after loadConfig is called.
		AppConfig.setStatus("loading");
		AppConfig.loadConfig();
		waitUntil(() -> working.equals(AppConfig.currentStatus), 30);
	}

	@Test
	void promptsForADirectoryAfterShowingWhatIsWrongWithThePath() throws Exception {
		String[] chosen = new String[1];
		// The prompt shows a first dialog, then a message naming the path, then a file chooser,
		// and each is answered in turn before the prompt thread returns.
		Thread prompt = inBackground(() -> chosen[0] = AppConfig.promptForDirectory("/no/such/directory"));

		click(showingWindow(JDialog.class), "OK");
		JDialog info = showingWindow(JDialog.class);
		assertTrue(find(info, JOptionPane.class, null).getMessage().toString().contains("/no/such/directory"));
		click(info, "OK");
		JFileChooser chooser = find(showingWindow(JDialog.class), JFileChooser.class, null);
		// The chooser's selection is changed on the event thread, and approving it makes the
		// prompt return the chosen directory's absolute path.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(directory.toFile());
			chooser.approveSelection();
		});
		prompt.join(30000);

		assertEquals(directory.toFile().getAbsolutePath(), chosen[0]);

		// cancelling the chooser keeps the path that was asked about
		prompt = inBackground(() -> chosen[0] = AppConfig.promptForDirectory("/no/such/directory"));
		click(showingWindow(JDialog.class), "OK");
		click(showingWindow(JDialog.class), "OK");
		JFileChooser cancelled = find(showingWindow(JDialog.class), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(cancelled::cancelSelection);
		prompt.join(30000);

		assertFalse(prompt.isAlive());
		assertEquals("/no/such/directory", chosen[0]);
	}

	@Test
	void showsAnErrorWithItsStackTrace() throws Exception {
		// showError blocks until its dialog is dismissed, and the dialog's message includes the
		// exception's message.
		Thread error = inBackground(() -> AppConfig.showError(new IllegalStateException("broken settings")));

		JDialog dialog = showingWindow(JDialog.class);
		assertTrue(find(dialog, JOptionPane.class, null).getMessage().toString().contains("broken settings"));
		click(dialog, "OK");
		error.join(30000);
		assertFalse(error.isAlive());
	}
}

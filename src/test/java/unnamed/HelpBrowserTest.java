/*
 * Drives a HelpBrowser window through real file: pages. Setup writes two linked HTML files into a
 * temporary directory, opens the browser on the first page on the Swing event thread, and waits
 * until that page shows. Each test then moves by a link click, by the Home button or by the
 * address field. After every move, showsPage checks that the text arrived and that the address
 * field and the window title both hold that page's URL.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.click;
import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpBrowserTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so the two pages never
	 * carry over between tests.
	 */
	@TempDir
	Path directory;

	String home;
	String second;
	HelpBrowser browser;

	@BeforeEach
	void openTheHomePage() throws Exception {
		Files.writeString(directory.resolve("home.html"), "<html><body><p>Home page</p><p><a href=\"second.html\">next</a></p></body></html>");
		Files.writeString(directory.resolve("second.html"), "<html><body><p>Second page</p></body></html>");
		// The addresses are the URL strings as URL.toString gives them, because showsPage compares
		// them exactly with the field and the title.
		home = directory.resolve("home.html").toUri().toURL().toString();
		second = directory.resolve("second.html").toUri().toURL().toString();

		// The window is built and shown on the event thread, and invokeAndWait returns only after
		// that, so browser is set before showsPage reads it.
		SwingUtilities.invokeAndWait(() -> {
			browser = new HelpBrowser(home);
			browser.setVisible(true);
		});
		showsPage(home, "Home page");
	}

	void showsPage(String address, String text) throws Exception {
		JEditorPane view = HelpBrowser.getPageView(browser);
		// Loading may finish later, so waitUntil polls with a limit of 30 until the document text
		// contains the expected words; only then are the address and title compared.
		waitUntil(() -> view.getDocument().getText(0, view.getDocument().getLength()).contains(text), 30);
		assertEquals(address, HelpBrowser.getAddressField(browser).getText());
		assertEquals(address, browser.getTitle());
	}

	@Test
	void movesByLinkAddressAndHome() throws Exception {
		JEditorPane view = HelpBrowser.getPageView(browser);
		SwingUtilities.invokeAndWait(() -> {
			try {
				String text = view.getDocument().getText(0, view.getDocument().getLength());
				// Takes the screen box at the second character of the link text "next", so the
				// click lands inside the anchor rather than on its edge.
				Rectangle link = view.modelToView2D(text.indexOf("next") + 1).getBounds();
				// A single MOUSE_CLICKED with button 1 is dispatched straight to the pane, and the
				// test expects the browser's link handling to follow it.
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					link.x + 1, link.y + link.height / 2, 1, false, MouseEvent.BUTTON1));
			} catch (Exception e) {
				// The Runnable cannot throw checked exceptions such as BadLocationException, so
				// they are wrapped; invokeAndWait then rethrows them as InvocationTargetException,
				// which fails the test.
				throw new RuntimeException(e);
			}
		});
		showsPage(second, "Second page");

		click(browser, "Home");
		showsPage(home, "Home page");

		JTextField address = HelpBrowser.getAddressField(browser);
		SwingUtilities.invokeAndWait(() -> {
			address.setText(second);
			// postActionEvent fires the field's action listeners as pressing Enter would, and the
			// test expects that to load the typed address.
			address.postActionEvent();
		});
		showsPage(second, "Second page");
	}

	@Test
	void anAddressThatCannotBeLoadedLeavesItsErrorAndTheBrowserUsable() throws Exception {
		String missing = directory.resolve("missing.html").toUri().toURL().toString();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		PrintStream standardError = System.err;
		// Autoflush sends each printed line to the buffer at once. The finally block restores the
		// real stream even if the load throws, so later tests keep their console.
		System.setErr(new PrintStream(errors, true));
		try {
			JTextField address = HelpBrowser.getAddressField(browser);
			SwingUtilities.invokeAndWait(() -> {
				address.setText(missing);
				address.postActionEvent();
			});
		} finally {
			System.setErr(standardError);
		}
		// This is checked straight after invokeAndWait with no waiting, so the error naming the
		// file must be printed while the action is handled. The buffer is also the failure
		// message, so a failing run shows what was printed.
		assertTrue(errors.toString().contains("missing.html"), errors.toString());
		assertEquals(missing, browser.getTitle());

		// Going Home after the failed load shows the browser still works.
		click(browser, "Home");
		showsPage(home, "Home page");
	}
}

/*
 * Moves a HelpBrowser to one fixed link when an action fires, through the browser's static
 * accessors. It logs the old and new pages, loads the link into the page view, navigates for any
 * non-empty link and shows it in the address field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class PageLinkListener implements ActionListener {

	private static String[] strings = { decodeString("".toCharArray()), decodeString("".toCharArray()) };

	private final HelpBrowser browser;

	private String linkUrl;

	public PageLinkListener(HelpBrowser browser, String linkUrl) {
		this.browser = browser;
		this.linkUrl = linkUrl;
	}

	public void actionPerformed(ActionEvent e) {

		// Printed before the current page is replaced, so the log shows the page being left.
		System.out.println(
				strings[1] + HelpBrowser.getCurrentPage(browser) + strings[0] + linkUrl + "");

		HelpBrowser.setCurrentPage(browser, linkUrl);

		try {

			HelpBrowser.getPageView(browser).setPage(HelpBrowser.getCurrentPage(browser));

		} catch (IOException ioError) {

			// A failed load is only logged; navigation and the address-field update still run.
			ioError.printStackTrace(System.err);

		}

		if (!HelpBrowser.getCurrentPage(browser).equals("")) {

			browser.navigate(HelpBrowser.getCurrentPage(browser));

		}

		HelpBrowser.getAddressField(browser).setText(HelpBrowser.getCurrentPage(browser));
	}

	// XORs every character with a five-value repeating key.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		int j = 0;
		while (j < length) {
			chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 77
					: j % 5 == 1 ? 107 : j % 5 == 2 ? 91 : j % 5 == 3 ? 83 : 50));
			j++;
		}
		return new String(chars).intern();
	}
}

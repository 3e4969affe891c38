/*
 * Builds a help window from an address bar, a Home button and an HTML view. Every route to a page,
 * whether Home, Enter in the address field or an activated link, creates or reuses a
 * PageLinkListener and calls its actionPerformed. Pages load synchronously, and the home page
 * loads as the constructor's last step. PageLinkListener reaches the current page, view and
 * address field through the static accessors at the end.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

// A window that browses help pages: an address field, a Home button and the page view.
// Every move, to the home page, an address or a link in the page, goes through a PageLinkListener.
public class HelpBrowser extends JFrame {

	/**
	 * Starts empty until a listener sets it through setCurrentPage.
	 */
	private String currentPage = "";

	private final JEditorPane pageView = new JEditorPane();

	private final JTextField addressField = new JTextField();

	public HelpBrowser(String homePage) {
		// One listener serves both the Home button and the first load below.
		PageLinkListener home = new PageLinkListener(this, homePage);
		JButton homeButton = new JButton("Home");
		homeButton.addActionListener(home);

		addressField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each Enter builds a listener for whatever text the field holds at that moment.
				new PageLinkListener(HelpBrowser.this, addressField.getText()).actionPerformed(e);
			}
		});

		pageView.setEditable(false);
		// pages load while the page view is set, so that one that cannot be loaded throws its error there
		pageView.setEditorKitForContentType("text/html", new HTMLEditorKit() {
			public Document createDefaultDocument() {
				AbstractDocument document = (AbstractDocument) super.createDefaultDocument();
				// A negative priority makes documents load on the calling thread instead of in the
				// background.
				document.setAsynchronousLoadPriority(-1);
				return document;
			}
		});
		pageView.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks are handled; hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String link = e.getURL().toString();
					// The link is sent as the action command with the page view as source.
					new PageLinkListener(HelpBrowser.this, link).actionPerformed(
							new ActionEvent(pageView, ActionEvent.ACTION_PERFORMED, link));
				}
			}
		});

		JPanel addressBar = new JPanel(new BorderLayout());
		addressBar.add(homeButton, BorderLayout.WEST);
		addressBar.add(addressField, BorderLayout.CENTER);
		getContentPane().add(addressBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pageView), BorderLayout.CENTER);
		setSize(640, 480);
		// Closing disposes this window only, not the application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Runs after all components are in place, so the view and address field exist when the
		// home page loads.
		home.actionPerformed(new ActionEvent(homeButton, ActionEvent.ACTION_PERFORMED, homePage));
	}

	// Shows the page's address as the window title
	public void navigate(String page) {
		// Only the window title changes; nothing is loaded here.
		setTitle(page);
	}

	static String getCurrentPage(HelpBrowser browser) {
		return browser.currentPage;
	}

	static void setCurrentPage(HelpBrowser browser, String page) {
		browser.currentPage = page;
	}

	static JEditorPane getPageView(HelpBrowser browser) {
		return browser.pageView;
	}

	static JTextField getAddressField(HelpBrowser browser) {
		return browser.addressField;
	}
}

/*
 * Checks the message resources: three bundles looked up by class name in the root locale, the
 * StringTable lookups, and BundleMessages formatting, which is expected to fail with
 * MissingResourceException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void bundlesAndTablesAnswerTheirHiddenKeys() {
		// every key and text of these tables is hidden and blank
		for (String name : new String[] {"unnamed.MessageBundle", "unnamed.MessageBundle2", "unnamed.ResourceStrings"}) {
			assertEquals("", ResourceBundle.getBundle(name, Locale.ROOT).getString(""));
		}
		assertEquals("", StringTable.lookup(""));
		// A key that is not in the table gives null from both lookup and lookupAlt, not an
		// exception.
		assertNull(StringTable.lookup("missing"));
		assertEquals("", StringTable.lookupAlt(""));
		assertNull(StringTable.lookupAlt("missing"));
	}

	@Test
	void formattingLooksTheMessageUpInItsBundle() {
		MessageSource messages = new BundleMessages();
		messages.setLocale(Locale.US);
		// The locale is set first; formatMessage for CODE_1 must then let MissingResourceException
		// out rather than return any text.
		assertThrows(MissingResourceException.class, () -> messages.formatMessage(Locale.US, BundleMessages.CODE_1, 0, null));
	}
}

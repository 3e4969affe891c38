/*
 * Supplies a ListResourceBundle whose key/value table is built once, when the class is
 * initialized, by passing each string literal through prepareChars and then decodeString.
 * getContents hands that single static table to the bundle machinery, which reads each row as a
 * key followed by its value. Both helpers edit a char array in place, so every literal gets its
 * own array from toCharArray before either step runs.
 */
package unnamed;

import java.util.ListResourceBundle;

/**
 * Every instance serves the same static table, so lookups give the same result whichever instance
 * answers them.
 */
public class ResourceStrings extends ListResourceBundle {
	// Flips the first character of a single-character value; longer values pass unchanged.
	private static char[] prepareChars(String strValue) {
		// toCharArray returns a newly allocated array, so the in-place edits here and in
		// decodeString never touch the literal itself.
		char[] cc = strValue.toCharArray();
		int n;
		// The body returns for any length other than one, including zero, so the loop never
		// repeats and control passes below only when the array has exactly one element; that is
		// what makes reading cc[0] safe.
		do {
			n = cc.length;
			if (n != 1)
				return cc;
		} while (n == 0);
		// This mask is applied on top of decodeString's key, so a one-character value is XORed
		// twice at index 0: 0x43 here, then 0x62, a combined mask of 0x21.
		cc[0] = (char) (cc[0] ^ 0x43);
		return cc;
	}

	// XOR-decodes every character with a five-byte repeating key.
	private static String decodeString(char[] strValue) {
		// The incoming array is overwritten character by character, so the caller must not reuse
		// it afterwards.
		int n = strValue.length;
		int j = 0;
		while (j < n) {
			// The remainder picks the key byte for each position: index 7 gives 7 % 5 = 2 and uses
			// 0x37, and index 5 wraps back to case 0.
			switch (j % 5) {
				case 0:
					strValue[j] = (char) (strValue[j] ^ 0x62);
					break;
				case 1:
					// The character literals here and in the default case serve only as numeric
					// XOR masks.
					strValue[j] = (char) (strValue[j] ^ ';');
					break;
				case 2:
					strValue[j] = (char) (strValue[j] ^ 0x37);
					break;
				case 3:
					strValue[j] = (char) (strValue[j] ^ 0x64);
					break;
				default:
					strValue[j] = (char) (strValue[j] ^ 'C');
			}
			j++;
		}
		// The String constructor copies the decoded array, and intern returns the pooled instance,
		// so equal decoded keys resolve to one shared String object.
		return new String(strValue).intern();
	}

	/**
	 * ListResourceBundle calls this when it builds its lookup map. The array itself is returned,
	 * not a copy, so any change to it shows up in every later lookup map.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row must hold exactly two non-null elements, key first. decodeString never returns
	 * null, so every row satisfies the null rule the bundle enforces. If two rows decode to the
	 * same key, the map keeps the later row's value.
	 */
	public static final Object[][] contents = {
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) },
	{ decodeString(prepareChars("")), decodeString(prepareChars("")) }, };

}

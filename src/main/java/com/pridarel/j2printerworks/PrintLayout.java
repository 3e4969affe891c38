/*
 * Holds the page layout for a print job (margins, printable-area insets, header and footer pads,
 * orientation, scale, and per-page header and footer content, fonts and border styles) and turns
 * it into a PageFormat and into header and footer drawing. Instance fields start at negative or
 * null values, and the resolve and get…Value methods fall back to the static defaults instance
 * filled in by the static initializer. Margins and paper size are static, so every instance shares
 * them; applyPrinterMargins and applyPageFormat update them. paintPage moves the origin to the
 * content area, then draws the header and the footer, replacing page and date tokens in text.
 * Setters notify registered PropertyChangeListeners, and the key methods (loadKeys, computeKey,
 * checkSeed, isLicensed) derive and test seed values.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

class PrintLayout {

	/**
	 * Setters take inches and store points, and getters divide back; for example 0.25 inch is
	 * stored as 18 points.
	 */
	private static final int POINTS_PER_INCH = 72;

	/**
	 * FIRST (1) and REST (0) index the two-slot per-page arrays. NONE, LINE and BOX are border
	 * styles. LANDSCAPE, PORTRAIT and REVERSE_LANDSCAPE equal PageFormat's orientation codes. The
	 * border setters turn GLOBAL into BOX. NONE and REST share the value 0.
	 */
	public static final int FIRST =1, REST = 0, NONE=0,LINE=1,BOX=2,
		LANDSCAPE = 0, PORTRAIT = 1,
		REVERSE_LANDSCAPE = 2,
		GLOBAL = -1;

	//----- Implementation fields (Object)

	private double printableLeft   = -1;
	/**
	 * A negative inset means unset; the resolvePrintable… methods then use the value from the
	 * defaults instance, while 0 is a valid explicit inset.
	 */
	private double printableRight  = -1;
	private double printableTop    = -1;
	private double printableBottom = -1;

	/**
	 * A negative pad means unset and resolves to the default of 9 points.
	 */
	private double headerPad = -1;
	private double footerPad = -1;

	/**
	 * -1 means unset: orientation then resolves to PORTRAIT and scale to 1.0 through the defaults
	 * instance.
	 */
	private int orientation = -1;
	private double scale = -1;

	/**
	 * Footer slots are indexed by REST (0) and FIRST (1). A null slot falls back to the matching
	 * slot of defaults when painting.
	 */
	private Object[] footerLeft   = {null, null};
	private Object[] footerCenter = {null, null};
	private Object[] footerRight  = {null, null};

	/**
	 * These are set and read only by the accessors. Painting and measuring read header content
	 * from J2Pageable's resolvers instead.
	 */
	private Object[] headerLeft   = {null, null};
	private Object[] headerCenter = {null, null};
	private Object[] headerRight  = {null, null};

	/**
	 * A negative border style means unset and resolves to the defaults instance's style.
	 */
	private int[] headerBorder = {-1, -1};
	private int[] footerBorder = {-1, -1};

	/**
	 * headerFont is written and read by setFontAt and getFontAt, while header painting takes its
	 * font from J2Pageable.resolveHeaderFont.
	 */
	private Font[] headerFont = {null, null};
	private Font[] footerFont = {null, null};

	private long lastUpdated;

	private J2Pageable pageable;

	/**
	 * Used only to get FontMetrics when measuring header and footer heights, where no Graphics is
	 * at hand.
	 */
	private JLabel measureLabel = new JLabel();

	//----- Locale-based globals

	private static String[] propertyNames = {unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars("")),
		unscrambleChars(scrambleChars("")), unscrambleChars(scrambleChars(""))};

	/**
	 * Shared fallback for every unset instance field. Building it runs the no-argument
	 * constructor, so it can flip J2Pageable.toggle as well.
	 */
	static PrintLayout defaults = new PrintLayout();
	static Object lock = new Object();

	static {

		// Zero insets mean the static margins decide the imageable area through the Math.max calls
		// in createPageFormat.
		defaults.printableBottom = 0;
		defaults.printableTop = 0;
		defaults.printableRight = 0;
		defaults.printableLeft = 0;

		// 9 points, one eighth of an inch, of space between the header or footer and the body.
		defaults.headerPad = 9;
		defaults.footerPad = 9;

		defaults.scale  = 1.0;

		defaults.orientation  = PORTRAIT;

		// Each default is a single value stored in both the FIRST and the REST slot.
		defaults.footerLeft[FIRST]  = defaults.footerLeft[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.footerCenter[FIRST] = defaults.footerCenter[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.footerRight[FIRST] = defaults.footerRight[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.headerLeft[FIRST]  = defaults.headerLeft[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		String centerText;

		// localized text, quoted in the bundle; the quotes are stripped
		try {
			Locale locale = Locale.getDefault();
			ResourceBundle bundle =
				ResourceBundle.getBundle(decodeString(unscrambleChars(scrambleChars(""))), locale);
			centerText = bundle.getString(decodeString(unscrambleChars(scrambleChars(""))));
			centerText = centerText.substring(1, centerText.length()-1);
		} catch (Exception ex1) {
			// Any exception falls back to fixed text: a missing bundle, a missing key, or a value
			// shorter than two characters that makes substring throw.
			centerText = decodeString(unscrambleChars(scrambleChars("")));
		}

		// The page token propertyNames[13] is appended after the localized text, and expandTokens
		// later replaces it with the page number.
		defaults.headerCenter[FIRST] = defaults.headerCenter[REST] =
			centerText + decodeString(propertyNames[13]);

		defaults.headerRight[FIRST] = defaults.headerRight[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.headerBorder[REST] =
			defaults.headerBorder[FIRST] = BOX;

		defaults.footerBorder[REST] =
			defaults.footerBorder[FIRST] = BOX;

		// The header and footer fonts are both a plain 10-point font whose family comes from
		// propertyNames[28].
		defaults.headerFont[REST] =
			defaults.headerFont[FIRST] =
				new Font(decodeString(propertyNames[28]),
					Font.PLAIN, 10);

		defaults.footerFont[REST] =
			defaults.footerFont[FIRST] =
				new Font(decodeString(propertyNames[28]),
					Font.PLAIN, 10);

		// getProperty returns null for a blank name, and startsWith treats null as no match, so a
		// missing property leaves testVersion at 0.
		String osName = getProperty(decodeString(unscrambleChars(scrambleChars(""))));
		String osVersion = getProperty(decodeString(unscrambleChars(scrambleChars(""))));

		int testVersion;

		// testVersion is 1 when the version either starts with the prefix or equals the second
		// string.
		testVersion =
			( startsWith(osVersion, decodeString(unscrambleChars(scrambleChars("")))) ||
			decodeString(unscrambleChars(scrambleChars(""))).equals(osVersion) ? 1 : 0
		);

		// Printer margins are used only when the name prefix matches, testVersion is 1 and
		// J2Printer.flag is zero.
		if (startsWith(osName, decodeString(unscrambleChars(scrambleChars(""))))
			&& testVersion == 1) {
			usePrinterMargins = true;
			if (J2Printer.flag != 0) usePrinterMargins = false;
		} else {
			usePrinterMargins = false;
		}

		// Starting margins are 18 points on the left, right and top, and 15.12 points (0.21 inch)
		// at the bottom. applyPrinterMargins resets to these same values.
		leftMargin   = 0.25 * POINTS_PER_INCH;
		rightMargin  = 0.25 * POINTS_PER_INCH;

		topMargin    = 0.25 * POINTS_PER_INCH;
		bottomMargin = 15.12;

	}

	/**
	 * Runs for every construction, including defaults, and flips J2Pageable.toggle whenever
	 * J2Printer.flag is nonzero.
	 */
	PrintLayout() {
		int flag = J2Printer.flag;
		if (flag != 0) J2Pageable.toggle = !J2Pageable.toggle;
	}

	/**
	 * Stores the owning pageable and passes the key to verifySeed, which may rewrite the static
	 * seedB.
	 */
	PrintLayout(J2Pageable pageable, long key) {
		this();
		this.pageable = pageable;
		verifySeed(key);
	}

	/**
	 * loadKeys maps keyNames[i] to Integer i, giving decodeDigits a sixteen-symbol digit table. If
	 * names repeat, the Hashtable keeps the later index.
	 */
	static String[] keyNames =
		{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

	/**
	 * Maps a one-character key symbol to its digit value (an Integer from 0 to 15). It is filled
	 * by loadKeys and read by decodeDigits.
	 */
	static Hashtable keyTable = new Hashtable();

	/**
	 * seedA starts at 1, which checkSeed rejects until computeKey yields a larger divisor. seedB
	 * starts equal to expectedSeed.
	 */
	static long seedA = 1;
	static long seedB = 4394407462734848467L;
	/**
	 * This is true when either system property starts with its prefix. applyPrinterMargins then
	 * returns early and keeps the default margins.
	 */
	static boolean licensed =
		startsWith(getProperty(decodeString(unscrambleChars(scrambleChars("")))), decodeString(unscrambleChars(scrambleChars(""))))
			|| startsWith(getProperty(decodeString(unscrambleChars(scrambleChars("")))), decodeString(unscrambleChars(scrambleChars(""))));

	/**
	 * With J2Printer.flag zero, fl alternates between a bound check and a put. This stores
	 * keyNames[0] to keyNames[15], then sets seedA from computeKey(key) and returns. The table
	 * must be loaded before computeKey runs, or every digit decodes to 0.
	 */
	static void loadKeys(String key) {
		int flag = J2Printer.flag;
		int i = 0;
		int fl = flag != 0 ? 0 : 1;
		while (true) {
			if (fl != 0) {
				if (i < 16) {
					fl = 0;
					continue;
				}
				setSeedA(computeKey(key));
				if (flag == 0) return;
			} else {
				keyTable.put(keyNames[i], new Integer(i));
			}
			i++;
			fl = 1;
		}
	}

	// Multiplies together the factors taken from every valid 12-digit group of the key
	private static long computeKey(String value) {

			// A null key yields 1, the neutral product, which leaves checkSeed false because seedA
			// must exceed 1.
			if (value == null) return 1;
			// Separators are turned into spaces and then all spaces are removed, so "ab-cd, ef"
			// becomes "ABCDEF" and the 12-character groups are read back to back.
			value = value.
				toUpperCase().
				replace('-', ' ').
				replace(',', ' ');

			int ix;
			while ((ix = value.indexOf(" ")) >= 0) {
				value = value.substring(0, ix) + value.substring(ix+1);
			}

			// key is the running product. The loop stops as soon as fewer than 12 characters
			// remain, so a trailing partial group is ignored.
			long key = 1;
			int i = 0;
			int fl = J2Printer.flag != 0 ? 0 : 1;
			while (true) {
				if (fl != 0) {
					if (value.length() < i + 12) return key;
					fl = 0;
					continue;
				}
				int m1;
				int m2;
				int m3;
				// Each group is split as 6, 3 and 3 digits (m1, m2, m3). Only a group where m1
				// equals m2 * m3 adds a factor; for example m2 = 0x123 and m3 = 0x045 need m1 =
				// 0x4E6F, and give 256*1 + 16*3 + 4 = 0x134. Other groups are skipped, and long
				// multiplication wraps silently if the product overflows.
				if ((m1 = decodeDigits(value, 0+i, 6+i)) ==
					(m2 = decodeDigits(value, 6+i, 9+i)) * (m3 = decodeDigits(value, 9+i, 12+i)))
					key = key * (256 * (m2 / 256) + 16 * (m2 % 16) + m3 / 16 % 16);
				i += 12;
				fl = 1;
			}
		}

	// Reads value[start, end) as a base-16 number using the key digit table
	private static int decodeDigits(String value, int start, int end) {
		// Builds the value as key * 16 + digit for each symbol in [start, end). Any symbol missing
		// from keyTable makes the whole result 0, and an empty range returns 0. Six digits peak at
		// 0xFFFFFF, which fits in an int.
		int key = 0;
		int i = start;
		int fl = J2Printer.flag != 0 ? 0 : 1;
		while (true) {
			if (fl != 0) {
				if (i >= end) return key;
				fl = 0;
				continue;
			}
			Object digit = keyTable.get(value.substring(i, i+1));
			if (digit == null) return 0;
			key = key * 0x10 + ((Integer)digit).intValue();
			i++;
			fl = 1;
		}
	}

	static boolean checkSeed() {

		long a = getSeedA();

		// The a > 1 guard also avoids a modulo by zero. seedA values of 1, 0 or below give false.
		long b = a > 1 ? 4394407462734848467L%a : 1;

		return b == 0 && a > 1;

	}

	private static void verifySeed(long key) {
		// seedB is left untouched when key equals either of the two constants; any other key
		// writes the expected constant into seedB.
		if(key == -2943723732452240L) return;
		if (key != 4394407462734848467L) {
			setSeedB(4394407462734848467L);
		}
	}

	/**
	 * Requires both that seedA is a divisor greater than 1 of the constant and that seedB equals
	 * expectedSeed.
	 */
	static boolean isLicensed() {
		return
			checkSeed() &&
			getSeedB() == expectedSeed();
	}

	static long expectedSeed() {
		return 4394407462734848467L;
	}

	/**
	 * b must be nonzero and a must be nonzero, or integer division throws ArithmeticException.
	 */
	static long mixSeeds(long a, long b) {
		long ca = 1087;
		long cb = 4394407462734848467L/b;

		// For positive values, a / c * (c / a) is 1 when a equals c and 0 otherwise. The result is
		// therefore cb * b times the number of constants that a matches; for example b = 1 and a =
		// 1087 returns the full constant.
		long result =
			cb * (a / ca * (ca / a) + a / cb * (cb / a)) * b;
		return result;
	}

	static long getSeedA() {
		return seedA;
	}

	static void setSeedA(long newValue) {
		seedA = newValue;
	}

	static long getSeedB() {
		return seedB;
	}

	static void setSeedB(long newValue) {
		seedB = newValue;
	}

	/**
	 * PageFormat reports imageable bounds in the page's current orientation. The far-side insets
	 * are the leftovers: a 612-point width with imageable x 72 and imageable width 468 gives a
	 * right inset of 72.
	 */
	void applyPageFormat(PageFormat pageFormat) {
		printableLeft   = pageFormat.getImageableX();

		printableTop    = pageFormat.getImageableY();

		printableRight  = pageFormat.getWidth() -
			pageFormat.getImageableWidth() - printableLeft;

		printableBottom = pageFormat.getHeight() -
			pageFormat.getImageableHeight() - printableTop;

		// setOrientation fires a change event, and setPaperSize overwrites the static paper size
		// for all instances, using the Paper's own width and height.
		setOrientation(pageFormat.getOrientation());

		Paper paper = pageFormat.getPaper();

		setPaperSize(paper.getWidth(), paper.getHeight());

	}

	//----- Implementation fields (Static)

	private static boolean usePrinterMargins;

	/**
	 * Static margins, in points and measured on the portrait paper edges, are shared by all
	 * instances. The static block, applyPrinterMargins and the margin setters write them.
	 */
	private static double leftMargin;
	private static double rightMargin;
	private static double topMargin;
	private static double bottomMargin;

	/**
	 * Portrait paper size in points, shared by all instances. It stays 0 until setPaperSize or
	 * applyPrinterMargins runs, and the layout math depends on it.
	 */
	private static double paperWidth;
	private static double paperHeight;

	static synchronized void setPaperSize(double w, double h) {
		paperWidth = w;
		paperHeight = h;
	}

	static double getPaperWidth() {
		return paperWidth;
	}

	static double getPaperHeight() {
		return paperHeight;
	}

	/**
	 * Builds a fresh PageFormat from this layout. It maps the page-relative insets onto the
	 * paper's edges for the resolved orientation, and never lets a margin fall below the static
	 * printer margins.
	 */
	PageFormat createPageFormat() {
		PageFormat printFormat = new PageFormat();
		Paper paper = new Paper();

		//check if printer margins are larger.	If so, use them.

		int orientation = resolveOrientation();

		double left   = resolvePrintableLeft();
		double right  = resolvePrintableRight();
		double top    = resolvePrintableTop();
		double bottom = resolvePrintableBottom();

		double lt = left;
		double rt = right;
		double tp = top;
		double bt = bottom;

		// In landscape the page's top inset lies along the paper's left edge, its right inset
		// along the paper top, and so on; reverse landscape rotates the other way. Paper
		// coordinates are always portrait.
		if (orientation == LANDSCAPE || orientation == REVERSE_LANDSCAPE) {
			lt = top;
			rt = bottom;
			tp = right;
			bt = left;

			if (orientation == REVERSE_LANDSCAPE) {
				lt = bottom;
				rt = top;
				tp = left;
				bt = right;
			}
		}

		// For example, a default inset of 0 against a leftMargin of 18 becomes 18.
		lt = Math.max(leftMargin, lt);
		rt = Math.max(rightMargin, rt);
		tp = Math.max(topMargin, tp);
		bt = Math.max(bottomMargin, bt);

		// The imageable size is what remains between the margins; for example 612 - 18 - 18 = 576
		// points wide.
		paper.setImageableArea(
			lt,
			tp,
			getPaperWidth() - lt - rt,
			getPaperHeight() - tp - bt
		);

		paper.setSize(getPaperWidth(), getPaperHeight());

		printFormat.setPaper(paper);
		printFormat.setOrientation(orientation);

		return printFormat;

	}

	//----- Relative position support

	 double getContentX() {
		 return getContentLeft();
	 }

	 // printline relative
	 double getLineY(int type) {
		 // The body starts below the header: content top, plus header height, plus pad, plus one
		 // point, for example 20 + 14 + 9 + 1 = 44. With no header content, the body starts at the
		 // content top.
		 double ret = getContentTop();
		 if (measureHeaderHeight(type) > 0) {
			 ret = ret + measureHeaderHeight(type) +
			 resolveHeaderPad() + 1;
		 }
		 return ret;
	 }

	 double getContentWidth() {
		 return getFormWidth();
	 }

	 // printline relative
	 double getLineHeight(int type) {
		 // A negative height means the header, footer and margins overlap. The values are reported
		 // on System.err and 0 is returned instead.
		 double height = getLineBottom(type) - getLineY(type);
		 if (height < 0) {
			 System.err.println(decodeString(propertyNames[1]) + getLineY(type)
				 + decodeString(propertyNames[2]) + getLineBottom(type));
			 System.err.println(decodeString(propertyNames[3]));
			 return 0;
		 }
		 return height;
	 }

	// Methods below depend on paper settings

	 // printline relative
	 private double getLineBottom(int type) {
		 // The body ends above the footer by the footer height plus the footer pad, and a
		 // zero-height footer takes no pad.
		 double ret = getContentBottom();
		 if (measureFooterHeight(type) > 0) {
			 ret = ret - measureFooterHeight(type) - resolveFooterPad();
		 }
		 return ret;
	 }

	 // printline relative
	 private double getContentBottom() {
		 // For portrait Letter-sized paper with default margins this is 792 - max(15.12, 0) - 1 =
		 // 775.88.
		 int orientation = resolveOrientation();
		 return
			 paperHeightFor(orientation)
			 - Math.max(marginForBottom(orientation), resolvePrintableBottom())
			 - 1;
	 }

	 // paper relative
	 private double getContentLeft() {
		 // The base offset is the larger of the oriented margin and the printable inset. With
		 // printer margins on and J2Printer.flag zero, portrait subtracts leftMargin, landscape
		 // adds topMargin and reverse landscape subtracts topMargin, and then 1 is added; the
		 // portrait default gives max(18, 0) - 18 + 1 = 1.
		 int fl = J2Printer.flag;
		 int orientation = resolveOrientation();
		 double ret = Math.max(marginForLeft(orientation), resolvePrintableLeft());
		 if (isUsePrinterMargins()) {
			 if (orientation == PORTRAIT) {
				 ret -= leftMargin;
				 if(fl == 0) return ret + 1;
			 }
			if (orientation == LANDSCAPE) {
				ret += topMargin;
				if (fl != 0) ret -= topMargin; else return ret + 1;
			} else {
				ret -= topMargin;
			}
		}
		return ret + 1;
	}

	// paper relative
	private double getContentTop() {
		// This mirrors getContentLeft with a 2-point offset. With flag zero, portrait subtracts
		// topMargin, landscape subtracts leftMargin and reverse landscape adds rightMargin;
		// without printer margins the portrait default is 18 + 2 = 20.
		int fl = J2Printer.flag;
		int orientation = resolveOrientation();
		double ret = Math.max(marginForTop(orientation), resolvePrintableTop());
		if (isUsePrinterMargins()) {
			if (orientation == PORTRAIT) {
				ret -= topMargin;
				if (fl == 0) return ret + 2;
			}
			if (orientation == LANDSCAPE) {
				ret -= leftMargin;
				if(fl != 0) ret += rightMargin; else return ret + 2;
			} else {
				ret += rightMargin;
			}
		}
		return ret + 2;
	}

	/**
	 * Oriented paper width minus both effective side margins minus 1, for example 612 - 18 - 18 -
	 * 1 = 575 in portrait.
	 */
	private double getFormWidth() {
		int orientation = resolveOrientation();
		return
			paperWidthFor(orientation) -
			Math.max(marginForLeft(orientation), resolvePrintableLeft()) -
			Math.max(marginForRight(orientation), resolvePrintableRight()) -
			1;
	}

	/**
	 * paintFooter uses this as the bottom edge in the coordinates translated by paintPage.
	 */
	private double getFormHeight() {
		return getContentBottom() - getContentTop();
	}

	int currentOrientation() {
		return resolveOrientation();
	}

	double getPrintScale() {
		return resolveScale();
	}

	/**
	 * Resets the margins to their start values first, so returning early for a null job or when
	 * licensed leaves those defaults. Otherwise it asks the job to validate a full-paper portrait
	 * page and keeps the margins and size the printer reports.
	 */
	static synchronized void applyPrinterMargins(PrinterJob job) {

		leftMargin   = 0.25 *  POINTS_PER_INCH;
		rightMargin  = 0.25 *  POINTS_PER_INCH;
		topMargin    = 0.25 *  POINTS_PER_INCH;
		bottomMargin = 15.12;

		if (job == null) return;

		if (licensed) return;

		PageFormat pageFormat = new PageFormat();
		Paper paper = new Paper();

		double pw = getPaperWidth();
		double ph = getPaperHeight();

		paper.setImageableArea(
			0,
			0,
			pw,
			ph
		);

		paper.setSize(pw, ph);

		pageFormat.setPaper(paper);
		pageFormat.setOrientation(PORTRAIT);

		pageFormat = job.validatePage(pageFormat);

		// The far margins are leftovers; for example a validated imageable x of 18 and width 576
		// on 612-point paper gives a rightMargin of 18.
		leftMargin   = pageFormat.getImageableX();
		topMargin    = pageFormat.getImageableY();
		rightMargin  = pageFormat.getWidth() -
			pageFormat.getImageableWidth() - leftMargin;

		bottomMargin = pageFormat.getHeight() -
			pageFormat.getImageableHeight() - topMargin;

		paperHeight = pageFormat.getHeight();
		paperWidth  = pageFormat.getWidth();

	}

	/**
	 * Offset added to every page index before token expansion. A value of 1 leaves page indices
	 * unchanged.
	 */
	static int pageCount = 1;

	static void setPageCount(int count) {
		pageCount = count;
	}

	static int getPageCount() {
		return pageCount;
	}

	/**
	 * idx selects the FIRST or REST slot. The origin is moved to the content corner so the header
	 * draws at y = 0 and the footer at formHeight; for example pageCount 5 turns index 0 into 4.
	 * The translation is undone at the end, but color and font stay changed.
	 */
	void paintPage(int idx, Graphics g, int pageIndex) {
		if (g == null) return;
		g.translate((int)getContentLeft(), (int)getContentTop());
		g.setColor(Color.black);
		pageIndex += getPageCount() - 1;
		paintHeader(idx, g, pageIndex);
		paintFooter(idx, g, pageIndex);
		g.translate(-(int)getContentLeft(), -(int)getContentTop());
	}

	private void drawText(Graphics g, String text, int dx, int dy) {
		g.drawString(text, dx, dy);
	}

	private void drawRule(Graphics g, int x0, int y0, int x1, int y1) {
		g.drawLine(x0, y0, x1, y1);
	}

	/**
	 * A slot may hold a String, a JLabel or a JTextComponent. Any other value, including null,
	 * draws nothing and adds no height.
	 */
	private boolean isText(Object obj) {
		return obj instanceof String;
	}

	private boolean isLabel(Object obj) {
		return obj instanceof JLabel;
	}

	private boolean isTextComponent(Object obj) {
		return obj instanceof JTextComponent;
	}

	private String asText(Object obj) {
		return (String)obj;
	}

	private JLabel asLabel(Object obj) {
		return (JLabel)obj;
	}

	private JTextComponent asTextComponent(Object obj) {
		return (JTextComponent)obj;
	}

	/**
	 * Draws the left, center and right slots in turn, keeping the tallest item in height, then
	 * draws the border around that height. Text is placed at x = 2, centered, or 2 points from the
	 * right edge.
	 */
	private void paintHeader(int idx, Graphics g, int pageIndex) {
		int formWidth = (int) getFormWidth();
		Font font = getHeaderFontValue(idx);
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);
		int dy = fm.getAscent();
		int lineHeight = dy + fm.getDescent();
		// The baseline moves one point up from the ascent, so glyph tops touch the top rule.
		dy--;
		int dx = 2;
		int height = 0;

		if (isText(getHeaderLeftValue(idx))) {
			String value = asText(getHeaderLeftValue(idx));
			value = expandTokens(value, pageIndex);
			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, dx, dy);
			}
		} else if (isLabel(getHeaderLeftValue(idx))) {
			JLabel label = asLabel(getHeaderLeftValue(idx));
			String back = label.getText();
			// The component's text is swapped for its expanded form only while printing, then
			// restored so its tokens remain for the next page.
			label.setText(expandTokens(back, pageIndex));
			label.setSize(label.getPreferredSize());
			height = Math.max(height, label.getHeight());
			g.translate(dx, dx);
			label.print(g);
			g.translate(-dx, -dx);
			label.setText(back);
		} else if (isTextComponent(getHeaderLeftValue(idx))) {
			JTextComponent component = asTextComponent(getHeaderLeftValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			component.setSize(component.getPreferredSize());
			height = Math.max(height, component.getHeight());
			g.translate(dx, dx);
			component.print(g);
			g.translate(-dx, -dx);
			component.setText(back);
		}

		if (isText(getHeaderCenterValue(idx))) {
			String value = asText(getHeaderCenterValue(idx));
			value = expandTokens(value, pageIndex);

			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				// For example a 100-point string in a 575-point form starts at (575 - 100) / 2 =
				// 237.
				g.drawString(value, (formWidth - fm.stringWidth(value))/2, dy);
			}
		} else if (isLabel(getHeaderCenterValue(idx))) {
			JLabel label = asLabel(getHeaderCenterValue(idx));
			String back = label.getText();
			label.setText(expandTokens(back, pageIndex));
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, dx);
			label.print(g);
			// Java division truncates toward zero, so x / -2 equals -(x / 2); 7 / -2 is -3, which
			// undoes the earlier shift of 3 exactly.
			g.translate((formWidth-d.width)/-2, -dx);
			label.setText(back);
		} else if (isTextComponent(getHeaderCenterValue(idx))) {
			JTextComponent component = asTextComponent(getHeaderCenterValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, dx);
			component.print(g);
			g.translate((formWidth-d.width)/-2, -dx);
			component.setText(back);
		}

		if (isText(getHeaderRightValue(idx))) {
			String value = asText(getHeaderRightValue(idx));
			value=expandTokens(value, pageIndex);

			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, formWidth-fm.stringWidth(value)-dx, dy);
			}
		} else if (isLabel(getHeaderRightValue(idx))) {
			JLabel label = asLabel(getHeaderRightValue(idx));
			String back = label.getText();
			label.setText(expandTokens(back, pageIndex));
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);

			g.translate(formWidth-d.width - dx, dx);
			label.print(g);
			g.translate((formWidth-d.width-dx) * -1, -dx);
			label.setText(back);
		} else if (isTextComponent(getHeaderRightValue(idx))) {
			JTextComponent component = asTextComponent(getHeaderRightValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate(formWidth-d.width - dx, dx);
			component.print(g);
			g.translate((formWidth-d.width-dx) * -1, -dx);
			component.setText(back);
		}

		g.setColor(Color.black);
		// LINE draws only the rule under the header, BOX adds the top and both sides, and NONE or
		// any other value draws no border.
		if (height > 0) {
			int left = 0;
			int right = formWidth;
			int top = 0;
			int bottom = height;
			int style = getHeaderBorderValue(idx);

			if (style == LINE || style == BOX) {
				drawRule(g, left, bottom, right, bottom);
			}
			if (style == BOX) {
				drawRule(g, left, top, right, top);
				drawRule(g, left, bottom, left, top);
				drawRule(g, right, bottom, right, top);
			}
		}
	}

	/**
	 * This mirrors paintHeader, but aligns items to the bottom: text baselines sit at formHeight -
	 * descent - 1, and components end one point above formHeight.
	 */
	private void paintFooter(int idx, Graphics g, int pageIndex) {
		int formWidth = (int) getFormWidth();
		int formHeight = (int) getFormHeight();
		Font font = getFooterFontValue(idx);
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);

		int dx = 2;
		int descent = fm.getDescent();
		int lineHeight = fm.getAscent() + descent;
		int dy = formHeight - descent - 1;

		int height = 0;

		if (isText(getFooterLeftValue(idx))) {
			String value = asText(getFooterLeftValue(idx));
			value = expandTokens(value, pageIndex);

			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, dx, dy);
			}
		} else if (isLabel(getFooterLeftValue(idx))) {
			JLabel label = asLabel(getFooterLeftValue(idx));
			String back = label.getText();
			label.setText(expandTokens(back, pageIndex));
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);
			g.translate(dx, formHeight-d.height-1);
			label.print(g);
			g.translate(-dx, (formHeight-d.height-1)*-1);
			label.setText(back);
		} else if (isTextComponent(getFooterLeftValue(idx))) {
			JTextComponent component = asTextComponent(getFooterLeftValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate(dx, formHeight-d.height-1);
			component.print(g);
			g.translate(-dx, (formHeight-d.height-1)*-1);
			component.setText(back);
		}

		if (isText(getFooterCenterValue(idx))) {
			String value = asText(getFooterCenterValue(idx));
			value = expandTokens(value, pageIndex);
			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, (formWidth-fm.stringWidth(value))/2, dy);
			}
		} else if (isLabel(getFooterCenterValue(idx))) {
			JLabel label = asLabel(getFooterCenterValue(idx));
			String back = label.getText();
			label.setText(expandTokens(back, pageIndex));
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, formHeight-d.height-1);
			label.print(g);
			g.translate((formWidth-d.width)/-2, (formHeight-d.height-1)*-1);
			label.setText(back);
		} else if (isTextComponent(getFooterCenterValue(idx))) {
			JTextComponent component = asTextComponent(getFooterCenterValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, formHeight-d.height-1);
			component.print(g);
			g.translate((formWidth-d.width)/-2, (formHeight-d.height-1)*-1);
			component.setText(back);
		}

		if (isText(getFooterRightValue(idx))) {
			String value = asText(getFooterRightValue(idx));
			value = expandTokens(value, pageIndex);
			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, formWidth-fm.stringWidth(value)-dx, dy);
			}
		} else if (isLabel(getFooterRightValue(idx))) {
			JLabel label = asLabel(getFooterRightValue(idx));
			String back = label.getText();
			label.setText(expandTokens(back, pageIndex));
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);

			g.translate(formWidth-d.width-dx, formHeight-d.height-1);
			label.print(g);
			g.translate(-(formWidth-d.width-dx), -(formHeight-d.height-1));
			label.setText(back);
		} else if (isTextComponent(getFooterRightValue(idx))) {
			JTextComponent component = asTextComponent(getFooterRightValue(idx));
			String back = component.getText();
			component.setText(expandTokens(back, pageIndex));
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate(formWidth-d.width-dx, formHeight-d.height-1);
			component.print(g);
			g.translate(-(formWidth-d.width-dx), -(formHeight-d.height-1));
			component.setText(back);
		}

		g.setColor(Color.black);
		if (height > 0) {
			int left = 0;
			int right = formWidth;
			// The footer block spans formHeight - height to formHeight. LINE draws only its top
			// rule, and BOX closes the other three sides.
			int top = formHeight - height;
			int bottom = formHeight;
			int style = getFooterBorderValue(idx);
			if (style == LINE || style == BOX) {
				drawRule(
				  g, left, top, right, top);
			}
			if (style == BOX) {
				drawRule(g, left, bottom, right, bottom);
				drawRule(g, left, bottom, left, top);
				drawRule(g, right,    bottom, right, top);
			}
		}
	}

	// Replaces the page token with the page number, then each delimited
	// date pattern with the formatted print date
	private String expandTokens(String source, int pageCount) {
		// null passes through unchanged.
		if(source == null) return source;
		String value = source;
		int idx;
		// The empty-token guard matters because indexOf of an empty string always matches, which
		// would loop forever. The match and the three characters after its start are replaced by
		// the page number.
		while(decodeString(propertyNames[13]).length() > 0 && (idx = value.indexOf(decodeString(propertyNames[13]), 0)) != -1) {
			value = value.substring(0, idx)
			 + Integer.toString(pageCount)
			 + value.substring(idx + 3, value.length());
		}
		int end;
		// The text between two delimiters is used as a SimpleDateFormat pattern. A delimiter with
		// no partner stops expansion, and an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		while(decodeString(propertyNames[12]).length() > 0 && (idx = value.indexOf(decodeString(propertyNames[12]), 0)) != -1) {
			if ((end = value.indexOf(decodeString(propertyNames[12]), idx + 3)) == -1) break;
			DateFormat format =
				new SimpleDateFormat(value.substring(idx + 3, end));
			// The date is fixed on first use and kept until resetDate, so every page printed in
			// between shows the same time.
			if (currentDate == null) {
				currentDate = new Date();
			}

			String s = format.format(currentDate);

			String value1 =
				((idx>0)?value.substring(0, idx):"");

			String value2 =
				((end + 3<value.length())?value.substring(end + 3, value.length()):"");
			value = value1 + s + value2;
		}
		return value;
	}

	/**
	 * Uses the same slot rules as paintHeader, but on the raw, unexpanded text and without a
	 * Graphics. A String counts only when it is non-empty, and components count by preferred
	 * height.
	 */
	private int measureHeaderHeight(int idx) {
		FontMetrics fm = measureLabel.getFontMetrics(getHeaderFontValue(idx));
		int lineHeight = fm.getAscent() +  fm.getDescent();
		int height = 0;

		if (isText(getHeaderLeftValue(idx)) && asText(getHeaderLeftValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getHeaderLeftValue(idx))) {
			Dimension d = asLabel(getHeaderLeftValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getHeaderLeftValue(idx))) {
			Dimension d = asTextComponent(getHeaderLeftValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getHeaderCenterValue(idx)) && asText(getHeaderCenterValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getHeaderCenterValue(idx))) {
			Dimension d = asLabel(getHeaderCenterValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getHeaderCenterValue(idx))) {
			Dimension d = asTextComponent(getHeaderCenterValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getHeaderRightValue(idx)) && asText(getHeaderRightValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getHeaderRightValue(idx))) {
			Dimension d = asLabel(getHeaderRightValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getHeaderRightValue(idx))) {
			Dimension d = asTextComponent(getHeaderRightValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		return height;
	}

	/**
	 * The footer counterpart of measureHeaderHeight, which getLineBottom uses to reserve footer
	 * space above the body.
	 */
	private int measureFooterHeight(int idx) {
		FontMetrics fm = measureLabel.getFontMetrics(getFooterFontValue(idx));
		int lineHeight = fm.getAscent() +  fm.getDescent();
		int height = 0;

		if (isText(getFooterLeftValue(idx)) && asText(getFooterLeftValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterLeftValue(idx))) {
			Dimension d = asLabel(getFooterLeftValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getFooterLeftValue(idx))) {
			Dimension d = asTextComponent(getFooterLeftValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getFooterCenterValue(idx)) && asText(getFooterCenterValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterCenterValue(idx))) {
			Dimension d = asLabel(getFooterCenterValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if(isTextComponent(getFooterCenterValue(idx))) {
			Dimension d = asTextComponent(getFooterCenterValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getFooterRightValue(idx)) && asText(getFooterRightValue(idx)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterRightValue(idx))) {
			Dimension d = asLabel(getFooterRightValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getFooterRightValue(idx))) {
			Dimension d = asTextComponent(getFooterRightValue(idx)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		return height;
	}

	/**
	 * Static, so every instance shares one print timestamp.
	 */
	static Date currentDate = null;

	static void resetDate() {
		currentDate = null;
	}

	private double resolvePrintableLeft() {
		return printableLeft >= 0 ?
		       printableLeft     : defaults.printableLeft;
	}

	private double resolvePrintableRight() {
		return printableRight >=0 ?
	       printableRight : defaults.printableRight;
	}

	private double resolvePrintableTop() {
		return printableTop >= 0 ? printableTop : defaults.printableTop;
	}

	private double resolvePrintableBottom() {
		return printableBottom >=0 ? printableBottom : defaults.printableBottom;
	}

	private double resolveHeaderPad() {
		return headerPad >= 0 ? headerPad : defaults.headerPad;
	}

	private double resolveFooterPad() {
		return footerPad >= 0 ? footerPad : defaults.footerPad;
	}

	private int resolveOrientation() {
		return orientation >= 0 ? orientation : defaults.orientation;
	}

	private double resolveScale() {
		return scale >= 0 ? scale : defaults.scale;
	}

	/**
	 * Header content and font come from J2Pageable's static resolvers, not from this instance's
	 * header arrays.
	 */
	private Object getHeaderLeftValue(int idx) {
		return J2Pageable.resolveHeaderLeft(idx);
	}

	private Object getHeaderCenterValue(int idx) {
		return J2Pageable.resolveHeaderCenter(idx);
	}

	private Object getHeaderRightValue(int idx) {
		return J2Pageable.resolveHeaderRight(idx);
	}

	private Font getHeaderFontValue(int idx) {
		return J2Pageable.resolveHeaderFont(idx);
	}

	/**
	 * A negative stored style falls back to the defaults slot for the same page index.
	 */
	private int getHeaderBorderValue(int idx) {
		return (headerBorder[idx] >= 0) ?
			headerBorder[idx]           :
			defaults.headerBorder[idx] ;
	}

	private Object getFooterLeftValue(int idx) {
		return (footerLeft[idx]!=null) ?
			footerLeft[idx]            :
			defaults.footerLeft[idx];
	}

	private Object getFooterCenterValue(int idx) {
		return (footerCenter[idx]!=null) ?
			footerCenter[idx]            :
			defaults.footerCenter[idx];
	}

	private Object getFooterRightValue(int idx) {
		return (footerRight[idx]!=null) ?
			footerRight[idx]            :
			defaults.footerRight[idx];
	}

	private int getFooterBorderValue(int idx) {
		return (footerBorder[idx] >= 0) ?
			footerBorder[idx]           :
			defaults.footerBorder[idx];
	}

	private Font getFooterFontValue(int idx) {
		return (footerFont[idx] != null) ?
			footerFont[idx]          :
			defaults.footerFont[idx];
	}

	/**
	 * The static margins belong to the portrait paper edges. In landscape the page's left edge is
	 * the paper's bottom, and in reverse landscape its top, matching the mapping in
	 * createPageFormat.
	 */
	private double marginForLeft(int orientation)   {
		return (orientation == PORTRAIT) ?
			leftMargin    : (orientation==LANDSCAPE) ?
			bottomMargin : topMargin;
	}

	private double marginForRight(int orientation)  {
		return (orientation == PORTRAIT) ?
			rightMargin    : (orientation == LANDSCAPE) ?
			topMargin : bottomMargin;
	}

	private double marginForTop(int orientation)    {
		return (orientation == PORTRAIT) ?
			topMargin    : (orientation == LANDSCAPE) ?
			leftMargin : rightMargin;
	}

	private double marginForBottom(int orientation) {
		return (orientation == PORTRAIT) ?
			bottomMargin : (orientation == LANDSCAPE) ?
			rightMargin  : leftMargin;
	}

	/**
	 * Both landscape kinds swap the paper width and height.
	 */
	private double paperWidthFor(int orientation)   {
		return (orientation == PORTRAIT) ? paperWidth : paperHeight;
	}

	private double paperHeightFor(int orientation)  {
		return (orientation == PORTRAIT) ? paperHeight : paperWidth;
	}

	/**
	 * This writes a static flag, so it changes content placement for every instance, not only the
	 * one that fires the event.
	 */
	void setUsePrinterMargins(boolean use) {
		usePrinterMargins = use;
		firePropertyChange(decodeString(propertyNames[23]));
	}

	synchronized boolean isUsePrinterMargins() {
		return usePrinterMargins;
	}

	/**
	 * Static and shared by all instances: 0.5 inch is stored as 36 points.
	 */
	void setBottomMargin(double inches) {
		bottomMargin = POINTS_PER_INCH * inches;
		firePropertyChange(decodeString(propertyNames[19]));
	}

	synchronized double getBottomMargin() {
		return bottomMargin /  POINTS_PER_INCH;
	}

	void setRightMargin(double inches) {
		rightMargin = POINTS_PER_INCH * inches;
		firePropertyChange(decodeString(propertyNames[25]));
	}

	synchronized double getRightMargin() {
		return rightMargin / POINTS_PER_INCH;
	}

	void setTopMargin(double inches) {
		topMargin = POINTS_PER_INCH * inches;
		firePropertyChange(decodeString(propertyNames[24]));
	}

	synchronized double getTopMargin() {
		return topMargin / POINTS_PER_INCH;
	}

	void setLeftMargin(double inches) {
		leftMargin = POINTS_PER_INCH * inches;
		firePropertyChange(decodeString(propertyNames[6]));
	}

	synchronized double getLeftMargin() {
		return leftMargin / POINTS_PER_INCH;
	}

		/**
		 * setFont writes both page slots and fires two events, while getFont reports only the
		 * FIRST slot.
		 */
		void setFont(Font font) {
			setFontAt(FIRST, font);setFontAt(REST, font);
		}
		synchronized Font getFont() {
			return getFontAt(FIRST);
		}
		void setFontAt(int idx, Font font) {
			headerFont[idx] = font;
			firePropertyChange(decodeString(propertyNames[27]));
		}
		synchronized Font getFontAt(int idx) {
			return headerFont[idx];
		}
		void setFooterFont(Font font) {
			setFooterFontAt(FIRST, font);setFooterFontAt(REST, font);
		}
		synchronized Font getFooterFont() {
			return getFooterFontAt(FIRST);
		}
		void setFooterFontAt(int idx, Font font) {
			footerFont[idx] = font;
			firePropertyChange(decodeString(propertyNames[9]));
		}
		synchronized Font getFooterFontAt(int idx) {
			return footerFont[idx];
		}
		void setHeaderLeft(Object obj) {
			setHeaderLeftAt(FIRST, obj);setHeaderLeftAt(REST, obj);
		}
		synchronized Object getHeaderLeft() {
			return getHeaderLeftAt(FIRST);
		}
		void setHeaderLeftAt(int idx, Object obj) {
			headerLeft[idx] = obj;
			firePropertyChange(decodeString(propertyNames[22]));
		}
		synchronized Object getHeaderLeftAt(int idx) {
			return headerLeft[idx];
		}
		void setHeaderCenter(Object obj) {
			setHeaderCenterAt(FIRST, obj);setHeaderCenterAt(REST, obj);
		}
		synchronized Object getHeaderCenter() {
			return getHeaderCenterAt(FIRST);
	}

		void setHeaderCenterAt(int idx, Object obj) {
			headerCenter[idx] = obj;
			firePropertyChange(decodeString(propertyNames[5]));
		}
		synchronized Object getHeaderCenterAt(int idx) {
			return headerCenter[idx];
		}
		void setHeaderRight(Object obj) {
			setHeaderRightAt(FIRST, obj);setHeaderRightAt(REST, obj);
		}
		synchronized Object getHeaderRight() {
			return getHeaderRightAt(FIRST);
		}
		void setHeaderRightAt(int idx, Object obj) {
			headerRight[idx] = obj;
			firePropertyChange(decodeString(propertyNames[7]));
		}
		synchronized Object getHeaderRightAt(int idx) {
			return headerRight[idx];
		}
		void setFooterLeft(Object obj) {
			setFooterLeftAt(FIRST, obj);setFooterLeftAt(REST, obj);
		}
		synchronized Object getFooterLeft() {
			return getFooterLeftAt(FIRST);
		}
		void setFooterLeftAt(int idx, Object obj) {
			footerLeft[idx] = obj;
			firePropertyChange(decodeString(propertyNames[15]));
		}
		synchronized Object getFooterLeftAt(int idx) {
			return footerLeft[idx];
		}
		void setFooterCenter(Object obj) {
			setFooterCenterAt(FIRST, obj);setFooterCenterAt(REST, obj);
		}
		synchronized Object getFooterCenter() {
			return getFooterCenterAt(FIRST);
		}
		void setFooterCenterAt(int idx, Object obj) {
			footerCenter[idx] = obj;
			firePropertyChange(decodeString(propertyNames[20]));
		}
		synchronized Object getFooterCenterAt(int idx) {
			return footerCenter[idx];
		}
		void setFooterRight(Object obj) {
			setFooterRightAt(FIRST, obj);setFooterRightAt(REST, obj);
		}
		synchronized Object getFooterRight() {
			return getFooterRightAt(FIRST);
		}
		void setFooterRightAt(int idx, Object obj) {
			footerRight[idx] = obj;
			firePropertyChange(decodeString(propertyNames[8]));
		}
		synchronized Object getFooterRightAt(int idx) {
			return footerRight[idx];
		}
		void setHeaderBorder(int style) {
			setHeaderBorderAt(FIRST, style);setHeaderBorderAt(REST, style);
		}
		synchronized int getHeaderBorder() {
			return getHeaderBorderAt(FIRST);
		}
		void setHeaderBorderAt(int idx, int style) {
			// GLOBAL (-1) is turned into BOX, so this setter cannot use -1 to mark a slot unset.
			style = style == GLOBAL ? BOX : style;
			headerBorder[idx] = style;
			firePropertyChange(decodeString(propertyNames[16]));
		}
		synchronized int getHeaderBorderAt(int idx) {
			return headerBorder[idx];
		}
		void setFooterBorder(int style) {
			setFooterBorderAt(FIRST, style);setFooterBorderAt(REST, style);
		}
		synchronized int getFooterBorder() {
			return getFooterBorderAt(FIRST);
		}
		void setFooterBorderAt(int idx, int style) {
			style = style == GLOBAL ? BOX : style;
			footerBorder[idx] = style;
			firePropertyChange(decodeString(propertyNames[0]));
		}
		synchronized int getFooterBorderAt(int idx) {
			return footerBorder[idx];
		}
		/**
		 * A negative argument stores a negative inset, which makes resolvePrintableLeft use the
		 * defaults again.
		 */
		void setPrintableLeft(double inches) {
			printableLeft = POINTS_PER_INCH * inches;
			firePropertyChange(decodeString(propertyNames[10]));
		}
		/**
		 * An unset inset reads back as -1/72 inch, a negative value.
		 */
		synchronized double getPrintableLeft() {
			return printableLeft / POINTS_PER_INCH;
		}
		void setPrintableRight(double inches) {
			printableRight = POINTS_PER_INCH * inches;
			firePropertyChange(decodeString(propertyNames[18]));
		}
		synchronized double getPrintableRight() {
			return printableRight / POINTS_PER_INCH;
		}
		void setPrintableTop(double inches) {
			printableTop = POINTS_PER_INCH * inches;
			firePropertyChange(decodeString(propertyNames[4]));
		}
		synchronized double getPrintableTop() {
			return printableTop / POINTS_PER_INCH;
		}
		void setPrintableBottom(double inches) {
			printableBottom = POINTS_PER_INCH * inches;
			firePropertyChange(decodeString(propertyNames[17]));
		}
		synchronized double getPrintableBottom() {
			return printableBottom / POINTS_PER_INCH;
		}
		void setHeaderPad(double inches) {
			headerPad = POINTS_PER_INCH * inches;
			firePropertyChange(decodeString(propertyNames[21]));
		}
		synchronized double getHeaderPad() {
			return headerPad / POINTS_PER_INCH;

	}

	void setFooterPad(double inches) {
		footerPad = POINTS_PER_INCH * inches;
		firePropertyChange(decodeString(propertyNames[11]));
	}

	synchronized double getFooterPad() {
		return footerPad / POINTS_PER_INCH;
	}

	/**
	 * Scale is stored as given, with no conversion. A negative value falls back to 1.0.
	 */
	void setScale(double scale) {
		this.scale = scale;
		firePropertyChange(decodeString(propertyNames[26]));
	}

	synchronized double getScale() {
		return scale;
	}

	/**
	 * Takes LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE. A negative value falls back to PORTRAIT.
	 */
	void setOrientation(int orientation) {
		this.orientation = orientation;
		firePropertyChange(decodeString(propertyNames[14]));
	}

	synchronized int getOrientation() {
		return orientation;
	}

	private PropertyChangeSupport changeSupport =
		new PropertyChangeSupport(this);

	void addListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	void removeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	private void firePropertyChange(String propertyName) {
		// PropertyChangeSupport skips only equal non-null old and new values, so passing null for
		// both fires on every call.
		changeSupport.firePropertyChange(propertyName, null, null);
	}

	// A blank property name names no property, so it has no value
	private static String getProperty(String name) {
		// System.getProperty throws IllegalArgumentException for an empty key. Returning null here
		// lets startsWith answer false instead.
		return name.length() == 0 ? null : System.getProperty(name);
	}

	private static boolean startsWith(String value, String prefix) {
		// A null value never matches any prefix.
		return value != null && value.startsWith(prefix);
	}

	// XORs each character with a five-value repeating mask
	private static String decodeString(String src) {
		// XOR is its own inverse, so decoding twice gives back the input. The output has the same
		// length as the input.
		char[] buffer = src.toCharArray();
		int mask;
		int max = buffer.length;
		for (int i=0; i < max; i++) {
			switch (i % 5) {
				case 0 :
					mask = 0x41;
					break;
				case 1 :
					mask = 0x77;
					break;
				case 2 :
					mask = 0x8;
					break;
				case 3 :
					mask = 0x72;
					break;
				default : mask = 0x10;
			}
			buffer[i] = (char)(buffer[i] ^ mask);
		}
		return new String(buffer);
	}

	private static char[] scrambleChars(String value) {
		char[] buffers = value.toCharArray();
		char[] buffer;
		// A one-character input has its character XORed with 0x61. Inputs of two or more
		// characters are returned unchanged.
		while ((buffer = buffers).length < 2) {
			if (buffer.length == 0) break;
			(buffer = (buffers = buffer))[0] ^= 0x61;
			return buffer;
		}
		return buffer;
	}

	private static String unscrambleChars(char[] buffer) {
		// Changes the given array in place with a five-value repeating mask, then returns the
		// interned string of the result.
		int max = buffer.length;

		int mask;
		int i = 0;
		while (max > i) {
			switch(i % 5) {
				case 0 : mask = 0x16; break;
				case 1 : mask = 0x55; break;
				case 2 : mask = 0x14; break;
				case 3 : mask = 0x3c; break;
				default : mask = 0x61;
			}
			buffer[i]= (char)(buffer[i] ^ mask);
			i++;
		}
		return new String(buffer).intern();
	}
}

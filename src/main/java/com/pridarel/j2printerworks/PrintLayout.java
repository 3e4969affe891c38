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

	private static final int POINTS_PER_INCH = 72;

	public static final int FIRST =1, REST = 0, NONE=0,LINE=1,BOX=2,
		LANDSCAPE = 0, PORTRAIT = 1,
		REVERSE_LANDSCAPE = 2,
		GLOBAL = -1;

	//----- Implementation fields (Object)

	private double printableLeft   = -1;
	private double printableRight  = -1;
	private double printableTop    = -1;
	private double printableBottom = -1;

	private double headerPad = -1;
	private double footerPad = -1;

	private int orientation = -1;
	private double scale = -1;

	private Object[] footerLeft   = {null, null};
	private Object[] footerCenter = {null, null};
	private Object[] footerRight  = {null, null};

	private Object[] headerLeft   = {null, null};
	private Object[] headerCenter = {null, null};
	private Object[] headerRight  = {null, null};

	private int[] headerBorder = {-1, -1};
	private int[] footerBorder = {-1, -1};

	private Font[] headerFont = {null, null};
	private Font[] footerFont = {null, null};

	private long lastUpdated;

	private J2Pageable pageable;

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

	static PrintLayout defaults = new PrintLayout();
	static Object lock = new Object();

	static {

		defaults.printableBottom = 0;
		defaults.printableTop = 0;
		defaults.printableRight = 0;
		defaults.printableLeft = 0;

		defaults.headerPad = 9;
		defaults.footerPad = 9;

		defaults.scale  = 1.0;

		defaults.orientation  = PORTRAIT;

		defaults.footerLeft[FIRST]  = defaults.footerLeft[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.footerCenter[FIRST] = defaults.footerCenter[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.footerRight[FIRST] = defaults.footerRight[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.headerLeft[FIRST]  = defaults.headerLeft[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		String hc1;

		// localized text, quoted in the bundle; the quotes are stripped
		try {
			Locale locale = Locale.getDefault();
			ResourceBundle bundle =
				ResourceBundle.getBundle(decodeString(unscrambleChars(scrambleChars(""))), locale);
			hc1 = bundle.getString(decodeString(unscrambleChars(scrambleChars(""))));
			hc1 = hc1.substring(1, hc1.length()-1);
		} catch (Exception ex1) {
			hc1 = decodeString(unscrambleChars(scrambleChars("")));
		}

		defaults.headerCenter[FIRST] = defaults.headerCenter[REST] =
			hc1 + decodeString(propertyNames[13]);

		defaults.headerRight[FIRST] = defaults.headerRight[REST] =
			decodeString(unscrambleChars(scrambleChars("")));

		defaults.headerBorder[REST] =
			defaults.headerBorder[FIRST] = BOX;

		defaults.footerBorder[REST] =
			defaults.footerBorder[FIRST] = BOX;

		defaults.headerFont[REST] =
			defaults.headerFont[FIRST] =
				new Font(decodeString(propertyNames[28]),
					Font.PLAIN, 10);

		defaults.footerFont[REST] =
			defaults.footerFont[FIRST] =
				new Font(decodeString(propertyNames[28]),
					Font.PLAIN, 10);

		String osName = getProperty(decodeString(unscrambleChars(scrambleChars(""))));
		String osVersion = getProperty(decodeString(unscrambleChars(scrambleChars(""))));

		int testVersion;

		testVersion =
			( startsWith(osVersion, decodeString(unscrambleChars(scrambleChars("")))) ||
			decodeString(unscrambleChars(scrambleChars(""))).equals(osVersion) ? 1 : 0
		);

		if (startsWith(osName, decodeString(unscrambleChars(scrambleChars(""))))
			&& testVersion == 1) {
			usePrinterMargins = true;
			if (J2Printer.flag != 0) usePrinterMargins = false;
		} else {
			usePrinterMargins = false;
		}

		leftMargin   = 0.25 * POINTS_PER_INCH;
		rightMargin  = 0.25 * POINTS_PER_INCH;

		topMargin    = 0.25 * POINTS_PER_INCH;
		bottomMargin = 15.12;

	}

	PrintLayout() {
		int flag = J2Printer.flag;
		if (flag != 0) J2Pageable.toggle = !J2Pageable.toggle;
	}

	PrintLayout(J2Pageable pageable, long key) {
		this();
		this.pageable = pageable;
		verifySeed(key);
	}

	static String[] keyNames =
		{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

	static Hashtable keyTable = new Hashtable();

	static long seedA = 1;
	static long seedB = 4394407462734848467L;
	static boolean licensed =
		startsWith(getProperty(decodeString(unscrambleChars(scrambleChars("")))), decodeString(unscrambleChars(scrambleChars(""))))
			|| startsWith(getProperty(decodeString(unscrambleChars(scrambleChars("")))), decodeString(unscrambleChars(scrambleChars(""))));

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

			if (value == null) return 1;
			value = value.
				toUpperCase().
				replace('-', ' ').
				replace(',', ' ');

			int ix;
			while ((ix = value.indexOf(" ")) >= 0) {
				value = value.substring(0, ix) + value.substring(ix+1);
			}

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
				if ((m1 = decodeDigits(value, 0+i, 6+i)) ==
					(m2 = decodeDigits(value, 6+i, 9+i)) * (m3 = decodeDigits(value, 9+i, 12+i)))
					key = key * (256 * (m2 / 256) + 16 * (m2 % 16) + m3 / 16 % 16);
				i += 12;
				fl = 1;
			}
		}

	// Reads value[start, end) as a base-16 number using the key digit table
	private static int decodeDigits(String value, int start, int end) {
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

		long b = a > 1 ? 4394407462734848467L%a : 1;

		return b == 0 && a > 1;

	}

	private static void verifySeed(long key) {
		if(key == -2943723732452240L) return;
		if (key != 4394407462734848467L) {
			setSeedB(4394407462734848467L);
		}
	}

	static boolean isLicensed() {
		return
			checkSeed() &&
			getSeedB() == expectedSeed();
	}

	static long expectedSeed() {
		return 4394407462734848467L;
	}

	static long mixSeeds(long a, long b) {
		long ca = 1087;
		long cb = 4394407462734848467L/b;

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

	void applyPageFormat(PageFormat pageFormat) {
		printableLeft   = pageFormat.getImageableX();

		printableTop    = pageFormat.getImageableY();

		printableRight  = pageFormat.getWidth() -
			pageFormat.getImageableWidth() - printableLeft;

		printableBottom = pageFormat.getHeight() -
			pageFormat.getImageableHeight() - printableTop;

		setOrientation(pageFormat.getOrientation());

		Paper paper = pageFormat.getPaper();

		setPaperSize(paper.getWidth(), paper.getHeight());

	}

	//----- Implementation fields (Static)

	private static boolean usePrinterMargins;

	private static double leftMargin;
	private static double rightMargin;
	private static double topMargin;
	private static double bottomMargin;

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

	PageFormat createPageFormat() {
		PageFormat printFormat = new PageFormat();
		Paper paper = new Paper();

		//check if printer margins are larger.	If so, use them.

		int local = resolveOrientation();

		double left   = resolvePrintableLeft();
		double right  = resolvePrintableRight();
		double top    = resolvePrintableTop();
		double bottom = resolvePrintableBottom();

		double lt = left;
		double rt = right;
		double tp = top;
		double bt = bottom;

		if (local == LANDSCAPE || local == REVERSE_LANDSCAPE) {
			lt = top;
			rt = bottom;
			tp = right;
			bt = left;

			if (local == REVERSE_LANDSCAPE) {
				lt = bottom;
				rt = top;
				tp = left;
				bt = right;
			}
		}

		lt = Math.max(leftMargin, lt);
		rt = Math.max(rightMargin, rt);
		tp = Math.max(topMargin, tp);
		bt = Math.max(bottomMargin, bt);

		paper.setImageableArea(
			lt,
			tp,
			getPaperWidth() - lt - rt,
			getPaperHeight() - tp - bt
		);

		paper.setSize(getPaperWidth(), getPaperHeight());

		printFormat.setPaper(paper);
		printFormat.setOrientation(local);

		return printFormat;

	}

	//----- Relative position support

	 double getContentX() {
		 return getContentLeft();
	 }

	 // printline relative
	 double getLineY(int type) {
		 double ret = getContentToRight();
		 if (measureHeaderHeight(type) > 0) {
			 ret = ret + measureHeaderHeight(type) +
			 resolveHeaderPad() + 1;
		 }
		 return ret;
	 }

	 double getContentWidth() {
		 return getAvailableBodyHeight1();
	 }

	 // printline relative
	 double getLineWidth(int type) {
		 double lineW = getAvailableBodyWidth(type) - getLineY(type);
		 if (lineW < 0) {
			 System.err.println(decodeString(propertyNames[1]) + getLineY(type)
				 + decodeString(propertyNames[2]) + getAvailableBodyWidth(type));
			 System.err.println(decodeString(propertyNames[3]));
			 return 0;
		 }
		 return lineW;
	 }

	// Methods below depend on paper settings

	 // printline relative
	 private double getAvailableBodyWidth(int type) {
		 double ret = getAvailableBodyHeight();
		 if (measureFooterHeight(type) > 0) {
			 ret = ret - measureFooterHeight(type) - resolveFooterPad();
		 }
		 return ret;
	 }

	 // printline relative
	 private double getAvailableBodyHeight() {
		 int local = resolveOrientation();
		 return
			 paperHeightFor(local)
			 - Math.max(marginForBottom(local), resolvePrintableBottom())
			 - 1;
	 }

	 // paper relative
	 private double getContentLeft() {
		 int fl = J2Printer.flag;
		 int local = resolveOrientation();
		 double ret = Math.max(marginForLeft(local), resolvePrintableLeft());
		 if (isUsePrinterMargins()) {
			 if (local == PORTRAIT) {
				 ret -= leftMargin;
				 if(fl == 0) return ret + 1;
			 }
			if (local == LANDSCAPE) {
				ret += topMargin;
				if (fl != 0) ret -= topMargin; else return ret + 1;
			} else {
				ret -= topMargin;
			}
		}
		return ret + 1;
	}

	// paper relative
	private double getContentToRight() {
		int fl = J2Printer.flag;
		int local = resolveOrientation();
		double ret = Math.max(marginForTop(local), resolvePrintableTop());
		if (isUsePrinterMargins()) {
			if (local == PORTRAIT) {
				ret -= topMargin;
				if (fl == 0) return ret + 2;
			}
			if (local == LANDSCAPE) {
				ret -= leftMargin;
				if(fl != 0) ret += rightMargin; else return ret + 2;
			} else {
				ret += rightMargin;
			}
		}
		return ret + 2;
	}

	private double getAvailableBodyHeight1() {
		int local = resolveOrientation();
		return
			paperWidthFor(local) -
			Math.max(marginForLeft(local), resolvePrintableLeft()) -
			Math.max(marginForRight(local), resolvePrintableRight()) -
			1;
	}

	private double getContentToBottom() {
		return getAvailableBodyHeight() - getContentToRight();
	}

	int currentOrientation() {
		return resolveOrientation();
	}

	double getPrintScale() {
		return resolveScale();
	}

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

		leftMargin   = pageFormat.getImageableX();
		topMargin    = pageFormat.getImageableY();
		rightMargin  = pageFormat.getWidth() -
			pageFormat.getImageableWidth() - leftMargin;

		bottomMargin = pageFormat.getHeight() -
			pageFormat.getImageableHeight() - topMargin;

		paperHeight = pageFormat.getHeight();
		paperWidth  = pageFormat.getWidth();

	}

	static int pageCount = 1;

	static void setPageCount(int local) {
		pageCount = local;
	}

	static int getPageCount() {
		return pageCount;
	}

	void paintPage(int idx, Graphics g, int pageIndex) {
		if (g == null) return;
		g.translate((int)getContentLeft(), (int)getContentToRight());
		g.setColor(Color.black);
		pageIndex += getPageCount() - 1;
		paintHeader(idx, g, pageIndex);
		paintFooter(idx, g, pageIndex);
		g.translate(-(int)getContentLeft(), -(int)getContentToRight());
	}

	private void drawText(Graphics g, String text, int dx, int dy) {
		g.drawString(text, dx, dy);
	}

	private void drawRule(Graphics g, int x0, int y0, int x1, int y1) {
		g.drawLine(x0, y0, x1, y1);
	}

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

	private void paintHeader(int idx, Graphics g, int pageIndex) {
		int formWidth = (int) getAvailableBodyHeight1();
		Font font = getSlotFont(idx);
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);
		int dy = fm.getAscent();
		int lineHeight = dy + fm.getDescent();
		dy--;
		int dx = 2;
		int height = 0;

		if (isText(getLeftSlot(idx))) {
			String value = asText(getLeftSlot(idx));
			value = expandTokens(value, pageIndex);
			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, dx, dy);
			}
		} else if (isLabel(getLeftSlot(idx))) {
			JLabel label = asLabel(getLeftSlot(idx));
			String back = label.getText();
			String t = expandTokens(back, pageIndex);
			label.setText(t);
			label.setSize(label.getPreferredSize());
			height = Math.max(height, label.getHeight());
			g.translate(dx, dx);
			label.print(g);
			g.translate(-dx, -dx);
			label.setText(back);
		} else if (isTextComponent(getLeftSlot(idx))) {
			JTextComponent component = asTextComponent(getLeftSlot(idx));
			String back = component.getText();
			String t4 = expandTokens(back, pageIndex);
			component.setText(t4);
			component.setSize(component.getPreferredSize());
			height = Math.max(height, component.getHeight());
			g.translate(dx, dx);
			component.print(g);
			g.translate(-dx, -dx);
			component.setText(back);
		}

		if (isText(getCenterSlot(idx))) {
			String value = asText(getCenterSlot(idx));
			value = expandTokens(value, pageIndex);

			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, (formWidth - fm.stringWidth(value))/2, dy);
			}
		} else if (isLabel(getCenterSlot(idx))) {
			JLabel label = asLabel(getCenterSlot(idx));
			String back = label.getText();
			String t = expandTokens(back, pageIndex);
			label.setText(t);
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, dx);
			label.print(g);
			g.translate((formWidth-d.width)/-2, -dx);
			label.setText(back);
		} else if (isTextComponent(getCenterSlot(idx))) {
			JTextComponent component = asTextComponent(getCenterSlot(idx));
			String back = component.getText();
			String t4 = expandTokens(back, pageIndex);
			component.setText(t4);
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate((formWidth-d.width)/2, dx);
			component.print(g);
			g.translate((formWidth-d.width)/-2, -dx);
			component.setText(back);
		}

		if (isText(getRightSlot(idx))) {
			String value = asText(getRightSlot(idx));
			value=expandTokens(value, pageIndex);

			if (value.length() > 0) {
				height = Math.max(height, lineHeight);
				g.setFont(font);
				g.drawString(value, formWidth-fm.stringWidth(value)-dx, dy);
			}
		} else if (isLabel(getRightSlot(idx))) {
			JLabel label = asLabel(getRightSlot(idx));
			String back = label.getText();
			String value = expandTokens(back, pageIndex);
			label.setText(value);
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			height = Math.max(height, d.height);

			g.translate(formWidth-d.width - dx, dx);
			label.print(g);
			g.translate((formWidth-d.width-dx) * -1, -dx);
			label.setText(back);
		} else if (isTextComponent(getRightSlot(idx))) {
			JTextComponent component = asTextComponent(getRightSlot(idx));
			String back = component.getText();
			String t2 = expandTokens(back, pageIndex);
			component.setText(t2);
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			height = Math.max(height, d.height);
			g.translate(formWidth-d.width - dx, dx);
			component.print(g);
			g.translate((formWidth-d.width-dx) * -1, -dx);
			component.setText(back);
		}

		g.setColor(Color.black);
		if (height > 0) {
			int fromRight = 0;
			int toLeft = formWidth;
			int fromTop = 0;
			int toBottom = height;
			int lala = getHeaderBorderValue(idx);

			if (lala == LINE || lala == BOX) {
				drawRule(g, fromRight, toBottom, toLeft, toBottom);
			}
			if (lala == BOX) {
				drawRule(g, fromRight, fromTop, toLeft, fromTop);
				drawRule(g, fromRight, toBottom, fromRight, fromTop);
				drawRule(g, toLeft,    toBottom, toLeft,    fromTop);
			}
		}
	}

	private void paintFooter(int idx, Graphics g, int pageIndex) {
		int formWidth = (int) getAvailableBodyHeight1();
		int formHeight = (int) getContentToBottom();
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
			String t3 = expandTokens(back, pageIndex);
			label.setText(t3);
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
			String t8 = expandTokens(back, pageIndex);
			component.setText(t8);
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
			String t6 = expandTokens(back, pageIndex);
			label.setText(t6);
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
			String t9 = expandTokens(back, pageIndex);
			component.setText(t9);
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
			String t10 = expandTokens(back, pageIndex);
			label.setText(t10);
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
			String t7 = expandTokens(back, pageIndex);
			component.setText(t7);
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
			int fromRight = 0;
			int toLeft = formWidth;
			int fromTop = formHeight - height;
			int toBottom = formHeight;
			int lala = getFooterBorderValue(idx);
			if (lala == LINE || lala == BOX) {
				drawRule(
				  g, fromRight, fromTop, toLeft, fromTop);
			}
			if (lala == BOX) {
				drawRule(g, fromRight, toBottom, toLeft, toBottom);
				drawRule(g, fromRight, toBottom, fromRight, fromTop);
				drawRule(g, toLeft,    toBottom, toLeft, fromTop);
			}
		}
	}

	// Replaces the page token with the page number, then each delimited
	// date pattern with the formatted print date
	private String expandTokens(String source, int pageCount) {
		if(source == null) return source;
		String value = source;
		int idx;
		while(decodeString(propertyNames[13]).length() > 0 && (idx = value.indexOf(decodeString(propertyNames[13]), 0)) != -1) {
			value = value.substring(0, idx)
			 + Integer.toString(pageCount)
			 + value.substring(idx + 3, value.length());
		}
		int end;
		while(decodeString(propertyNames[12]).length() > 0 && (idx = value.indexOf(decodeString(propertyNames[12]), 0)) != -1) {
			if ((end = value.indexOf(decodeString(propertyNames[12]), idx + 3)) == -1) break;
			DateFormat format =
				new SimpleDateFormat(value.substring(idx + 3, end));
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

	private int measureHeaderHeight(int local) {
		FontMetrics fm = measureLabel.getFontMetrics(getSlotFont(local));
		int lineHeight = fm.getAscent() +  fm.getDescent();
		int height = 0;

		if (isText(getLeftSlot(local)) && asText(getLeftSlot(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getLeftSlot(local))) {
			Dimension d = asLabel(getLeftSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getLeftSlot(local))) {
			Dimension d = asTextComponent(getLeftSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getCenterSlot(local)) && asText(getCenterSlot(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getCenterSlot(local))) {
			Dimension d = asLabel(getCenterSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getCenterSlot(local))) {
			Dimension d = asTextComponent(getCenterSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getRightSlot(local)) && asText(getRightSlot(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getRightSlot(local))) {
			Dimension d = asLabel(getRightSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getRightSlot(local))) {
			Dimension d = asTextComponent(getRightSlot(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		return height;
	}

	private int measureFooterHeight(int local) {
		FontMetrics fm = measureLabel.getFontMetrics(getFooterFontValue(local));
		int lineHeight = fm.getAscent() +  fm.getDescent();
		int height = 0;

		if (isText(getFooterLeftValue(local)) && asText(getFooterLeftValue(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterLeftValue(local))) {
			Dimension d = asLabel(getFooterLeftValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getFooterLeftValue(local))) {
			Dimension d = asTextComponent(getFooterLeftValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getFooterCenterValue(local)) && asText(getFooterCenterValue(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterCenterValue(local))) {
			Dimension d = asLabel(getFooterCenterValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if(isTextComponent(getFooterCenterValue(local))) {
			Dimension d = asTextComponent(getFooterCenterValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		if (isText(getFooterRightValue(local)) && asText(getFooterRightValue(local)).length() > 0) {
			height = Math.max(height, lineHeight);
		} else if (isLabel(getFooterRightValue(local))) {
			Dimension d = asLabel(getFooterRightValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		} else if (isTextComponent(getFooterRightValue(local))) {
			Dimension d = asTextComponent(getFooterRightValue(local)).getPreferredSize();
			height = Math.max(height, d.height);
		}

		return height;
	}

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

	private Object getLeftSlot(int local) {
		return pageable.resolveHeaderLeft(local);
	}

	private Object getCenterSlot(int local) {
		return pageable.resolveHeaderCenter(local);
	}

	private Object getRightSlot(int local) {
		return pageable.resolveHeaderRight(local);
	}

	private Font getSlotFont(int local) {
		return pageable.resolveHeaderFont(local);
	}

	private int getHeaderBorderValue(int local) {
		return (headerBorder[local] >= 0) ?
			headerBorder[local]           :
			defaults.headerBorder[local] ;
	}

	private Object getFooterLeftValue(int local) {
		return (footerLeft[local]!=null) ?
			footerLeft[local]            :
			defaults.footerLeft[local];
	}

	private Object getFooterCenterValue(int local) {
		return (footerCenter[local]!=null) ?
			footerCenter[local]            :
			defaults.footerCenter[local];
	}

	private Object getFooterRightValue(int local) {
		return (footerRight[local]!=null) ?
			footerRight[local]            :
			defaults.footerRight[local];
	}

	private int getFooterBorderValue(int local) {
		return (footerBorder[local] >= 0) ?
			footerBorder[local]           :
			defaults.footerBorder[local];
	}

	private Font getFooterFontValue(int local) {
		return (footerFont[local] != null) ?
			footerFont[local]          :
			defaults.footerFont[local];
	}

	private double marginForLeft(int local)   {
		return (local == PORTRAIT) ?
			leftMargin    : (local==LANDSCAPE) ?
			bottomMargin : topMargin;
	}

	private double marginForRight(int local)  {
		return (local == PORTRAIT) ?
			rightMargin    : (local == LANDSCAPE) ?
			topMargin : bottomMargin;
	}

	private double marginForTop(int local)    {
		return (local == PORTRAIT) ?
			topMargin    : (local == LANDSCAPE) ?
			leftMargin : rightMargin;
	}

	private double marginForBottom(int local) {
		return (local == PORTRAIT) ?
			bottomMargin : (local == LANDSCAPE) ?
			rightMargin  : leftMargin;
	}

	private double paperWidthFor(int local)   {
		return (local == PORTRAIT) ? paperWidth : paperHeight;
	}

	private double paperHeightFor(int local)  {
		return (local == PORTRAIT) ? paperHeight : paperWidth;
	}

	void setUsePrinterMargins(boolean local) {
		usePrinterMargins = local;
		firePropertyChange(decodeString(propertyNames[23]));
	}

	synchronized boolean isUsePrinterMargins() {
		return usePrinterMargins;
	}

	void setBottomMargin(double local) {
		bottomMargin = POINTS_PER_INCH * local;
		firePropertyChange(decodeString(propertyNames[19]));
	}

	synchronized double getBottomMargin() {
		return bottomMargin /  POINTS_PER_INCH;
	}

	void setRightMargin(double local) {
		rightMargin = POINTS_PER_INCH * local;
		firePropertyChange(decodeString(propertyNames[25]));
	}

	synchronized double getRightMargin() {
		return rightMargin / POINTS_PER_INCH;
	}

	void setTopMargin(double local) {
		topMargin = POINTS_PER_INCH * local;
		firePropertyChange(decodeString(propertyNames[24]));
	}

	synchronized double getTopMargin() {
		return topMargin / POINTS_PER_INCH;
	}

	void setLeftMargin(double _leftMargin) {
		leftMargin = POINTS_PER_INCH * _leftMargin;
		firePropertyChange(decodeString(propertyNames[6]));
	}

	synchronized double getLeftMargin() {
		return leftMargin / POINTS_PER_INCH;
	}

		void setFont(Font font) {
			setFontAt(1, font);setFontAt(0, font);
		}
		synchronized Font getFont() {
			return getFontAt(1);
		}
		void setFontAt(int idx, Font font) {
			headerFont[idx] = font;
			firePropertyChange(decodeString(propertyNames[27]));
		}
		synchronized Font getFontAt(int idx) {
			return headerFont[idx];
		}
		void setFooterFont(Font _font) {
			setFooterFontAt(1, _font);setFooterFontAt(0, _font);
		}
		synchronized Font getFooterFont() {
			return getFooterFontAt(1);
		}
		void setFooterFontAt(int idx, Font font) {
			footerFont[idx] = font;
			firePropertyChange(decodeString(propertyNames[9]));
		}
		synchronized Font getFooterFontAt(int idx) {
			return footerFont[idx];
		}
		void setHeaderLeft(Object obj) {
			setHeaderLeftAt(1, obj);setHeaderLeftAt(0, obj);
		}
		synchronized Object getHeaderLeft() {
			return getHeaderLeftAt(1);
		}
		void setHeaderLeftAt(int idx, Object obj) {
			headerLeft[idx] = obj;
			firePropertyChange(decodeString(propertyNames[22]));
		}
		synchronized Object getHeaderLeftAt(int idx) {
			return headerLeft[idx];
		}
		void setHeaderCenter(Object obj) {
			setHeaderCenterAt(1, obj);setHeaderCenterAt(0, obj);
		}
		synchronized Object getHeaderCenter() {
			return getHeaderCenterAt(1);
	}

		void setHeaderCenterAt(int idx, Object obj) {
			headerCenter[idx] = obj;
			firePropertyChange(decodeString(propertyNames[5]));
		}
		synchronized Object getHeaderCenterAt(int idx) {
			return headerCenter[idx];
		}
		void setHeaderRight(Object obj) {
			setHeaderRightAt(1, obj);setHeaderRightAt(0, obj);
		}
		synchronized Object getHeaderRight() {
			return getHeaderRightAt(1);
		}
		void setHeaderRightAt(int idx, Object obj) {
			headerRight[idx] = obj;
			firePropertyChange(decodeString(propertyNames[7]));
		}
		synchronized Object getHeaderRightAt(int idx) {
			return headerRight[idx];
		}
		void setFooterLeft(Object obj) {
			setFooterLeftAt(1, obj);setFooterLeftAt(0, obj);
		}
		synchronized Object getFooterLeft() {
			return getFooterLeftAt(1);
		}
		void setFooterLeftAt(int idx, Object obj) {
			footerLeft[idx] = obj;
			firePropertyChange(decodeString(propertyNames[15]));
		}
		synchronized Object getFooterLeftAt(int idx) {
			return footerLeft[idx];
		}
		void setFooterCenter(Object obj) {
			setFooterCenterAt(1, obj);setFooterCenterAt(0, obj);
		}
		synchronized Object getFooterCenter() {
			return getFooterCenterAt(1);
		}
		void setFooterCenterAt(int idx, Object obj) {
			footerCenter[idx] = obj;
			firePropertyChange(decodeString(propertyNames[20]));
		}
		synchronized Object getFooterCenterAt(int idx) {
			return footerCenter[idx];
		}
		void setFooterRight(Object obj) {
			setFooterRightAt(1, obj);setFooterRightAt(0, obj);
		}
		synchronized Object getFooterRight() {
			return getFooterRightAt(1);
		}
		void setFooterRightAt(int idx, Object obj) {
			footerRight[idx] = obj;
			firePropertyChange(decodeString(propertyNames[8]));
		}
		synchronized Object getFooterRightAt(int idx) {
			return footerRight[idx];
		}
		void setHeaderBorder(int local) {
			setHeaderBorderAt(1, local);setHeaderBorderAt(0, local);
		}
		synchronized int getHeaderBorder() {
			return getHeaderBorderAt(1);
		}
		void setHeaderBorderAt(int idx, int local) {
			local = local == -1 ? 2 : local;
			headerBorder[idx] = local;
			firePropertyChange(decodeString(propertyNames[16]));
		}
		synchronized int getHeaderBorderAt(int idx) {
			return headerBorder[idx];
		}
		void setFooterBorder(int local) {
			setFooterBorderAt(1, local);setFooterBorderAt(0, local);
		}
		synchronized int getFooterBorder() {
			return getFooterBorderAt(1);
		}
		void setFooterBorderAt(int idx, int __) {
			__ = __ == -1 ? 2 : __;
			footerBorder[idx] = __;
			firePropertyChange(decodeString(propertyNames[0]));
		}
		synchronized int getFooterBorderAt(int idx) {
			return footerBorder[idx];
		}
		void setPrintableLeft(double local) {
			printableLeft = POINTS_PER_INCH * local;
			firePropertyChange(decodeString(propertyNames[10]));
		}
		synchronized double getPrintableLeft() {
			return printableLeft / POINTS_PER_INCH;
		}
		void setPrintableRight(double local) {
			printableRight = POINTS_PER_INCH * local;
			firePropertyChange(decodeString(propertyNames[18]));
		}
		synchronized double getPrintableRight() {
			return printableRight / POINTS_PER_INCH;
		}
		void setPrintableTop(double local) {
			printableTop = POINTS_PER_INCH * local;
			firePropertyChange(decodeString(propertyNames[4]));
		}
		synchronized double getPrintableTop() {
			return printableTop / POINTS_PER_INCH;
		}
		void setPrintableBottom(double local) {
			printableBottom = POINTS_PER_INCH * local;
			firePropertyChange(decodeString(propertyNames[17]));
		}
		synchronized double getPrintableBottom() {
			return printableBottom / POINTS_PER_INCH;
		}
		void setHeaderPad(double local) {
			headerPad = POINTS_PER_INCH * local;
			firePropertyChange(decodeString(propertyNames[21]));
		}
		synchronized double getHeaderPad() {
			return headerPad / POINTS_PER_INCH;

	}

	void setFooterPad(double local) {
		footerPad = POINTS_PER_INCH * local;
		firePropertyChange(decodeString(propertyNames[11]));
	}

	synchronized double getFooterPad() {
		return footerPad / POINTS_PER_INCH;
	}

	void setScale(double local) {
		scale = local;
		firePropertyChange(decodeString(propertyNames[26]));
	}

	synchronized double getScale() {
		return scale;
	}

	void setOrientation(int local) {
		orientation = local;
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
		changeSupport.firePropertyChange(propertyName, null, null);
	}

	// A blank property name names no property, so it has no value
	private static String getProperty(String name) {
		return name.length() == 0 ? null : System.getProperty(name);
	}

	private static boolean startsWith(String value, String prefix) {
		return value != null && value.startsWith(prefix);
	}

	// XORs each character with a five-value repeating mask
	private static String decodeString(String src) {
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
		while ((buffer = buffers).length < 2) {
			if (buffer.length == 0) break;
			(buffer = (buffers = buffer))[0] ^= 0x61;
			return buffer;
		}
		return buffer;
	}

	private static String unscrambleChars(char[] buffer) {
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

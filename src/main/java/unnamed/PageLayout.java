/*
 * Lays out and paints printed page headers and footers, and turns margin settings into a
 * java.awt.print PageFormat. Each instance holds its settings in points, where -1 or null means
 * fall back to the shared defaults instance built in the static initializer. Printer minimum
 * margins and paper size are static and are refreshed by updateFromPrinter or applyPageFormat. For
 * each page, paint shifts the Graphics to the body origin and draws the header at the top and the
 * footer at the bottom of the body area, expanding page and date markers in slot text; getLineY
 * and getAvailableHeight give callers the band between them. A separate static key check turns a
 * registered key string into a seed that isKeyValid and isLicensed test against a fixed constant,
 * and the instance setters fire PropertyChangeEvents.
 */
package unnamed;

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

/**
 * Index arguments throughout select one of the two entries in each per-slot array. Setters without
 * an index write entry 1 and then entry 0, and getters without one read entry 1, so an index
 * outside 0..1 throws ArrayIndexOutOfBoundsException.
 */
public class PageLayout {
    /**
     * Property names and markers, filled once by the first static block and always passed through
     * decodeString before use. The second static block reads indexes 18 and 28, so this block must
     * stay above it, because static initializers run in textual order.
     */
    private static String[] strings;
    
    static {
        // Each entry goes through toCharsXor and then fromCharsXor and comes back interned; the
        // array holds 29 entries, and index 28 is the highest one read.
        strings = new String[] { fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")),
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")),
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")),
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")), 
            fromCharsXor(toCharsXor("")),
            fromCharsXor(toCharsXor("")) };
    }
    
    /**
     * Margins are stored in points: public setters take inches and multiply by this, and getters
     * divide, so 0.5 inch is stored as 36.0.
     */
    private static final int POINTS_PER_INCH = 72;
    public static final int LINE_SINGLE = 1;
    public static final int LINE_NONE = 0;
    public static final int LINE_NONE_ALT = 0;
    /**
     * LINE_UNDER draws one rule on the band edge that faces the body, and LINE_BOX adds the other
     * three sides; any other value, including LINE_NONE, draws nothing.
     */
    public static final int LINE_UNDER = 1;
    public static final int LINE_BOX = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /**
     * Marks an unset per-instance number. The resolvers treat any negative value as unset and fall
     * back to the defaults instance.
     */
    public static final int UNSET = -1;
    /**
     * Per-instance margins and spacings in points, or UNSET.
     */
    private double leftMargin;
    private double rightMargin;
    private double topMargin;
    private double bottomMargin;
    private double headerSpacing;
    private double footerSpacing;
    /**
     * A PageFormat orientation constant, or UNSET.
     */
    private int orientation;
    private double scale;
    /**
     * Two-entry slot contents, each a String, a JLabel or a JTextComponent; null means use the
     * matching entry of the defaults instance.
     */
    private Object[] headerLeft;
    private Object[] headerCenter;
    private Object[] headerRight;
    private Object[] footerLeft;
    private Object[] footerCenter;
    private Object[] footerRight;
    private int[] headerLineStyle;
    private int[] footerLineStyle;
    private Font[] headerFont;
    private Font[] footerFont;
    private long reserved;
    private PageFormatHolder source;
    /**
     * Fallback for any unset field of another instance. Its own margins are 0, so unset margins
     * resolve to 0 and are then raised to the printer minimums.
     */
    public static PageLayout defaults;
    public static Object lock;
    /**
     * Printer minimum margins in points, measured in portrait paper space and shared by all
     * instances, as is the paper size below.
     */
    private static double defaultLeftMargin;
    private static double defaultRightMargin;
    private static double defaultTopMargin;
    private static double defaultBottomMargin;
    private static double paperWidth;
    private static double paperHeight;
    private static boolean showHeaderFooter;
    /**
     * Date used by every date marker until resetDate clears it, so all pages of one job show the
     * same time.
     */
    public static Date currentDate;
    public static String[] keyNames;
    public static Hashtable charValues;
    public static long seed;
    public static long checksum;
    public static boolean isSpecialOs;
    /**
     * Number printed on the first page; paint adds it to the page argument minus one.
     */
    public static int pageCount;
    private JLabel measureLabel;
    private PropertyChangeSupport changeSupport;
    
    static {
        // The defaults instance goes through the normal constructor, so its two-entry arrays exist
        // before the slots below are filled.
        PageLayout.defaults = new PageLayout();
        PageLayout.lock = new Object();
        PageLayout.currentDate = null;
        PageLayout.defaults.bottomMargin = 0.0;
        PageLayout.defaults.topMargin = 0.0;
        PageLayout.defaults.rightMargin = 0.0;
        PageLayout.defaults.leftMargin = 0.0;
        PageLayout.defaults.footerSpacing = 9.0;
        PageLayout.defaults.headerSpacing = 9.0;
        PageLayout.defaults.scale = 1.0;
        PageLayout.defaults.orientation = PageFormat.PORTRAIT;
        // The header slots and the left footer slot of the defaults hold the same decoded text at
        // both indexes.
        PageLayout.defaults.headerLeft[0] = PageLayout.defaults.headerLeft[1] = decodeString(
                fromCharsXor(toCharsXor("")));
        PageLayout.defaults.headerCenter[0] = PageLayout.defaults.headerCenter[1] = decodeString(
                fromCharsXor(toCharsXor("")));
        PageLayout.defaults.headerRight[0] = PageLayout.defaults.headerRight[1] = decodeString(
                fromCharsXor(toCharsXor("")));
        PageLayout.defaults.footerLeft[0] = PageLayout.defaults.footerLeft[1] = decodeString(
                fromCharsXor(toCharsXor("")));
        // Reads a text for the default locale and drops its first and last characters. Any failure
        // falls back to the decoded literal, including a missing bundle, a missing key, or a value
        // shorter than two characters, where substring throws.
        String value;
        try {
            final ResourceBundle bundle = ResourceBundle.getBundle(decodeString(fromCharsXor(toCharsXor(
                    ""))), Locale.getDefault());
            value = bundle.getString(decodeString(fromCharsXor(toCharsXor(""))));
            value = value.substring(1, value.length() - 1);
        } catch (Exception ex) {
            value = decodeString(fromCharsXor(toCharsXor("")));
        }
        // The default centre footer is that text followed by the page marker, so each page shows
        // the text and then its number.
        final StringBuffer sb = new StringBuffer();
        sb.append(value).append(decodeString(PageLayout.strings[18]));
        final String string = sb.toString();
        PageLayout.defaults.footerCenter[1] = string;
        PageLayout.defaults.footerCenter[0] = string;
        PageLayout.defaults.footerRight[0] = PageLayout.defaults.footerRight[1] = decodeString(
                fromCharsXor(toCharsXor("")));
        // Both bands of the defaults are boxed and use a plain 10-point font.
        PageLayout.defaults.headerLineStyle[0] = PageLayout.defaults.headerLineStyle[1] = LINE_BOX;
        PageLayout.defaults.footerLineStyle[0] = PageLayout.defaults.footerLineStyle[1] = LINE_BOX;
        PageLayout.defaults.headerFont[1] = (PageLayout.defaults.headerFont[0] = new Font(
                decodeString(PageLayout.strings[28]), Font.PLAIN, 10));
        PageLayout.defaults.footerFont[1] = (PageLayout.defaults.footerFont[0] = new Font(
                decodeString(PageLayout.strings[28]), Font.PLAIN, 10));
        // Header and footer display starts on only when the first system property starts with its
        // prefix, the second starts with or equals its value, and PrintPreview.optionFlag is zero;
        // otherwise it starts off.
        final String firstProperty = getProperty(decodeString(fromCharsXor(toCharsXor(""))));
        final String secondProperty = getProperty(decodeString(fromCharsXor(toCharsXor(""))));
        final boolean matches = startsWith(secondProperty, decodeString(fromCharsXor(toCharsXor("")))) || decodeString(fromCharsXor(toCharsXor(""))).equals(
                secondProperty);
        if (startsWith(firstProperty, decodeString(fromCharsXor(toCharsXor(""))))) {
            PageLayout.showHeaderFooter = matches;
            if (PrintPreview.optionFlag != 0) {
                PageLayout.showHeaderFooter = false;
            }
        } else {
            PageLayout.showHeaderFooter = false;
        }
        // Starting printer minimums: 0.25 inch on three sides and 0.21 inch at the bottom, the
        // same values updateFromPrinter restores first.
        PageLayout.defaultLeftMargin = 18.0;
        PageLayout.defaultRightMargin = 18.0;
        PageLayout.defaultTopMargin = 18.0;
        PageLayout.defaultBottomMargin = 15.12;
        // Sixteen key names. registerKeys maps each one to its position, and decodeDigits reads
        // key characters through that map as base-16 digits.
        PageLayout.keyNames = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        PageLayout.charValues = new Hashtable();
        // A seed of 1 fails isKeyValid until registerKeys stores a larger product.
        PageLayout.seed = 1L;
        PageLayout.checksum = 4394407462734848467L;
        // When this is true, updateFromPrinter keeps the built-in minimums and does not ask the
        // printer.
        PageLayout.isSpecialOs = startsWith(getProperty(decodeString(fromCharsXor(toCharsXor("")))),
                decodeString(fromCharsXor(toCharsXor(""))))
                || startsWith(getProperty(decodeString(fromCharsXor(toCharsXor("")))),
                        decodeString(fromCharsXor(toCharsXor(""))));
        PageLayout.pageCount = 1;
    }
    
    /**
     * Every number starts UNSET and every slot starts null, so a new instance draws entirely from
     * defaults until it is set. The JLabel only supplies font metrics for measuring.
     */
    public PageLayout() {
        int optionFlag = PrintPreview.optionFlag;
        this.leftMargin = UNSET;
        this.rightMargin = UNSET;
        this.topMargin = UNSET;
        this.bottomMargin = UNSET;
        this.headerSpacing = UNSET;
        this.footerSpacing = UNSET;
        this.orientation = UNSET;
        this.scale = UNSET;
        this.headerLeft = new Object[] { null, null };
        this.headerCenter = new Object[] { null, null };
        this.headerRight = new Object[] { null, null };
        this.footerLeft = new Object[] { null, null };
        this.footerCenter = new Object[] { null, null };
        this.footerRight = new Object[] { null, null };
        this.headerLineStyle = new int[] { UNSET, UNSET };
        this.footerLineStyle = new int[] { UNSET, UNSET };
        this.headerFont = new Font[] { null, null };
        this.footerFont = new Font[] { null, null };
        this.measureLabel = new JLabel();
        this.changeSupport = new PropertyChangeSupport(this);
        if (optionFlag != 0)
            PageFormatHolder.toggleFlag = !PageFormatHolder.toggleFlag;
    }
    
    /**
     * Binds the holder and then runs checkKey, which may rewrite the shared checksum.
     */
    public PageLayout(final PageFormatHolder source, final long key) {
        this();
        this.source = source;
        checkKey(key);
    }
    
    /**
     * When PrintPreview.optionFlag is zero, the loop alternates between a bounds test and a put,
     * mapping keyNames[0..15] to 0..15; it then stores parseKey's result for the key as the seed
     * and returns. This must run before isKeyValid, which otherwise sees the starting seed of 1.
     */
    public static void registerKeys(final String key) {
        final int optionFlag = PrintPreview.optionFlag;
        boolean check = optionFlag == 0;
        int index = 0;
        while (true) {
            if (check) {
                if (index < 16) {
                    check = false;
                    continue;
                }
                setSeed(parseKey(key));
                if (optionFlag == 0) {
                    return;
                }
            }
            else {
                PageLayout.charValues.put(PageLayout.keyNames[index], new Integer(index));
            }
            ++index;
            check = true;
        }
    }
    
    /**
     * Returns 1 for a null key, so a missing key never passes isKeyValid; an empty key also yields
     * 1.
     */
    private static long parseKey(final String key) {
        if (key == null) {
            return 1L;
        }
        String compact;
        int space;
        // strip all spaces after mapping '-' and ',' to spaces
        for (compact = key.toUpperCase().replace('-', ' ').replace(',', ' '); (space = compact.indexOf(" ")) >= 0;
                compact = new StringBuffer().append(compact.substring(0, space)).append(compact.substring(space + 1))
                        .toString()) {
        }
        // Each full 12-character group holds a 6-digit product and two 3-digit factors. A group
        // whose factors multiply to its product contributes a factor to the result, any other
        // group is skipped, and a trailing group shorter than 12 characters is ignored.
        long result = 1L;
        int offset = 0;
        boolean check = PrintPreview.optionFlag == 0;
        while (true) {
            if (check) {
                if (compact.length() < offset + 12) {
                    return result;
                }
                check = false;
                continue;
            }
            final int product = decodeDigits(compact, offset + 0, offset + 6);
            final int first = decodeDigits(compact, offset + 6, offset + 9);
            final int second = decodeDigits(compact, offset + 9, offset + 12);
            if (first * second == product) {
                // For first 0x123 (291) and second 0x045 (69), the factor is 16*3 + 1*256 + 4 =
                // 308. With many groups, the long product wraps around as Java integer arithmetic
                // does.
                result *= (long) (16 * (first % 16) + first / 256 * 256 + (second / 16) % 16);
            }
            offset += 12;
            check = true;
        }
    }
    
    /**
     * Reads s from start up to end as base 16 through charValues, so digits worth 1, 2, 3 give
     * ((1*16)+2)*16+3 = 291. Any character missing from the map makes the whole field 0; a group
     * whose three fields all come back 0 passes the product test and multiplies the result by 0.
     */
    private static int decodeDigits(final String s, final int start, final int end) {
        int value = 0;
        int pos = start;
        boolean check = PrintPreview.optionFlag == 0;
        while (true) {
            if (check) {
                if (pos < end) {
                    check = false;
                    continue;
                }
                return value;
            }
            else {
                final Object digit = PageLayout.charValues.get(s.substring(pos, pos + 1));
                if (digit == null) {
                    return 0;
                }
                value = value * 16 + (int) digit;
                ++pos;
                check = true;
            }
        }
    }
    
    /**
     * The key is valid when the seed exceeds 1 and divides the fixed constant exactly.
     */
    public static boolean isKeyValid() {
        final long seed = getSeed();
        return seed > 1L && 4394407462734848467L % seed == 0L;
    }
    
    /**
     * Leaves the checksum alone for one specific key or for the constant itself; any other key
     * sets the checksum to the constant.
     */
    private static void checkKey(final long key) {
        if (key == -2943723732452240L) {
            return;
        }
        if (key != 4394407462734848467L) {
            setChecksum(4394407462734848467L);
        }
    }
    
    /**
     * Requires both a valid seed and a checksum equal to getKeyConstant.
     */
    public static boolean isLicensed() {
        return isKeyValid() && getChecksum() == getKeyConstant();
    }
    
    public static long getKeyConstant() {
        return 4394407462734848467L;
    }
    
    /**
     * For positive values, integer division makes value / base * (base / value) equal 1 only when
     * value equals base, and the second term 1 only when value equals constant / factor. The
     * result is factor * (constant / factor) times the number of matches: 0, once or twice that
     * rounded product. A zero value or factor, or a factor above the constant, throws
     * ArithmeticException.
     */
    public static long computeKey(final long value, final long factor) {
        final long base = 1087L;
        return factor * (4394407462734848467L / factor * (value / base * (base / value) + value / (4394407462734848467L
                / factor) * (4394407462734848467L / factor / value)));
    }
    
    public static long getSeed() {
        return PageLayout.seed;
    }
    
    public static void setSeed(final long seed) {
        PageLayout.seed = seed;
    }
    
    public static long getChecksum() {
        return PageLayout.checksum;
    }
    
    public static void setChecksum(final long checksum) {
        PageLayout.checksum = checksum;
    }
    
    /**
     * Copies an existing format's imageable area into this instance as margins in points. For
     * example, width 612 with imageable x 72 and width 468 gives left 72 and right 72.
     * setOrientation fires a change event, and the paper size goes into the static fields, so it
     * affects every instance.
     */
    public void applyPageFormat(final PageFormat pageFormat) {
        this.leftMargin = pageFormat.getImageableX();
        this.topMargin = pageFormat.getImageableY();
        this.rightMargin = pageFormat.getWidth() - pageFormat.getImageableWidth() - this.leftMargin;
        this.bottomMargin = pageFormat.getHeight() - pageFormat.getImageableHeight() - this.topMargin;
        this.setOrientation(pageFormat.getOrientation());
        final Paper paper = pageFormat.getPaper();
        setPaperSize(paper.getWidth(), paper.getHeight());
    }
    
    public synchronized static void setPaperSize(final double width, final double height) {
        PageLayout.paperWidth = width;
        PageLayout.paperHeight = height;
    }
    
    public static double getPaperWidth() {
        return PageLayout.paperWidth;
    }
    
    public static double getPaperHeight() {
        return PageLayout.paperHeight;
    }
    
    /**
     * Paper coordinates are always portrait, so margins given in the page's own orientation are
     * rotated onto the paper before being raised to the printer minimums. In LANDSCAPE (0), top 36
     * with other margins 0 gives paper left 36, right max(18, 0) = 18, top 18 and bottom 15.12.
     * REVERSE_LANDSCAPE (2) rotates the other way.
     */
    public PageFormat createPageFormat() {
        final PageFormat pageFormat = new PageFormat();
        final Paper paper = new Paper();
        final int resolveOrientation = this.resolveOrientation();
        final double leftMargin = this.getLeftMargin();
        final double rightMargin = this.getRightMargin();
        final double topMargin = this.getTopMargin();
        final double bottomMargin = this.getBottomMargin();
        double left = leftMargin;
        double right = rightMargin;
        double top = topMargin;
        double bottom = bottomMargin;
        if (resolveOrientation == 0) {
            left = topMargin;
            right = bottomMargin;
            top = rightMargin;
            bottom = leftMargin;
        }
        if (resolveOrientation == 2) {
            left = bottomMargin;
            right = topMargin;
            top = leftMargin;
            bottom = rightMargin;
        }
        final double imageLeft = Math.max(PageLayout.defaultLeftMargin, left);
        final double imageRight = Math.max(PageLayout.defaultRightMargin, right);
        final double imageTop = Math.max(PageLayout.defaultTopMargin, top);
        final double imageBottom = Math.max(PageLayout.defaultBottomMargin, bottom);
        // For 612 by 792 portrait paper with all margins 0, the imageable area starts at 18,18 and
        // is 576 by 758.88.
        paper.setImageableArea(imageLeft, imageTop, getPaperWidth() - imageLeft - imageRight,
                getPaperHeight() - imageTop - imageBottom);
        paper.setSize(getPaperWidth(), getPaperHeight());
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(resolveOrientation);
        return pageFormat;
    }
    
    /**
     * Returns the horizontal body offset computed by getBodyLeft.
     */
    public double getTop() {
        return this.getBodyLeft();
    }

    /**
     * First usable y below the header. With header content it is body top + header height + header
     * spacing + 1, so body top 2, header 13 and spacing 9 give 25; with no header it is just the
     * body top.
     */
    public double getLineY(int index) {
        double y = this.getBodyTop();
        if (this.measureHeaderHeight(index) > 0) {
            y = y + this.measureHeaderHeight(index) + this.getHeaderSpacing() + 1.0D;
        }

        return y;
    }

    /**
     * Returns the body width from getBodyWidth.
     */
    public double getContentHeight() {
        return this.getBodyWidth();
    }

    /**
     * Space between the header line and the footer. If they overlap, the negative result is
     * reported on standard error and 0 is returned, so callers never lay out a negative band.
     */
    public double getAvailableHeight(int index) {
        double height = this.getFooterY(index) - this.getLineY(index);
        if (height < 0.0D) {
            System.err.println(decodeString(strings[15]) + this.getLineY(index) + decodeString(strings[17]) + this.getFooterY(index));
            System.err.println(decodeString(strings[16]));
            return 0.0D;
        } else {
            return height;
        }
    }

    /**
     * Mirror of getLineY: the bottom y, minus footer height and footer spacing when the footer has
     * content.
     */
    private double getFooterY(int index) {
        double y = this.getBottomY();
        if (this.measureFooterHeight(index) > 0) {
            y = y - this.measureFooterHeight(index) - this.getFooterSpacing();
        }

        return y;
    }

    /**
     * Paper height for the orientation, minus the larger of the printer minimum and the bottom
     * margin, minus 1. Portrait 792 with bottom margin 0 gives 792 - 15.12 - 1 = 775.88.
     */
    private double getBottomY() {
        int orientation = this.resolveOrientation();
        return getPaperHeightAt(orientation) - Math.max(getBottomMarginAt(orientation), this.getBottomMargin()) - 1.0D;
    }

    /**
     * Starts from the larger of the printer minimum and the left margin for the orientation. When
     * headers and footers are shown and PrintPreview.optionFlag is zero, portrait subtracts the
     * left minimum, landscape adds the top minimum, and reverse landscape subtracts it. Portrait
     * with left 0 and minimum 18 gives 18 - 18 + 1 = 1.
     */
    private double getBodyLeft() {
        int optionFlag = PrintPreview.optionFlag;
        int orientation = this.resolveOrientation();
        double offset = Math.max(getLeftMarginAt(orientation), this.getLeftMargin());
        if (this.isShowHeaderFooter()) {
            if (orientation == PageFormat.PORTRAIT) {
                offset -= defaultLeftMargin;
                if (optionFlag == 0) {
                    return offset + 1.0D;
                }
            }

            if (orientation == PageFormat.LANDSCAPE) {
                offset += defaultTopMargin;
                if (optionFlag != 0) {
                    offset -= defaultTopMargin;
                }
            } else {
                offset -= defaultTopMargin;
            }
        }

        return offset + 1.0D;
    }

    /**
     * Same pattern for the top, with 2 added. When shown and the flag is zero, portrait subtracts
     * the top minimum, landscape subtracts the left minimum, and reverse landscape adds the right
     * minimum; portrait with top 0 and minimum 18 gives 2.
     */
    private double getBodyTop() {
        int optionFlag = PrintPreview.optionFlag;
        int orientation = this.resolveOrientation();
        double offset = Math.max(getTopMarginAt(orientation), this.getTopMargin());
        if (this.isShowHeaderFooter()) {
            if (orientation == PageFormat.PORTRAIT) {
                offset -= defaultTopMargin;
                if (optionFlag == 0) {
                    return offset + 2.0D;
                }
            }

            if (orientation == PageFormat.LANDSCAPE) {
                offset -= defaultLeftMargin;
                if (optionFlag != 0) {
                    offset += defaultRightMargin;
                }
            } else {
                offset += defaultRightMargin;
            }
        }

        return offset + 2.0D;
    }

    /**
     * Paper width for the orientation, minus both clamped side margins and 1. Portrait 612 with
     * zero margins gives 612 - 18 - 18 - 1 = 575.
     */
    private double getBodyWidth() {
        int orientation = this.resolveOrientation();
        return getPaperWidthAt(orientation) - Math.max(getLeftMarginAt(orientation), this.getLeftMargin()) - Math.max(getRightMarginAt(orientation), this.getRightMargin()) - 1.0D;
    }

    /**
     * Height from body top down to the bottom y; paintFooter counts up from this to place the
     * footer at the bottom.
     */
    private double getBodyAreaHeight() {
        return this.getBottomY() - this.getBodyTop();
    }

    public int getOrientation() {
        return this.resolveOrientation();
    }

    public double getScale() {
        return this.resolveScale();
    }

    /**
     * Resets the minimums first, so a null job or isSpecialOs leaves the built-in values.
     * Otherwise it asks the job to validate a portrait format whose imageable area covers the
     * whole paper. The validated insets become the new minimums, and the validated size replaces
     * the paper size.
     */
    public static synchronized void updateFromPrinter(PrinterJob job) {
        defaultLeftMargin = 18.0D;
        defaultRightMargin = 18.0D;
        defaultTopMargin = 18.0D;
        defaultBottomMargin = 15.12D;
        if (job == null) {
            return;
        }

        if (isSpecialOs) {
            return;
        }

        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        double width = getPaperWidth();
        double height = getPaperHeight();
        paper.setImageableArea(0.0D, 0.0D, width, height);
        paper.setSize(width, height);
        format.setPaper(paper);
        format.setOrientation(PageFormat.PORTRAIT);
        format = job.validatePage(format);
        defaultLeftMargin = format.getImageableX();
        defaultTopMargin = format.getImageableY();
        defaultRightMargin = format.getWidth() - format.getImageableWidth() - defaultLeftMargin;
        defaultBottomMargin = format.getHeight() - format.getImageableHeight() - defaultTopMargin;
        paperHeight = format.getHeight();
        paperWidth = format.getWidth();
    }

    /**
     * Sets the number shown on page 1: with 5, page arguments 1, 2, 3 print as 5, 6, 7.
     */
    public static void setPageCount(int count) {
        pageCount = count;
    }

    public static int getPageCount() {
        return pageCount;
    }

    /**
     * Draws both bands for one page in body coordinates, then shifts back by the same truncated
     * offsets so the caller's origin is restored. index picks the slot entry, and a null Graphics
     * draws nothing.
     */
    public void paint(int index, Graphics g, int page) {
        if (g == null) {
            return;
        } 

        g.translate((int) this.getBodyLeft(), (int) this.getBodyTop());
        g.setColor(Color.black);
        int pageNumber = page + getPageCount() - 1;
        this.paintHeader(index, g, pageNumber);
        this.paintFooter(index, g, pageNumber);
        g.translate(-((int) this.getBodyLeft()), -((int) this.getBodyTop()));
    }

    private void drawText(Graphics g, String text, int x, int y) {
        g.drawString(text, x, y);
    }

    private void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    private boolean isString(Object o) {
        return o instanceof String;
    }

    private boolean isLabel(Object o) {
        return o instanceof JLabel;
    }

    private boolean isTextComponent(Object o) {
        return o instanceof JTextComponent;

    }

    /**
     * Casts without a check; every caller tests the type first.
     */
    private String asString(Object o) {
        return (String) o;
    }

    private JLabel asLabel(Object o) {
        return (JLabel) o;
    }

    private JTextComponent asTextComponent(Object o) {
        return (JTextComponent) o;
    }

    /**
     * Draws the left, centre and right slots along the top of the body. Each slot is plain text in
     * the header font, or a JLabel or JTextComponent printed at its preferred size. The tallest
     * slot sets the band height used for the rule.
     */
    private void paintHeader(int index, Graphics g, int page) {
        int optionFlag = PrintPreview.optionFlag;
        int width = (int) this.getBodyWidth();
        Font font = this.getHeaderFontFor(index);
        FontMetrics metrics = g.getFontMetrics(font);
        g.setFont(font);
        int ascent = metrics.getAscent();
        int textHeight = ascent + metrics.getDescent();
        // Text sits one point above its ascent: with ascent 10 and descent 3, the baseline is 9
        // and the text takes 13 points.
        int baseline = ascent - 1;
        int pad = 2;
        int height = 0;

        leftPart: {
            if (this.isString(this.getHeaderLeft(index))) {
                String text = this.expandPlaceholders(this.asString(this.getHeaderLeft(index)), page);
                // An empty expanded string draws nothing and adds no height.
                if (text.length() <= 0) {
                    break leftPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                g.drawString(text, pad, baseline);
                // When PrintPreview.optionFlag is zero, a slot is drawn as one type only.
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isLabel(this.getHeaderLeft(index))) {
                JLabel label = this.asLabel(this.getHeaderLeft(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                label.setSize(label.getPreferredSize());
                height = Math.max(height, label.getHeight());
                g.translate(pad, pad);
                label.print(g);
                g.translate(-pad, -pad);
                // Putting the stored text back keeps the component's markers intact, so they
                // expand again on later pages.
                label.setText(text);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isTextComponent(this.getHeaderLeft(index))) {
                JTextComponent component = this.asTextComponent(this.getHeaderLeft(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                component.setSize(component.getPreferredSize());
                height = Math.max(height, component.getHeight());
                g.translate(pad, pad);
                component.print(g);
                g.translate(-pad, -pad);
                component.setText(text);
            }
        }

        centerPart: {
            if (this.isString(this.getHeaderCenter(index))) {
                String text = this.expandPlaceholders(this.asString(this.getHeaderCenter(index)), page);
                if (text.length() <= 0) {
                    break centerPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                // Centred in the body width: width 575 and text 100 give x = 237.
                g.drawString(text, (width - metrics.stringWidth(text)) / 2, baseline);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isLabel(this.getHeaderCenter(index))) {
                JLabel label = this.asLabel(this.getHeaderCenter(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                Dimension size = label.getPreferredSize();
                label.setSize(size);
                height = Math.max(height, size.height);
                int x = (width - size.width) / 2;
                g.translate(x, pad);
                label.print(g);
                g.translate(-x, -pad);
                label.setText(text);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isTextComponent(this.getHeaderCenter(index))) {
                JTextComponent component = this.asTextComponent(this.getHeaderCenter(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                Dimension size = component.getPreferredSize();
                component.setSize(size);
                height = Math.max(height, size.height);
                int x = (width - size.width) / 2;
                g.translate(x, pad);
                component.print(g);
                g.translate(-x, -pad);
                component.setText(text);
            }
        }

        rightPart: {
            if (this.isString(this.getHeaderRight(index))) {
                String text = this.expandPlaceholders(this.asString(this.getHeaderRight(index)), page);
                if (text.length() <= 0) {
                    break rightPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                // Right-aligned with a 2-point gap: 575 - 100 - 2 = 473.
                g.drawString(text, width - metrics.stringWidth(text) - pad, baseline);
                if (optionFlag == 0) {
                    break rightPart;
                }
            }

            if (this.isLabel(this.getHeaderRight(index))) {
                JLabel label = this.asLabel(this.getHeaderRight(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                Dimension size = label.getPreferredSize();
                label.setSize(size);
                height = Math.max(height, size.height);
                int x = width - size.width - pad;
                g.translate(x, pad);
                label.print(g);
                g.translate(-x, -pad);
                label.setText(text);
                if (optionFlag == 0) {
                    break rightPart;
                }
            }

            if (this.isTextComponent(this.getHeaderRight(index))) {
                JTextComponent component = this.asTextComponent(this.getHeaderRight(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                Dimension size = component.getPreferredSize();
                component.setSize(size);
                height = Math.max(height, size.height);
                int x = width - size.width - pad;
                g.translate(x, pad);
                component.print(g);
                g.translate(-x, -pad);
                component.setText(text);
            }
        }

        // With any content, LINE_UNDER rules the bottom edge of the band, and LINE_BOX also rules
        // the top and both sides, all within 0..width.
        g.setColor(Color.black);
        if (height > 0) {
            int left = 0;
            int right = width;
            int top = 0;
            int bottom = height;
            int style = this.getHeaderLineStyleFor(index);
            if (style == LINE_UNDER || style == LINE_BOX) {
                g.drawLine(left, bottom, right, bottom);
            }

            if (style == LINE_BOX) {
                g.drawLine(left, top, right, top);
                g.drawLine(left, bottom, left, top);
                g.drawLine(right, bottom, right, top);
            }
        }

    }

    /**
     * Same three slots as paintHeader, but anchored to the bottom of the body area, so positions
     * count up from areaHeight. The line style rules the top edge of the band, the edge that faces
     * the body.
     */
    private void paintFooter(int index, Graphics g, int page) {
        int optionFlag = PrintPreview.optionFlag;
        int width = (int) this.getBodyWidth();
        int areaHeight = (int) this.getBodyAreaHeight();
        Font font = this.getFooterFontFor(index);
        FontMetrics metrics = g.getFontMetrics(font);
        g.setFont(font);
        int ascent = metrics.getAscent();
        int descent = metrics.getDescent();
        int textHeight = ascent + descent;
        // An area height of 773.88 truncates to 773, so with descent 3 the baseline is 773 - 3 - 1
        // = 769.
        int baseline = areaHeight - descent - 1;
        int pad = 2;
        int height = 0;

        leftPart: {
            if (this.isString(this.getFooterLeft(index))) {
                String text = this.expandPlaceholders(this.asString(this.getFooterLeft(index)), page);
                if (text.length() <= 0) {
                    break leftPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                g.drawString(text, pad, baseline);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isLabel(this.getFooterLeft(index))) {
                JLabel label = this.asLabel(this.getFooterLeft(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                Dimension size = label.getPreferredSize();
                label.setSize(size);
                height = Math.max(height, size.height);
                // The component's bottom edge sits 1 point above the bottom of the area.
                int y = areaHeight - size.height - 1;
                g.translate(pad, y);
                label.print(g);
                g.translate(-pad, -y);
                label.setText(text);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isTextComponent(this.getFooterLeft(index))) {
                JTextComponent component = this.asTextComponent(this.getFooterLeft(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                Dimension size = component.getPreferredSize();
                component.setSize(size);
                height = Math.max(height, size.height);
                int y = areaHeight - size.height - 1;
                g.translate(pad, y);
                component.print(g);
                g.translate(-pad, -y);
                component.setText(text);
            }
        }

        centerPart: {
            if (this.isString(this.getFooterCenter(index))) {
                String text = this.expandPlaceholders(this.asString(this.getFooterCenter(index)), page);
                if (text.length() <= 0) {
                    break centerPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                g.drawString(text, (width - metrics.stringWidth(text)) / 2, baseline);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isLabel(this.getFooterCenter(index))) {
                JLabel label = this.asLabel(this.getFooterCenter(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                Dimension size = label.getPreferredSize();
                label.setSize(size);
                height = Math.max(height, size.height);
                int y = areaHeight - size.height - 1;
                int x = (width - size.width) / 2;
                g.translate(x, y);
                label.print(g);
                g.translate(-x, -y);
                label.setText(text);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isTextComponent(this.getFooterCenter(index))) {
                JTextComponent component = this.asTextComponent(this.getFooterCenter(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                Dimension size = component.getPreferredSize();
                component.setSize(size);
                height = Math.max(height, size.height);
                int y = areaHeight - size.height - 1;
                int x = (width - size.width) / 2;
                g.translate(x, y);
                component.print(g);
                g.translate(-x, -y);
                component.setText(text);
            }
        }

        rightPart: {
            if (this.isString(this.getFooterRight(index))) {
                String text = this.expandPlaceholders(this.asString(this.getFooterRight(index)), page);
                if (text.length() <= 0) {
                    break rightPart;
                }
                height = Math.max(height, textHeight);
                g.setFont(font);
                g.drawString(text, width - metrics.stringWidth(text) - pad, baseline);
                if (optionFlag == 0) {
                    break rightPart;
                }
            }

            if (this.isLabel(this.getFooterRight(index))) {
                JLabel label = this.asLabel(this.getFooterRight(index));
                String text = label.getText();
                label.setText(this.expandPlaceholders(text, page));
                Dimension size = label.getPreferredSize();
                label.setSize(size);
                height = Math.max(height, size.height);
                int y = areaHeight - size.height - 1;
                int x = width - size.width - pad;
                g.translate(x, y);
                label.print(g);
                g.translate(-x, -y);
                label.setText(text);
                if (optionFlag == 0) {
                    break rightPart;
                }
            }

            if (this.isTextComponent(this.getFooterRight(index))) {
                JTextComponent component = this.asTextComponent(this.getFooterRight(index));
                String text = component.getText();
                component.setText(this.expandPlaceholders(text, page));
                Dimension size = component.getPreferredSize();
                component.setSize(size);
                height = Math.max(height, size.height);
                int y = areaHeight - size.height - 1;
                int x = width - size.width - pad;
                g.translate(x, y);
                component.print(g);
                g.translate(-x, -y);
                component.setText(text);
            }
        }

        g.setColor(Color.black);
        if (height > 0) {
            int left = 0;
            int right = width;
            // The band runs from areaHeight - height down to areaHeight.
            int top = areaHeight - height;
            int bottom = areaHeight;
            int style = this.getFooterLineStyleFor(index);
            if (style == LINE_UNDER || style == LINE_BOX) {
                g.drawLine(left, top, right, top);
            }

            if (style == LINE_BOX) {
                g.drawLine(left, bottom, right, bottom);
                g.drawLine(left, bottom, left, top);
                g.drawLine(right, bottom, right, top);
            }
        }
    }

    /**
     * Null comes back as null. Page markers are handled before date markers, so a page marker
     * inside a date pattern becomes a number before formatting.
     */
    private String expandPlaceholders(String text, int page) {
        if (text == null) {
            return text;
        }

        String result = text;

        // replace each page marker with the page number
        while (true) {
            int pos = result.indexOf(decodeString(strings[18]), 0);
            // A zero-length marker ends the loop, since indexOf would otherwise match it at
            // position 0 every time.
            if (pos == -1 || decodeString(strings[18]).length() == 0) {
                break;
            }

            // Cuts exactly three characters at the match, so the marker is expected to be three
            // characters long; the date markers below assume the same width.
            result = new StringBuffer().append(result.substring(0, pos)).append(page).append(result.substring(pos + 3, result.length())).toString();
        }

        // replace each pair of date markers with the current date, formatted by the pattern between them
        while (true) {
            // When PrintPreview.optionFlag is zero, the method returns as soon as no opening
            // marker, or no closing marker after it, remains; an unpaired marker stays in the
            // text.
            int start = result.indexOf(decodeString(strings[19]), 0);
            boolean done = start == -1 || decodeString(strings[19]).length() == 0;
            int end;
            while (true) {
                if (done) {
                    if (PrintPreview.optionFlag == 0) {
                        return result;
                    }
                    done = false;
                    continue;
                }
                if ((end = result.indexOf(decodeString(strings[19]), start + 3)) != -1) {
                    break;
                }
                done = true;
            }

            // The text between the markers is the pattern, so a pattern of yyyy gives the
            // four-digit year. An invalid pattern makes SimpleDateFormat throw
            // IllegalArgumentException to the caller.
            DateFormat format = new SimpleDateFormat(result.substring(start + 3, end));
            // The date is captured once and shared by every later expansion until resetDate is
            // called.
            if (currentDate == null) currentDate = new Date();
            String formatted = format.format(currentDate);
            String before = start > 0 ? result.substring(0, start) : "";
            String after = end + 3 < result.length() ? result.substring(end + 3, result.length()) : "";
            result = (new StringBuffer()).append(before).append(formatted).append(after).toString();
        }
    }

    /**
     * Predicts the height paintHeader will use without drawing. Non-empty strings count ascent
     * plus descent from the idle label's font metrics, and components count their preferred
     * height. Strings are tested before any markers are expanded.
     */
    private int measureHeaderHeight(int index) {
        int optionFlag = PrintPreview.optionFlag;
        FontMetrics metrics = this.measureLabel.getFontMetrics(this.getHeaderFontFor(index));
        int textHeight = metrics.getAscent() + metrics.getDescent();
        int prefHeight = 0;

        leftPart: {
            if (this.isString(this.getHeaderLeft(index)) && this.asString(this.getHeaderLeft(index)).length() > 0) {
                prefHeight = Math.max(prefHeight, textHeight);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isLabel(this.getHeaderLeft(index))) {
                prefHeight = Math.max(prefHeight, this.asLabel(this.getHeaderLeft(index)).getPreferredSize().height);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isTextComponent(this.getHeaderLeft(index))) {
                prefHeight = Math.max(prefHeight, this.asTextComponent(this.getHeaderLeft(index)).getPreferredSize().height);
            }
        }

        centerPart: {
            if (this.isString(this.getHeaderCenter(index)) && this.asString(this.getHeaderCenter(index)).length() > 0) {
                prefHeight = Math.max(prefHeight, textHeight);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isLabel(this.getHeaderCenter(index))) {
                prefHeight = Math.max(prefHeight, this.asLabel(this.getHeaderCenter(index)).getPreferredSize().height);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isTextComponent(this.getHeaderCenter(index))) {
                prefHeight = Math.max(prefHeight, this.asTextComponent(this.getHeaderCenter(index)).getPreferredSize().height);
            }
        }

        if (this.isString(this.getHeaderRight(index)) && this.asString(this.getHeaderRight(index)).length() > 0) {
            prefHeight = Math.max(prefHeight, textHeight);
            if (optionFlag == 0) {
                return prefHeight;
            }
        }

        if (this.isLabel(this.getHeaderRight(index))) {
            prefHeight = Math.max(prefHeight, this.asLabel(this.getHeaderRight(index)).getPreferredSize().height);
            if (optionFlag == 0) {
                return prefHeight;
            }
        }

        if (this.isTextComponent(this.getHeaderRight(index))) {
            prefHeight = Math.max(prefHeight, this.asTextComponent(this.getHeaderRight(index)).getPreferredSize().height);
        }

        return prefHeight;
    }

    /**
     * Footer counterpart of measureHeaderHeight, used by getFooterY.
     */
    private int measureFooterHeight(int index) {
        int optionFlag = PrintPreview.optionFlag;
        FontMetrics metrics = this.measureLabel.getFontMetrics(this.getFooterFontFor(index));
        int textHeight = metrics.getAscent() + metrics.getDescent();
        int prefHeight = 0;

        leftPart: {
            if (this.isString(this.getFooterLeft(index)) && this.asString(this.getFooterLeft(index)).length() > 0) {
                prefHeight = Math.max(prefHeight, textHeight);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isLabel(this.getFooterLeft(index))) {
                prefHeight = Math.max(prefHeight, this.asLabel(this.getFooterLeft(index)).getPreferredSize().height);
                if (optionFlag == 0) {
                    break leftPart;
                }
            }

            if (this.isTextComponent(this.getFooterLeft(index))) {
                prefHeight = Math.max(prefHeight, this.asTextComponent(this.getFooterLeft(index)).getPreferredSize().height);
            }
        }

        centerPart: {
            if (this.isString(this.getFooterCenter(index)) && this.asString(this.getFooterCenter(index)).length() > 0) {
                prefHeight = Math.max(prefHeight, textHeight);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isLabel(this.getFooterCenter(index))) {
                prefHeight = Math.max(prefHeight, this.asLabel(this.getFooterCenter(index)).getPreferredSize().height);
                if (optionFlag == 0) {
                    break centerPart;
                }
            }

            if (this.isTextComponent(this.getFooterCenter(index))) {
                prefHeight = Math.max(prefHeight, this.asTextComponent(this.getFooterCenter(index)).getPreferredSize().height);
            }
        }

        if (this.isString(this.getFooterRight(index)) && this.asString(this.getFooterRight(index)).length() > 0) {
            prefHeight = Math.max(prefHeight, textHeight);
            if (optionFlag == 0) {
                return prefHeight;
            }
        }

        if (this.isLabel(this.getFooterRight(index))) {
            prefHeight = Math.max(prefHeight, this.asLabel(this.getFooterRight(index)).getPreferredSize().height);
            if (optionFlag == 0) {
                return prefHeight;
            }
        }

        if (this.isTextComponent(this.getFooterRight(index))) {
            prefHeight = Math.max(prefHeight, this.asTextComponent(this.getFooterRight(index)).getPreferredSize().height);
        }

        return prefHeight;
    }

    public static void resetDate() {
        currentDate = null;
    }

    /**
     * Any negative value, not only UNSET, falls back to defaults; all these resolvers return
     * points.
     */
    private double getLeftMargin() {
        return this.leftMargin >= 0.0D ? this.leftMargin : defaults.leftMargin;
    }

    private double getRightMargin() {
        return this.rightMargin >= 0.0D ? this.rightMargin : defaults.rightMargin;
    }

    private double getTopMargin() {
        return this.topMargin >= 0.0D ? this.topMargin : defaults.topMargin;
    }

    private double getBottomMargin() {
        return this.bottomMargin >= 0.0D ? this.bottomMargin : defaults.bottomMargin;
    }

    private double getHeaderSpacing() {
        return this.headerSpacing >= 0.0D ? this.headerSpacing : defaults.headerSpacing;
    }

    private double getFooterSpacing() {
        return this.footerSpacing >= 0.0D ? this.footerSpacing : defaults.footerSpacing;
    }

    private int resolveOrientation() {
        return this.orientation >= 0 ? this.orientation : defaults.orientation;
    }

    private double resolveScale() {
        return this.scale >= 0.0D ? this.scale : defaults.scale;
    }

    /**
     * paintHeader and measureHeaderHeight read header content and font through these from
     * PageFormatHolder's static per-index values. The headerLeft, headerCenter, headerRight and
     * headerFont arrays on this instance are read only by their own At getters.
     */
    private Object getHeaderLeft(int index) {
        return PageFormatHolder.getHeaderLeft(index);
    }

    private Object getHeaderCenter(int index) {
        return PageFormatHolder.getHeaderCenter(index);
    }

    private Object getHeaderRight(int index) {
        return PageFormatHolder.getHeaderRight(index);
    }

    private Font getHeaderFontFor(int index) {
        return PageFormatHolder.getHeaderFont(index);
    }

    /**
     * Uses the instance style if set, otherwise the style of the defaults instance.
     */
    private int getHeaderLineStyleFor(int index) {
        return this.headerLineStyle[index] >= 0 ? this.headerLineStyle[index] : defaults.headerLineStyle[index];
    }

    /**
     * Footer content comes from this instance, falling back to the defaults entry when it is null.
     */
    private Object getFooterLeft(int index) {
        return this.footerLeft[index] != null ? this.footerLeft[index] : defaults.footerLeft[index];
    }

    private Object getFooterCenter(int index) {
        return this.footerCenter[index] != null ? this.footerCenter[index] : defaults.footerCenter[index];
    }

    private Object getFooterRight(int index) {
        return this.footerRight[index] != null ? this.footerRight[index] : defaults.footerRight[index];
    }

    private int getFooterLineStyleFor(int index) {
        return this.footerLineStyle[index] >= 0 ? this.footerLineStyle[index] : defaults.footerLineStyle[index];
    }

    private Font getFooterFontFor(int index) {
        return this.footerFont[index] != null ? this.footerFont[index] : defaults.footerFont[index];
    }

    /**
     * Printer minimums are measured on portrait paper, so in landscape the page's left edge lies
     * on the paper's bottom, and in reverse landscape on its top.
     */
    private double getLeftMarginAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? defaultLeftMargin : (orientation == PageFormat.LANDSCAPE ? defaultBottomMargin : defaultTopMargin);
    }

    private double getRightMarginAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? defaultRightMargin : (orientation == PageFormat.LANDSCAPE ? defaultTopMargin : defaultBottomMargin);
    }

    private double getTopMarginAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? defaultTopMargin : (orientation == PageFormat.LANDSCAPE ? defaultLeftMargin : defaultRightMargin);
    }

    private double getBottomMarginAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? defaultBottomMargin : (orientation == PageFormat.LANDSCAPE ? defaultRightMargin : defaultLeftMargin);
    }

    /**
     * Width and height swap in both landscape orientations.
     */
    private double getPaperWidthAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? paperWidth : paperHeight;
    }

    private double getPaperHeightAt(int orientation) {
        return orientation == PageFormat.PORTRAIT ? paperHeight : paperWidth;
    }

    /**
     * The flag is static, so switching it here affects every instance, though only this instance
     * fires an event.
     */
    public void setShowHeaderFooter(boolean show) {
        showHeaderFooter = show;
        this.fireChange(decodeString(strings[13]));
    }

    public synchronized boolean isShowHeaderFooter() {
        return showHeaderFooter;
    }

    /**
     * Takes inches: 0.5 stores 36 points as the shared bottom minimum.
     */
    public void setDefaultBottomMargin(double inches) {
        defaultBottomMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[27]));
    }

    public synchronized double getDefaultBottomMargin() {
        return defaultBottomMargin / POINTS_PER_INCH;
    }

    public void setDefaultRightMargin(double inches) {
        defaultRightMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[11]));
    }

    public synchronized double getDefaultRightMargin() {
        return defaultRightMargin / POINTS_PER_INCH;
    }

    public void setDefaultTopMargin(double inches) {
        defaultTopMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[10]));
    }

    public synchronized double getDefaultTopMargin() {
        return defaultTopMargin / POINTS_PER_INCH;
    }

    public void setDefaultLeftMargin(double inches) {
        defaultLeftMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[23]));
    }

    public synchronized double getDefaultLeftMargin() {
        return defaultLeftMargin / POINTS_PER_INCH;
    }

    public void setHeaderFont(Font font) {
        this.setHeaderFontAt(1, font);
        this.setHeaderFontAt(0, font);
    }

    public synchronized Font getHeaderFont() {
        return this.getHeaderFontAt(1);
    }

    public void setHeaderFontAt(int index, Font font) {
        this.headerFont[index] = font;
        this.fireChange(decodeString(strings[4]));
    }

    public synchronized Font getHeaderFontAt(int index) {
        return this.headerFont[index];
    }

    public void setFooterFont(Font font) {
        this.setFooterFontAt(1, font);
        this.setFooterFontAt(0, font);
    }

    public synchronized Font getFooterFont() {
        return this.getFooterFontAt(1);
    }

    public void setFooterFontAt(int index, Font font) {
        this.footerFont[index] = font;
        this.fireChange(decodeString(strings[7]));
    }

    public synchronized Font getFooterFontAt(int index) {
        return this.footerFont[index];
    }

    public void setFooterLeft(Object value) {
        this.setFooterLeftAt(1, value);
        this.setFooterLeftAt(0, value);
    }

    public synchronized Object getFooterLeft() {
        return this.getFooterLeftAt(1);
    }

    public void setFooterLeftAt(int index, Object value) {
        this.footerLeft[index] = value;
        this.fireChange(decodeString(strings[5]));
    }

    public synchronized Object getFooterLeftAt(int index) {
        return this.footerLeft[index];
    }

    public void setFooterCenter(Object value) {
        this.setFooterCenterAt(1, value);
        this.setFooterCenterAt(0, value);
    }

    public synchronized Object getFooterCenter() {
        return this.getFooterCenterAt(1);
    }

    public void setFooterCenterAt(int index, Object value) {
        this.footerCenter[index] = value;
        this.fireChange(decodeString(strings[9]));
    }

    public synchronized Object getFooterCenterAt(int index) {
        return this.footerCenter[index];
    }

    public void setFooterRight(Object value) {
        this.setFooterRightAt(1, value);
        this.setFooterRightAt(0, value);
    }

    public synchronized Object getFooterRight() {
        return this.getFooterRightAt(1);
    }

    public void setFooterRightAt(int index, Object value) {
        this.footerRight[index] = value;
        this.fireChange(decodeString(strings[14]));
    }

    public synchronized Object getFooterRightAt(int index) {
        return this.footerRight[index];
    }

    public void setHeaderLeft(Object value) {
        this.setHeaderLeftAt(1, value);
        this.setHeaderLeftAt(0, value);
    }

    public synchronized Object getHeaderLeftValue() {
        return this.getHeaderLeftAt(1);
    }

    public void setHeaderLeftAt(int index, Object value) {
        this.headerLeft[index] = value;
        this.fireChange(decodeString(strings[6]));
    }

    public synchronized Object getHeaderLeftAt(int index) {
        return this.headerLeft[index];
    }

    public void setHeaderCenter(Object value) {
        this.setHeaderCenterAt(1, value);
        this.setHeaderCenterAt(0, value);
    }

    public synchronized Object getHeaderCenterValue() {
        return this.getHeaderCenterAt(1);
    }

    public void setHeaderCenterAt(int index, Object value) {
        this.headerCenter[index] = value;
        this.fireChange(decodeString(strings[22]));
    }

    public synchronized Object getHeaderCenterAt(int index) {
        return this.headerCenter[index];
    }

    public void setHeaderRight(Object value) {
        this.setHeaderRightAt(1, value);
        this.setHeaderRightAt(0, value);
    }

    public synchronized Object getHeaderRightValue() {
        return this.getHeaderRightAt(1);
    }

    public void setHeaderRightAt(int index, Object value) {
        this.headerRight[index] = value;
        this.fireChange(decodeString(strings[8]));
    }

    public synchronized Object getHeaderRightAt(int index) {
        return this.headerRight[index];
    }

    public void setHeaderLineStyle(int style) {
        this.setHeaderLineStyleAt(1, style);
        this.setHeaderLineStyleAt(0, style);
    }

    public synchronized int getHeaderLineStyleValue() {
        return this.getHeaderLineStyleAt(1);
    }

    public void setHeaderLineStyleAt(int index, int style) {
        // UNSET cannot be stored through this setter because it becomes LINE_BOX, so once set, an
        // instance no longer follows the defaults style.
        this.headerLineStyle[index] = style == UNSET ? LINE_BOX : style;
        this.fireChange(decodeString(strings[0]));
    }

    public synchronized int getHeaderLineStyleAt(int index) {
        return this.headerLineStyle[index];
    }

    public void setFooterLineStyle(int style) {
        this.setFooterLineStyleAt(1, style);
        this.setFooterLineStyleAt(0, style);
    }

    public synchronized int getFooterLineStyleValue() {
        return this.getFooterLineStyleAt(1);
    }

    public void setFooterLineStyleAt(int index, int style) {
        this.footerLineStyle[index] = style == UNSET ? LINE_BOX : style;
        this.fireChange(decodeString(strings[24]));
    }

    public synchronized int getFooterLineStyleAt(int index) {
        return this.footerLineStyle[index];
    }

    public void setLeftMargin(double inches) {
        this.leftMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[20]));
    }

    /**
     * An unset margin returns UNSET / 72, about -0.0139, rather than a fallback value.
     */
    public synchronized double getLeftMarginValue() {
        return this.leftMargin / POINTS_PER_INCH;
    }

    public void setRightMargin(double inches) {
        this.rightMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[12]));
    }

    public synchronized double getRightMarginValue() {
        return this.rightMargin / POINTS_PER_INCH;
    }

    public void setTopMargin(double inches) {
        this.topMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[1]));
    }

    public synchronized double getTopMarginValue() {
        return this.topMargin / POINTS_PER_INCH;
    }

    public void setBottomMargin(double inches) {
        this.bottomMargin = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[3]));
    }

    public synchronized double getBottomMarginValue() {
        return this.bottomMargin / POINTS_PER_INCH;
    }

    public void setHeaderSpacing(double inches) {
        this.headerSpacing = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[2]));
    }

    public synchronized double getHeaderSpacingValue() {
        return this.headerSpacing / POINTS_PER_INCH;
    }

    public void setFooterSpacing(double inches) {
        this.footerSpacing = inches * POINTS_PER_INCH;
        this.fireChange(decodeString(strings[25]));
    }

    public synchronized double getFooterSpacingValue() {
        return this.footerSpacing / POINTS_PER_INCH;
    }

    /**
     * Stored as given, with no unit conversion; getScale resolves UNSET through the defaults,
     * which hold 1.0.
     */
    public void setScale(double scale) {
        this.scale = scale;
        this.fireChange(decodeString(strings[26]));
    }

    public synchronized double getScaleValue() {
        return this.scale;
    }

    /**
     * Accepts a PageFormat orientation constant; the resolver treats any negative value as unset.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        this.fireChange(decodeString(strings[21]));
    }

    public synchronized int getOrientationValue() {
        return this.orientation;
    }

    public void addChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Passing null for both values makes PropertyChangeSupport fire every time, even for an
     * unchanged value, because it suppresses only equal non-null pairs.
     */
    private void fireChange(String propertyName) {
        this.changeSupport.firePropertyChange(propertyName, null, null);
    }
    
    // A blank property name names no property, so it has no value
    private static String getProperty(final String name) {
        return name.length() == 0 ? null : System.getProperty(name);
    }

    /**
     * A missing property never matches.
     */
    private static boolean startsWith(final String value, final String prefix) {
        return value != null && value.startsWith(prefix);
    }

    /**
     * XORs each character with one of five key characters, chosen by its position modulo 5.
     * Running it twice restores the input, and empty input gives an empty result.
     */
    private static String decodeString(String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0, length = charArray.length; i < length; i++) {
            char ch = charArray[i];
            char key;
            switch (i % 5) {
                case 0: {
                    key = 'A';
                    break;
                }
                case 1: {
                    key = 'w';
                    break;
                }
                case 2: {
                    key = '\b';
                    break;
                }
                case 3: {
                    key = 'r';
                    break;
                }
                default: {
                    key = '\u0010';
                    break;
                }
            }
            charArray[i] = (char) (ch ^ key);
        }
        return new String(charArray);
    }
    
    // single-character strings get their only character XORed with 8
    private static char[] toCharsXor(final String s) {
        // Any other length returns the array as is. The do-while never runs a second time, because
        // every length other than 1 returns at once and a length of 1 falls through.
        final char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 8;
        return chars;
    }
    
    /**
     * XORs the array in place with a second five-position key and returns the interned result, so
     * equal values share one String instance.
     */
    private static String fromCharsXor(final char[] chars) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char key;
            switch (i % 5) {
                case 0: {
                    key = '\u0010';
                    break;
                }
                case 1: {
                    key = ',';
                    break;
                }
                case 2: {
                    key = ';';
                    break;
                }
                case 3: {
                    key = '\b';
                    break;
                }
                default: {
                    key = '\b';
                    break;
                }
            }
            chars[i] ^= key;
            i++;
        }
        return new String(chars).intern();
    }
}

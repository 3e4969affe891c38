/*
 * Turns integer message codes into localized text read from a resource bundle whose base name, key
 * list and two public text constants are all built when the class loads, by passing literals
 * through xorChars and then xorString. formatMessage is the only path that reads these. It loads
 * or reuses the cached bundle, maps the code to a key through the messageKeys array, and fetches
 * the pattern. When arguments are given, it fills the pattern with MessageFormat. A code outside
 * the table is remapped to key 0 and its message is thrown instead of returned. Instance state is
 * the cached bundle plus the locale set through setLocale, which decides whether that cache is
 * reused.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Implementation of the <code>MessageSource</code> interface utilizing a
 * standard ResourceBundle and constants for lookup keys.
 */
public class BundleMessages implements MessageSource
{
  // -- Constants and Static Class Variables ----------------------------------

  public final static String PRIMARY_TEXT;

  /**
   * Like PRIMARY_TEXT, this is a blank final assigned once in the static block through the same
   * xorChars-then-xorString pipeline, so it holds its value before any method of the class can
   * run.
   */
  public final static String SECONDARY_TEXT;

  /**
   * Message key constants
   */
  public final static int CODE_0 = 0;
  /**
   * Each CODE_n constant equals its own index into messageKeys, so passing CODE_n to formatMessage
   * selects the nth key. The run is unbroken from 0 to 169, which matches the table's layout of
   * one entry per code.
   */
  public final static int CODE_1 = 1;
  public final static int CODE_2 = 2;
  public final static int CODE_3 = 3;
  public final static int CODE_4 = 4;
  public final static int CODE_5 = 5;
  public final static int CODE_6 = 6;
  public final static int CODE_7 = 7;
  public final static int CODE_8 = 8;
  public final static int CODE_9 = 9;
  public final static int CODE_10 = 10;
  public final static int CODE_11 = 11;
  public final static int CODE_12 = 12;
  public final static int CODE_13 = 13;
  public final static int CODE_14 = 14;
  public final static int CODE_15 = 15;
  public final static int CODE_16 = 16;
  public final static int CODE_17 = 17;
  public final static int CODE_18 = 18;
  public final static int CODE_19 = 19;
  public final static int CODE_20 = 20;
  public final static int CODE_21 = 21;
  public final static int CODE_22 = 22;
  public final static int CODE_23 = 23;
  public final static int CODE_24 = 24;
  public final static int CODE_25 = 25;
  public final static int CODE_26 = 26;
  public final static int CODE_27 = 27;
  public final static int CODE_28 = 28;
  public final static int CODE_29 = 29;
  public final static int CODE_30 = 30;
  public final static int CODE_31 = 31;
  public final static int CODE_32 = 32;
  public final static int CODE_33 = 33;
  public final static int CODE_34 = 34;
  public final static int CODE_35 = 35;
  public final static int CODE_36 = 36;
  public final static int CODE_37 = 37;
  public final static int CODE_38 = 38;
  public final static int CODE_39 = 39;
  public final static int CODE_40 = 40;
  public final static int CODE_41 = 41;
  public final static int CODE_42 = 42;
  public final static int CODE_43 = 43;
  public final static int CODE_44 = 44;
  public final static int CODE_45 = 45;
  public final static int CODE_46 = 46;
  public final static int CODE_47 = 47;
  public final static int CODE_48 = 48;
  public final static int CODE_49 = 49;
  public final static int CODE_50 = 50;
  public final static int CODE_51 = 51;
  public final static int CODE_52 = 52;
  public final static int CODE_53 = 53;
  public final static int CODE_54 = 54;
  public final static int CODE_55 = 55;
  public final static int CODE_56 = 56;
  public final static int CODE_57 = 57;
  public final static int CODE_58 = 58;
  public final static int CODE_59 = 59;
  public final static int CODE_60 = 60;
  public final static int CODE_61 = 61;
  public final static int CODE_62 = 62;
  public final static int CODE_63 = 63;
  public final static int CODE_64 = 64;
  public final static int CODE_65 = 65;
  public final static int CODE_66 = 66;
  public final static int CODE_67 = 67;
  public final static int CODE_68 = 68;
  public final static int CODE_69 = 69;
  public final static int CODE_70 = 70;
  public final static int CODE_71 = 71;
  public final static int CODE_72 = 72;
  public final static int CODE_73 = 73;
  public final static int CODE_74 = 74;
  public final static int CODE_75 = 75;
  public final static int CODE_76 = 76;
  public final static int CODE_77 = 77;
  public final static int CODE_78 = 78;
  public final static int CODE_79 = 79;
  public final static int CODE_80 = 80;
  public final static int CODE_81 = 81;
  public final static int CODE_82 = 82;
  public final static int CODE_83 = 83;
  public final static int CODE_84 = 84;
  public final static int CODE_85 = 85;
  public final static int CODE_86 = 86;
  public final static int CODE_87 = 87;
  public final static int CODE_88 = 88;
  public final static int CODE_89 = 89;
  public final static int CODE_90 = 90;
  public final static int CODE_91 = 91;
  public final static int CODE_92 = 92;
  public final static int CODE_93 = 93;
  public final static int CODE_94 = 94;
  public final static int CODE_95 = 95;
  public final static int CODE_96 = 96;
  public final static int CODE_97 = 97;
  public final static int CODE_98 = 98;
  public final static int CODE_99 = 99;
  public final static int CODE_100 = 100;
  public final static int CODE_101 = 101;
  public final static int CODE_102 = 102;
  public final static int CODE_103 = 103;
  public final static int CODE_104 = 104;
  public final static int CODE_105 = 105;
  public final static int CODE_106 = 106;
  public final static int CODE_107 = 107;
  public final static int CODE_108 = 108;
  public final static int CODE_109 = 109;
  public final static int CODE_110 = 110;
  public final static int CODE_111 = 111;
  public final static int CODE_112 = 112;
  public final static int CODE_113 = 113;
  public final static int CODE_114 = 114;
  public final static int CODE_115 = 115;
  public final static int CODE_116 = 116;
  public final static int CODE_117 = 117;
  public final static int CODE_118 = 118;
  public final static int CODE_119 = 119;
  public final static int CODE_120 = 120;
  public final static int CODE_121 = 121;
  public final static int CODE_122 = 122;
  public final static int CODE_123 = 123;
  public final static int CODE_124 = 124;
  public final static int CODE_125 = 125;
  public final static int CODE_126 = 126;
  public final static int CODE_127 = 127;
  public final static int CODE_128 = 128;
  public final static int CODE_129 = 129;
  public final static int CODE_130 = 130;
  public final static int CODE_131 = 131;
  public final static int CODE_132 = 132;
  public final static int CODE_133 = 133;
  public final static int CODE_134 = 134;
  public final static int CODE_135 = 135;
  public final static int CODE_136 = 136;
  public final static int CODE_137 = 137;
  public final static int CODE_138 = 138;
  public final static int CODE_139 = 139;
  public final static int CODE_140 = 140;
  public final static int CODE_141 = 141;
  public final static int CODE_142 = 142;
  public final static int CODE_143 = 143;
  public final static int CODE_144 = 144;
  public final static int CODE_145 = 145;
  public final static int CODE_146 = 146;
  public final static int CODE_147 = 147;
  public final static int CODE_148 = 148;
  public final static int CODE_149 = 149;
  public final static int CODE_150 = 150;
  public final static int CODE_151 = 151;
  public final static int CODE_152 = 152;
  public final static int CODE_153 = 153;
  public final static int CODE_154 = 154;
  public final static int CODE_155 = 155;
  public final static int CODE_156 = 156;
  public final static int CODE_157 = 157;
  public final static int CODE_158 = 158;
  public final static int CODE_159 = 159;
  public final static int CODE_160 = 160;
  public final static int CODE_161 = 161;
  public final static int CODE_162 = 162;
  public final static int CODE_163 = 163;
  public final static int CODE_164 = 164;
  public final static int CODE_165 = 165;
  public final static int CODE_166 = 166;
  public final static int CODE_167 = 167;
  public final static int CODE_168 = 168;
  public final static int CODE_169 = 169;
  /**
   * This value breaks the unbroken sequence. It passes the range check in formatMessage only if
   * messageKeys has at least 202 entries. Otherwise it is handled like any out-of-range code:
   * remapped to key 0, with the resulting message thrown as a RuntimeException.
   */
  public final static int CODE_200 = 200;

  /**
   * Resource bundle keys, indexed by message code; the last entry is empty.
   */
  private static final String[] messageKeys;

  /**
   * A second series of constants that starts at 1, with no zero entry, runs to 146 and then jumps
   * to 200. The key lookup in formatMessage indexes messageKeys by its code argument alone.
   */
  public final static int ALT_CODE_1 = 1;
  public final static int ALT_CODE_2 = 2;
  public final static int ALT_CODE_3 = 3;
  public final static int ALT_CODE_4 = 4;
  public final static int ALT_CODE_5 = 5;
  public final static int ALT_CODE_6 = 6;
  public final static int ALT_CODE_7 = 7;
  public final static int ALT_CODE_8 = 8;
  public final static int ALT_CODE_9 = 9;
  public final static int ALT_CODE_10 = 10;
  public final static int ALT_CODE_11 = 11;
  public final static int ALT_CODE_12 = 12;
  public final static int ALT_CODE_13 = 13;
  public final static int ALT_CODE_14 = 14;
  public final static int ALT_CODE_15 = 15;
  public final static int ALT_CODE_16 = 16;
  public final static int ALT_CODE_17 = 17;
  public final static int ALT_CODE_18 = 18;
  public final static int ALT_CODE_19 = 19;
  public final static int ALT_CODE_20 = 20;
  public final static int ALT_CODE_21 = 21;
  public final static int ALT_CODE_22 = 22;
  public final static int ALT_CODE_23 = 23;
  public final static int ALT_CODE_24 = 24;
  public final static int ALT_CODE_25 = 25;
  public final static int ALT_CODE_26 = 26;
  public final static int ALT_CODE_27 = 27;
  public final static int ALT_CODE_28 = 28;
  public final static int ALT_CODE_29 = 29;
  public final static int ALT_CODE_30 = 30;
  public final static int ALT_CODE_31 = 31;
  public final static int ALT_CODE_32 = 32;
  public final static int ALT_CODE_33 = 33;
  public final static int ALT_CODE_34 = 34;
  public final static int ALT_CODE_35 = 35;
  public final static int ALT_CODE_36 = 36;
  public final static int ALT_CODE_37 = 37;
  public final static int ALT_CODE_38 = 38;
  public final static int ALT_CODE_39 = 39;
  public final static int ALT_CODE_40 = 40;
  public final static int ALT_CODE_41 = 41;
  public final static int ALT_CODE_42 = 42;
  public final static int ALT_CODE_43 = 43;
  public final static int ALT_CODE_44 = 44;
  public final static int ALT_CODE_45 = 45;
  public final static int ALT_CODE_46 = 46;
  public final static int ALT_CODE_47 = 47;
  public final static int ALT_CODE_48 = 48;
  public final static int ALT_CODE_49 = 49;
  public final static int ALT_CODE_50 = 50;
  public final static int ALT_CODE_51 = 51;
  public final static int ALT_CODE_52 = 52;
  public final static int ALT_CODE_53 = 53;
  public final static int ALT_CODE_54 = 54;
  public final static int ALT_CODE_55 = 55;
  public final static int ALT_CODE_56 = 56;
  public final static int ALT_CODE_57 = 57;
  public final static int ALT_CODE_58 = 58;
  public final static int ALT_CODE_59 = 59;
  public final static int ALT_CODE_60 = 60;
  public final static int ALT_CODE_61 = 61;
  public final static int ALT_CODE_62 = 62;
  public final static int ALT_CODE_63 = 63;
  public final static int ALT_CODE_64 = 64;
  public final static int ALT_CODE_65 = 65;
  public final static int ALT_CODE_66 = 66;
  public final static int ALT_CODE_67 = 67;
  public final static int ALT_CODE_68 = 68;
  public final static int ALT_CODE_69 = 69;
  public final static int ALT_CODE_70 = 70;
  public final static int ALT_CODE_71 = 71;
  public final static int ALT_CODE_72 = 72;
  public final static int ALT_CODE_73 = 73;
  public final static int ALT_CODE_74 = 74;
  public final static int ALT_CODE_75 = 75;
  public final static int ALT_CODE_76 = 76;
  public final static int ALT_CODE_77 = 77;
  public final static int ALT_CODE_78 = 78;
  public final static int ALT_CODE_79 = 79;
  public final static int ALT_CODE_80 = 80;
  public final static int ALT_CODE_81 = 81;
  public final static int ALT_CODE_82 = 82;
  public final static int ALT_CODE_83 = 83;
  public final static int ALT_CODE_84 = 84;
  public final static int ALT_CODE_85 = 85;
  public final static int ALT_CODE_86 = 86;
  public final static int ALT_CODE_87 = 87;
  public final static int ALT_CODE_88 = 88;
  public final static int ALT_CODE_89 = 89;
  public final static int ALT_CODE_90 = 90;
  public final static int ALT_CODE_91 = 91;
  public final static int ALT_CODE_92 = 92;
  public final static int ALT_CODE_93 = 93;
  public final static int ALT_CODE_94 = 94;
  public final static int ALT_CODE_95 = 95;
  public final static int ALT_CODE_96 = 96;
  public final static int ALT_CODE_97 = 97;
  public final static int ALT_CODE_98 = 98;
  public final static int ALT_CODE_99 = 99;
  public final static int ALT_CODE_100 = 100;
  public final static int ALT_CODE_101 = 101;
  public final static int ALT_CODE_102 = 102;
  public final static int ALT_CODE_103 = 103;
  public final static int ALT_CODE_104 = 104;
  public final static int ALT_CODE_105 = 105;
  public final static int ALT_CODE_106 = 106;
  public final static int ALT_CODE_107 = 107;
  public final static int ALT_CODE_108 = 108;
  public final static int ALT_CODE_109 = 109;
  public final static int ALT_CODE_110 = 110;
  public final static int ALT_CODE_111 = 111;
  public final static int ALT_CODE_112 = 112;
  public final static int ALT_CODE_113 = 113;
  public final static int ALT_CODE_114 = 114;
  public final static int ALT_CODE_115 = 115;
  public final static int ALT_CODE_116 = 116;
  public final static int ALT_CODE_117 = 117;
  public final static int ALT_CODE_118 = 118;
  public final static int ALT_CODE_119 = 119;
  public final static int ALT_CODE_120 = 120;
  public final static int ALT_CODE_121 = 121;
  public final static int ALT_CODE_122 = 122;
  public final static int ALT_CODE_123 = 123;
  public final static int ALT_CODE_124 = 124;
  public final static int ALT_CODE_125 = 125;
  public final static int ALT_CODE_126 = 126;
  public final static int ALT_CODE_127 = 127;
  public final static int ALT_CODE_128 = 128;
  public final static int ALT_CODE_129 = 129;
  public final static int ALT_CODE_130 = 130;
  public final static int ALT_CODE_131 = 131;
  public final static int ALT_CODE_132 = 132;
  public final static int ALT_CODE_133 = 133;
  public final static int ALT_CODE_134 = 134;
  public final static int ALT_CODE_135 = 135;
  public final static int ALT_CODE_136 = 136;
  public final static int ALT_CODE_137 = 137;
  public final static int ALT_CODE_138 = 138;
  public final static int ALT_CODE_139 = 139;
  public final static int ALT_CODE_140 = 140;
  public final static int ALT_CODE_141 = 141;
  public final static int ALT_CODE_142 = 142;
  public final static int ALT_CODE_143 = 143;
  public final static int ALT_CODE_144 = 144;
  public final static int ALT_CODE_145 = 145;
  public final static int ALT_CODE_146 = 146;
  public final static int ALT_CODE_200 = 200;

  /**
   * Base name of the resource bundle used to lookup message keys.
   */
  private static String bundleName = xorString(xorChars(""));

  // -- Instance Variables ----------------------------------------------------

  /**
   * The target <code>Locale</code> for the processor.
   */
  private Locale locale = null;

  /**
   * The resource bundle used to lookup message keys.
   */
  private ResourceBundle bundle = null;

  // -- Static Initialization -------------------------------------------------

  static
  {
    // Blank static finals must be definitely assigned exactly once, so these assignments sit in
    // the static block. They run after the bundleName field initializer, because static
    // initializers execute in textual order.
    PRIMARY_TEXT = xorString(xorChars(""));
    // Built by the same two-step transform as PRIMARY_TEXT, so it is fixed once class loading
    // finishes.
    SECONDARY_TEXT = xorString(xorChars(""));
    // Every entry except the last is produced by xorChars and then xorString at class load. The
    // trailing literal skips both transforms, and formatMessage excludes it by testing against
    // length minus one, so the last usable index is length minus two.
    messageKeys = new String[] {
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      ""};
  }

  // -- Public Methods --------------------------------------------------------

  /**
   * Format a message for the given locale from the resource bundle.
   * A code outside the known range is reported with the first key's
   * message as a <code>RuntimeException</code>.
   *
   * @param locale the locale whose bundle is used
   * @param code the message code
   * @param alt_key not used
   * @param arguments the formatting arguments
   */
  public String formatMessage(Locale locale,
                              int code,
                              int alt_key,
                              Object arguments[])
  {
    // Set only when the code is remapped to 0 below; checked at the very end so the remapped
    // message is still fully fetched and formatted before being thrown.
    boolean outOfRange = false;

    // Pull resource bundle for locale
    if ((bundle == null) || (locale != this.locale) )
    {
      // A null locale skips the locale-specific lookup. If a bundle was already cached, that old
      // bundle is kept even though the reload branch was entered.
      if (locale != null)
        bundle = ResourceBundle.getBundle(bundleName, locale);
      // ResourceBundle.getBundle reports a missing bundle by throwing MissingResourceException
      // rather than returning null. So this fallback runs only when no bundle was cached and the
      // locale argument was null, loading the bundle for the default locale.
      if (bundle == null)
        bundle = ResourceBundle.getBundle(bundleName);
    }

    // Return formatted string
    String key;
    // Codes run from 0 to length minus two. For example, with 171 entries, code 169 is accepted,
    // while 170 and -1 both fall into this branch.
    if ((code < 0) || (code >= (messageKeys.length - 1)))
    {
      // Resetting code, rather than returning early, makes the lookup below fetch key 0's message,
      // which becomes the exception text.
      code = 0;
      // Remembers the remap, since code no longer shows it after being overwritten.
      outOfRange = true;
    }
    // Key reuse is safe across calls because the array is fixed after class load and never written
    // again.
    key = messageKeys[code];
    // ResourceBundle.getString throws MissingResourceException when the key is absent, so an
    // unknown key ends the call here with that exception, not with the RuntimeException below.
    String temp = bundle.getString(key);

    // With null arguments the raw pattern is returned as is, so any braces or quotes in it are not
    // processed by MessageFormat.
    if (arguments != null)
    {
      // MessageFormat.format throws IllegalArgumentException for a malformed pattern or an
      // argument the pattern cannot format, which is what this guard turns into fallback text.
      try
      {
        // Placeholders such as {0} and {1} are replaced by arguments[0] and arguments[1]. Extra
        // arguments are ignored, and placeholders without a matching argument stay in the text as
        // written.
        temp = MessageFormat.format(temp, arguments);
      }
      catch (Exception e)
      {
        // The fallback prefix always comes from the key at index 1, whatever code was requested.
        String prefix = bundle.getString(messageKeys[1]);
        // Joins the prefix and the unformatted pattern with a single space, so the caller still
        // sees the message text even though the arguments were dropped.
        temp = String.valueOf(prefix) + " " + bundle.getString(key);
      }
    }
    // An out-of-range code never returns normally. The exception message is key 0's text,
    // formatted with the caller's arguments when they were given.
    if (outOfRange)
      throw new RuntimeException(temp);
    // For valid codes, this returns the formatted text, or the raw pattern, or the
    // prefix-plus-pattern fallback.
    return temp;
  }

  /**
   * Return the target locale for the processor.
   */
  public Locale getLocale()
  {
    // Returns whatever setLocale last stored, or null if it was never called; formatMessage reads
    // this field but does not write it.
    return (locale);
  }

  /**
   * Set the target locale for the processor.
   *
   * @param locale The new target locale
   */
  public void setLocale(Locale locale)
  {
    // formatMessage reuses its cached bundle only while its locale argument is this same object by
    // reference. Any other locale argument, including an equal but distinct Locale instance, makes
    // it fetch the bundle again.
    this.locale = locale;
  }

  /**
   * Masks the only character of a one-character string; longer strings
   * are returned unchanged.
   */
  private static char[] xorChars(String data)
  {
    // toCharArray gives a fresh array, so the in-place change below never touches the caller's
    // String.
    char[] chars = data.toCharArray();
    // Holds the length across the loop so the loop condition can test it.
    int len;

    // The body always runs once. Any length other than 1 returns from inside it. For length 1 the
    // while test is false, so control falls through to the mask, and the loop never repeats.
    do
    {
      // Read inside the loop so both the early return and the loop condition see the same value.
      len = chars.length;
      // Both empty and multi-character input leave here untouched; only a single character reaches
      // the mask.
      if (len != 1)
        return(chars);
    }
    while (len == 0);
    // The mask 123 equals the key xorString uses at position 4. Combined with the 0x1D that
    // xorString applies at position 0, a single character ends up XORed with 0x66. For example,
    // 'A' (65) becomes 58 here and 39 after xorString.
    chars[0] ^= (123);
    // Returns the same array it was given, now masked, so xorString can modify it in place.
    return(chars);
  }

  /**
   * Applies the five-value XOR key to every character and interns the result.
   */
  private static String xorString(char[] chars)
  {
    // An empty array skips the loop and yields an empty interned String.
    int len = chars.length;
    // Counting from 0 keeps i non-negative, so i % 5 is always between 0 and 4.
    int i = 0;

    // Each position is transformed exactly once; the array is changed in place and also becomes
    // the backing content of the new String.
    while (i < len)
    {
      // Reading before writing matters because the slot is overwritten with the masked value at
      // the end of the same iteration.
      char c = chars[i];
      // Always set by one of the five branches below before it is used.
      int d;
      // The key repeats every five characters. For example, position 7 gives remainder 2 and mask
      // 0x3E, and position 9 gives remainder 4 and mask 0x7B.
      switch (i % 5)
      {
        // Remainder 0 covers positions 0, 5, 10 and so on.
        case 0:
          d = 0x1D;
          break;

        // Remainders 1 and 2 share the same mask, so adjacent pairs at positions like 1 and 2 are
        // changed identically.
        case 1:
          d = 0x3E;
          break;

        // Same value as remainder 1; the two cases are kept as separate branches.
        case 2:
          d = 0x3E;
          break;

        // Remainder 3 covers positions 3, 8, 13 and so on.
        case 3:
          d = 0x76;
          break;

        // Because i % 5 is never negative here, this branch handles remainder 4 only.
        default:
          d = 0x7B;
          break;
      }
      // The int result of the XOR fits back into a char because the mask is below 0x80 and c is at
      // most 0xFFFF. Applying the same mask twice restores the original character.
      chars[i] = (char)(c ^ d);
      // Advancing after the write keeps the mask index aligned with the character just changed.
      i++;
    }
    // intern returns the canonical instance from the JVM string pool, so equal decoded values,
    // such as repeated bundle keys, share one String object.
    return(new String(chars).intern());
  }

}

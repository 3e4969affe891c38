/*
 * Supplies a fixed table of key/value pairs to Java's ResourceBundle lookup by extending
 * ListResourceBundle. Each key and each value is built while the class initializes: a literal goes
 * through stringToChars, which may XOR a lone character, and then charsToString, which XORs every
 * character with a key that repeats every five positions and interns the result. getContents hands
 * the finished static array to the ListResourceBundle superclass, which reads pairs from it for
 * lookups. The two helpers touch no static fields, so calling them from the field initializer
 * before their declarations is valid.
 */
package unnamed;

import java.util.ListResourceBundle;

public class MessageBundle extends ListResourceBundle {
    /**
     * Each row is a two-element {key, value} pair, the layout ListResourceBundle requires from
     * getContents. Row order carries no meaning for lookups. The table is filled once, during
     * class initialization, before any instance can call getContents.
     */
    public static final Object[][] messages = {
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))},
            {charsToString(stringToChars("")), charsToString(stringToChars(""))}
    };

    /**
     * ListResourceBundle calls this to load its key/value pairs. It returns the shared static
     * array itself rather than a new one, so every bundle instance reads the same rows.
     */
    @Override
    public Object[][] getContents() {
        return messages;
    }

    // Helper methods that decode the obfuscated string table entries
    private static char[] stringToChars(String str) {
        // toCharArray gives a fresh array, so the XOR steps here and in charsToString change only
        // that copy, never the string literal.
        char[] chars = str.toCharArray();
        // Only a single-character string gets this first XOR layer
        if (chars.length == 1) {
            // A one-character string is XORed twice: with 0xF here and then with 0x41 at position
            // 0 in charsToString. The combined effect is c ^ 0x4E, since 0x0F ^ 0x41 = 0x4E.
            chars[0] = (char)(chars[0] ^ 0xF);
        }
        return chars;
    }

    private static String charsToString(char[] chars) {
        // Changes the passed array in place, position by position. Longer strings get only this
        // pass.
        for(int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5, so the sequence 0x41, 0x23, 0x49,
            // 0x07, 0x0F repeats. For example, position 7 gives 7 % 5 = 2 and uses 0x49.
            switch(i % 5){
                case 0: key = 0x41; break;
                case 1: key = 0x23; break;
                case 2: key = 0x49; break;
                case 3: key = 0x7; break;
                default: key = 0xF; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern returns the JVM's canonical instance, so equal results across rows share one
        // String object.
        return new String(chars).intern();
    }
}

/*
 * Builds two fixed string-to-string tables once, when the class initializes, and answers read-only
 * lookups from them. Each key and value is kept as an encoded literal and restored by passing its
 * chars through toXorChars and then decodeString, which XOR them with fixed numbers and intern the
 * result. The static initializer fills entries first, and one of those pairs depends on a JVM
 * system property. It then fills altEntries. After that, lookup and lookupAlt only read the
 * tables, and each uppercases the requested key before its get.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Holds only static members, and nothing outside the static initializer writes the two tables, so
 * their contents stay as built for the life of the class.
 */
public class StringTable
{
    /**
     * Primary table, read by lookup. As a raw Hashtable it stores Objects, which lookup casts back
     * to String. Hashtable's methods are synchronized, and it rejects null keys or values with
     * NullPointerException, but decodeString never returns null.
     */
    private static Hashtable entries;
    /**
     * Second table, filled after entries and read only by lookupAlt; it follows the same storage
     * rules as entries.
     */
    private static Hashtable altEntries;

    /**
     * Private and empty so the class cannot be instantiated from outside; every member is static.
     */
    private StringTable()
    {
        // Empty
    }

    /**
     * Returns the entries value for key after uppercasing it, or null when no pair matches. The
     * no-argument toUpperCase uses the default locale, so a stored key matches only if its decoded
     * form is already uppercase in that locale; for example, lookup("abc") and lookup("ABC") both
     * search for "ABC". A null key throws NullPointerException from toUpperCase.
     */
    public static String lookup(String key)
    {
        // The cast cannot fail here, because every value put into entries comes from decodeString,
        // which returns a String.
        return (String)entries.get(key.toUpperCase());
    }

    /**
     * Same lookup against altEntries: the key is uppercased with the default locale, a missing
     * pair gives null, and a null key throws NullPointerException.
     */
    public static String lookupAlt(String key)
    {
        // Same cast reasoning as in lookup, since altEntries only receives decodeString results.
        return (String)altEntries.get(key.toUpperCase());
    }

    // Single-character strings get an extra XOR on their only char before decoding.
    private static char[] toXorChars(String s)
    {
        // toCharArray gives a fresh array, so the in-place XOR below and the one in decodeString
        // never touch the literal itself.
        char[] c = s.toCharArray();
        // Arrays of length 0 and of length 2 or more come back unchanged; for length 0 the inner
        // test also fails because i < c.length is false.
        if(c.length < 2)
        {
            int i = 0;
            if(i < c.length)
            {
                char ac1[] = c;
                int j = 0;
                // XOR with 0x43 (67), the same number decodeString uses where i % 5 == 4. Together
                // with decodeString's 99 at index 0, a lone char ends up XORed with 67 ^ 99 = 32
                // overall: a char 0x41 becomes 0x02 here and 0x61 after decoding.
                ac1[j] ^= 0x43;
            }
        }
        // Returns the same array it modified, which decodeString then changes further in place.
        return c;
    }

    // XORs every char with a key that cycles through five values, then interns the result.
    private static String decodeString(char c[])
    {
        int i = 0;
        int j = c.length;
        // Each position i is XORed with a number chosen by i % 5, so positions 0 to 4 use 99, 127,
        // 101, 105 and 67, and position 5 starts over at 99. For example, {0x20, 0x20} becomes
        // {0x43, 0x5F}, because 0x20 ^ 99 = 0x43 and 0x20 ^ 127 = 0x5F. An empty array skips the
        // loop and yields an empty string.
        for(i = 0; i < j; i++)
        {
            // ch is read before the write, so the XOR uses the char as toXorChars left it.
            char ch = c[i];
            char ac[] = c;
            int k = 0;
            switch(i % 5)
            {
            // Reached only when i % 5 == 4, since i is never negative here, and supplies 67.
            default:
                k = 67;
                break;

            case 0:
                k = 99;
                break;

            case 1:
                k = 127;
                break;

            case 2:
                k = 101;
                break;

            case 3:
                k = 105;
                break;
            }
            // ac is the same array as c, so this writes into the caller's array in place. All the
            // numbers are below 128, so XOR with a 16-bit char stays within 16 bits and the cast
            // loses nothing.
            ac[i] = (char)(k ^ ch);
        }

        // intern returns the canonical instance for these contents, so two decodes of equal text
        // yield the very same String object, across the keys and values of both tables.
        return new String(c).intern();
    }

    /**
     * Runs once, when the class initializes, so the tables are filled before lookup or lookupAlt
     * can read them. Each put decodes its key and its value separately. A later put whose decoded
     * key equals an earlier one replaces that earlier value.
     */
    static 
    {
        // entries must exist before the first put below; otherwise that put would throw
        // NullPointerException on the still-null static field.
        entries = new Hashtable();
        // Each toXorChars call gets its own array from toCharArray, so decoding the key never
        // disturbs the value's chars, even when both literals are equal.
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        // a blank property name names no property, so it has no value
        String name = decodeString(toXorChars(""));
        // System.getProperty throws IllegalArgumentException for an empty name, and the length
        // check turns that case into null. Under a security manager that denies access, the call
        // can throw SecurityException, which aborts class initialization.
        String s = name.length() == 0 ? null : System.getProperty(name);
        // && binds tighter than ||, so the first put runs when the property is unset, or when its
        // value neither equals the first decoded string nor starts with the second. The second put
        // runs only when the value matches one of them. Exactly one of the two puts runs.
        if(s == null || !s.equals(decodeString(toXorChars(""))) && !s.startsWith(decodeString(toXorChars(""))))
            entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        else
            entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        // Unconditional pairs resume here. Hashtable keeps only the last value per key, so moving
        // a put that shares a decoded key with the branch's pair, to before or after it, would
        // change which value lookup returns.
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        // Last pair for entries; every put after this goes to altEntries, which lookup never
        // reads.
        entries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        // Created only after entries is complete; like entries, it must exist before its first
        // put.
        altEntries = new Hashtable();
        // These keys live in a separate table, so a decoded key equal to one in entries does not
        // clash with it, and lookup and lookupAlt can return different values for the same key.
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        // Last put of the initializer. Once the block finishes, neither table is written again,
        // since no method outside it calls put.
        altEntries.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    }
}

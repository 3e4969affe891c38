/*
 * Supplies a fixed table of key/value string pairs to Java's standard resource-bundle lookup. Each
 * key and value is built during class initialization: a string literal goes through prepareChars,
 * which masks the first char of a one-char input with one extra XOR, and then through decodeChars,
 * which XORs every char with a repeating five-value cycle and interns the result. The finished
 * table sits in a static field that getContents returns directly, so this work runs once per class
 * load rather than once per lookup.
 */
package unnamed;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the subclass only supplies getContents and the base class
 * does the key lookup. By that class's contract, every key must be a String and every value must
 * be non-null.
 */
public class MessageBundle2 extends ListResourceBundle {
	
	/**
	 * Each row is one pair, with the key at index 0 and the value at index 1. All cells are
	 * computed in row order during static initialization, before any instance exists. A runtime
	 * exception in prepareChars or decodeChars would therefore surface as an
	 * ExceptionInInitializerError and leave the class unusable. The field is public and its rows
	 * are mutable arrays, so code that writes into them changes what later getContents calls
	 * return.
	 */
	public static final Object messages[][] = {
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) },
		{ decodeChars(prepareChars("")), decodeChars(prepareChars("")) }
	};

	
	/**
	*  The getContents method returns an Object array holding key/value pair constants
	*  @return multidimensional Object array
	*/
	public Object[][] getContents() {
	    // Returns the static table itself, not a copy, so every instance and every caller shares
	    // the same rows.
	    return messages;
	}
	
	/**
	 * Turns a literal into a char array ready for decodeChars. A null argument throws
	 * NullPointerException at toCharArray.
	 */
	private static char[] prepareChars(String toPrepare) {
		// toCharArray gives a fresh array, so the in-place XOR below and in decodeChars never
		// touches the literal's own storage.
		char[] toPrepareArray = toPrepare.toCharArray();
		// result starts as an alias of the same array, so in every case the method returns that
		// array rather than a new one.
		char[] result = toPrepareArray;
		// a single char gets an extra mask; an empty array is returned as it is
		while (result.length < 2) {
			// The loop body runs at most once because both branches break. Arrays of two or more
			// chars skip the loop entirely and pass through unchanged.
			if (result.length == 0) {
				break;
			} else {
				result = toPrepareArray;
	    		// Only a one-char input reaches here. Its char is XORed with 0x26 here and again
	    		// with the index-0 key in decodeChars, so its total mask is the XOR of the two.
	    		// For example, a char 0x41 becomes 0x41 ^ 0x26 = 0x67 here, then 0x67 ^ 0x58 =
	    		// 0x3F after decodeChars.
	    		result[0] ^= 0x26;
	    		break;
			}
    	}
			
		// For a one-char input, the returned array already carries its first mask; for other
		// lengths, it holds the literal's chars untouched.
		return result;
	}
	
	/**
	 * Unmasks the given array in place and returns its content as an interned String. The caller's
	 * array is overwritten, which prepareChars allows because it hands over a fresh array from
	 * toCharArray.
	 */
	private static String decodeChars(char[] array){
		char[] toDecodeArray = array;
		// Reading the length once before the loop is enough, because the loop only writes elements
		// and never replaces or resizes the array.
		int toDecodeCharCut = toDecodeArray.length;
		int j = 0;
		// every char is unmasked
		while (j < toDecodeCharCut) {
			int haxCharHelper;
			// The key repeats every five positions, chosen by j % 5. For example, indexes 0 and 5
			// both get 88, index 7 gets 111 because 7 % 5 = 2, and indexes 1 and 4 both get 38
			// through case 1 and the default branch.
			switch (j % 5) {
				case 0: haxCharHelper = 88; break;
				case 1: haxCharHelper = 38; break;
				case 2: haxCharHelper = 111; break;
				case 3: haxCharHelper = 64; break;
				default: haxCharHelper = 38; break; }		
			// XOR with an int below 128 can only flip the low seven bits, so the cast back to char
			// keeps each char's upper bits as they were. Because XOR undoes itself, running the
			// same cycle over the output again would restore the input.
			toDecodeArray[j] = (char) (toDecodeArray[j] ^ haxCharHelper);
			j++;
		}

		// new String copies the chars out of the scratch array. intern then returns the pooled
		// instance for that content, so a key or value equal to a string already in the pool
		// shares that one object.
		return new String(toDecodeArray).intern();  
	}

}

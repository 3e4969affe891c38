/*
 * Reads a properties resource from the classpath once per successful run and copies selected
 * entries into JVM system properties for later code to read. loadConfig checks that the configured
 * root path exists and that the resources named by several keys can be found, filling gaps with
 * built-in defaults. The static loaded flag, guarded by the synchronized method, makes repeat
 * calls return early only after a run has reached its end. Every key, message and default comes
 * from an array or constant built through decodeString at class initialisation.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class ConfigLoader {

	private static final String DEFAULT_FILE1 = decodeString(toXoredChars(""));

	private static final String DEFAULT_LOC = decodeString(toXoredChars(""));

	private static final String DEFAULT_THE = decodeString(toXoredChars(""));

	private static final String SPARE_TEXT = decodeString(toXoredChars(""));

	private static final String DEFAULT_SKI = decodeString(toXoredChars(""));

	private static final String ROOT_HINT = decodeString(toXoredChars(""));

	private static final String DEFAULT_FILE2 = decodeString(toXoredChars(""));

	private static String[] strings = { decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")) };

	/**
	 * Becomes true only at the end of a full run, so a run that fails lets the next call try
	 * again.
	 */
	private static boolean loaded = false;

	/**
	 * Holds the built-in value until loadConfig finds a version entry and overwrites it.
	 */
	private static String version = decodeString(toXoredChars(""));

	public static String getVersion() {
		return version;
	}

	/**
	 * IllegalArgumentException is not caught here, so a missing resource or root path reaches the
	 * caller with loaded still false.
	 */
	public static synchronized void loadConfig() {

		if (loaded)
			return;

		// Started before the early checks below, so each call that finds loaded false starts
		// another worker, even a call that then throws.
		BackgroundWorker worker = new BackgroundWorker();
		worker.start();

		try {

			InputStream inputStream = ConfigLoader.class.getClassLoader().getResourceAsStream(strings[22]);

			URL url = ConfigLoader.class.getClassLoader().getResource(strings[22]);

			// A missing resource shows up as a null URL, so the load below never runs in that
			// case.
			if (url == null) {
				throw new IllegalArgumentException(strings[31]);
			}

			Properties properties = new Properties();
			properties.load(inputStream);
			inputStream.close();

			String ideRoot = properties.getProperty(strings[24]);

			if (ideRoot == null) {
				throw new IllegalArgumentException(strings[21]);
			}

			// Trimmed before both the existence check and the system property, so surrounding
			// spaces in the file do not matter.
			ideRoot = ideRoot.trim();
			File file = new File(ideRoot);

			if (!file.exists()) {
				// The message includes the absolute path twice, around ROOT_HINT, so a relative
				// setting can be traced to where it resolved.
				throw new IllegalArgumentException(strings[25] + file.getAbsolutePath() + strings[6] + ROOT_HINT
						+ strings[8] + file.getAbsolutePath());
			}

			System.out.println(strings[20] + ideRoot);
			System.setProperty(strings[24], ideRoot);

			// The local variable shadows the field, so the static field has to be written through
			// the class name.
			String version = properties.getProperty(strings[33]);

			if (version != null) {
				ConfigLoader.version = version;
				System.out.println(strings[7] + ConfigLoader.version + strings[30]);
			}

			String esmProxyHost = properties.getProperty(strings[15]);

			if (esmProxyHost != null) {
				System.setProperty(strings[15], esmProxyHost.trim());
				System.out.println(strings[3] + esmProxyHost);
			}

			String esmProxyPort = properties.getProperty(strings[23]);

			if (esmProxyPort != null) {
				System.setProperty(strings[23], esmProxyPort.trim());
				System.out.println(strings[13] + esmProxyPort);
			}

			String fontDir = properties.getProperty(strings[34]);

			if (fontDir != null) {
				System.setProperty(strings[34], fontDir.trim());
			}

			String ttContent = properties.getProperty(strings[18]);

			if (ttContent != null) {
				System.setProperty(strings[18], ttContent.trim());
			}

			// Each call fails if the named value is not a classpath resource under the prefix
			// applyProperty uses.
			applyProperty(properties, strings[26]);
			applyProperty(properties, strings[27]);
			applyProperty(properties, strings[29]);
			applyProperty(properties, strings[4]);
			applyProperty(properties, strings[16]);
			applyProperty(properties, strings[10]);

			String file1 = properties.getProperty(strings[28]);

			// Only a missing or zero-length value falls back to the default; unlike the entries
			// above, a given value is stored untrimmed.
			if (file1 == null || file1.length() < 1) {
				file1 = DEFAULT_FILE1;
			}

			System.setProperty(strings[28], file1);

			String file2 = properties.getProperty(strings[19]);

			if (file2 == null || file2.length() < 1) {
				file2 = DEFAULT_FILE2;
			}

			System.setProperty(strings[19], file2);

			// The paths are read back from the system properties just set, so these checks test
			// exactly what later readers will get.
			InputStream stream1 = ConfigLoader.class.getClassLoader()
					.getResourceAsStream(System.getProperty(strings[28]));

			InputStream stream2 = ConfigLoader.class.getClassLoader()
					.getResourceAsStream(System.getProperty(strings[19]));

			if (stream1 == null) {
				throw new IllegalArgumentException(strings[32] + file1);
			}

			if (stream2 == null) {
				throw new IllegalArgumentException(strings[14] + file2);
			}

			// These streams exist only to prove that the resources are there, so they are closed
			// at once.
			stream1.close();
			stream2.close();

			String loc = properties.getProperty(strings[11]);

			if (loc == null || loc.length() < 1) {
				loc = DEFAULT_LOC;
			}

			System.setProperty(strings[11], loc);

			String the = properties.getProperty(strings[17]);

			if (the == null || the.length() < 1) {
				the = DEFAULT_THE;
			}

			System.setProperty(strings[17], the);

			String ski = properties.getProperty(strings[5]);

			if (ski == null || ski.length() < 1) {
				ski = DEFAULT_SKI;
			}

			System.setProperty(strings[5], ski);

			// Unlike the three entries above, these have no default and are copied only when
			// present, without trimming.
			String skea = properties.getProperty(strings[12]);
			if (skea != null) {
				System.setProperty(strings[12], skea);
			}

			String locs = properties.getProperty(strings[9]);
			if (locs != null) {
				System.setProperty(strings[9], locs);
			}

			String heapSize = properties.getProperty(strings[2]);
			if (heapSize != null) {
				System.setProperty(strings[2], heapSize);
			}

			loaded = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lookup uses the untrimmed value but stores the trimmed one. With a null value the
	 * concatenation looks up the prefix plus the text null, and that result is ignored because
	 * both checks require a non-null value.
	 */
	public static void applyProperty(Properties properties, String key) {

		String val = properties.getProperty(key);

		URL url = ConfigLoader.class.getClassLoader().getResource(strings[1] + val);

		if (url == null && val != null) {
			throw new IllegalArgumentException(strings[0] + val);
		}

		if (val != null) {
			System.setProperty(key, val.trim());
		}
	}

	// Single-character strings get their character flipped; other strings are returned as they are.
	private static char[] toXoredChars(String value) {
		char[] chars = value.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		// XOR with 0xF undoes itself, so applying it twice gives back the original character.
		chars[0] = (char) (chars[0] ^ 0xF);
		return chars;
	}

	// XORs every character with a five-value repeating key.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		int j = 0;
		while (j < length) {
			chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 50
					: j % 5 == 1 ? 43 : j % 5 == 2 ? 41 : j % 5 == 3 ? 125 : 15));
			j++;
		}
		// The key depends on j % 5, so index 7 gives 7 % 5 = 2 and is XORed with 41; interning
		// returns one shared instance for equal results.
		return new String(chars).intern();
	}
}

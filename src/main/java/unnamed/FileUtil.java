/*
 * Opens and reads named data from the classpath or, failing that, the file system, and reports a
 * path's state through PathInfo.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Files and resources for AppConfig
public class FileUtil {

	// Opens a classpath resource, else a file; null when neither is there
	public static InputStream openStream(String name) {
		// The classpath is tried first, so a resource hides a file with the same name.
		InputStream stream = FileUtil.class.getClassLoader().getResourceAsStream(name);
		if (stream == null) {
			try {
				// A missing file is ignored and null is returned.
				stream = new FileInputStream(name);
			} catch (FileNotFoundException notThere) {
			}
		}
		return stream;
	}

	// Reads a classpath resource, else a file; empty when neither is there
	public static byte[] readBytes(String name) {
		InputStream stream = openStream(name);
		if (stream == null) {
			return new byte[0];
		}
		// Try-with-resources closes the stream whether the read succeeds or fails.
		try (InputStream in = stream) {
			return in.readAllBytes();
		} catch (IOException e) {
			// A read error is printed and gives an empty array, so callers cannot tell it from a
			// missing or empty source.
			e.printStackTrace();
			return new byte[0];
		}
	}

	// True when the path exists and can be read and written
	public static boolean isAccessible(String path) {
		PathInfo info = getPathInfo(path);
		// All three must hold; a readable file that cannot be written fails.
		return info.exists && info.canRead && info.canWrite;
	}

	public static String getSeparator() {
		return File.separator;
	}

	public static PathInfo getPathInfo(String path) {
		return new PathInfo(new File(path));
	}
}

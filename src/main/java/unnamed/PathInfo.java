/*
 * Records a file's existence, directory status, readability, writability and absolute path, and
 * formats them as one summary line.
 */
package unnamed;

import java.io.File;

// What is known of a path: whether it exists, is a directory, and can be read and written
public class PathInfo {

	public boolean isDirectory;

	public boolean canRead;

	public boolean exists;

	public boolean canWrite;

	private String path;

	/**
	 * The values are read once here, so later changes to the file are not seen.
	 */
	public PathInfo(File file) {
		isDirectory = file.isDirectory();
		canRead = file.canRead();
		exists = file.exists();
		canWrite = file.canWrite();
		path = file.getAbsolutePath();
	}

	// One line: e, d, r and w where the path exists, is a directory, can be read and written, - where not; then the path
	public String getSummary() {
		// An existing file that can be read but not written gives e-r- followed by its absolute
		// path.
		return (exists ? "e" : "-") + (isDirectory ? "d" : "-") + (canRead ? "r" : "-") + (canWrite ? "w" : "-") + " " + path;
	}
}

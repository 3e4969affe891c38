/*
 * Holds the program's global settings as mutable static fields and finds the directories it works
 * in. Most text constants, and a 43-entry table of log prefixes, dialog texts and system-property
 * names, are built at class load by passing a literal through decodeChars and then decodeString.
 * findDefaultDirectory picks a working, home-based or temp directory, and getBaseDirectory caches
 * that choice. resolveInstallDir appends a fixed subfolder, asks the user through Swing dialogs
 * when the result is not accessible, and records the answer once. loadSettings copies a few values
 * from a properties resource read through FileUtil and then starts Bootstrap.
 */
package unnamed;

import com.cg.utility.ui.Splash;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class AppConfig {
	
	public static long magicNumber=90909090; 
	public static final boolean debugFlag = false;
	/**
	 * Field initializers run in source order before the static block fills decodedStrings, so they
	 * may only call decodeChars and decodeString, which read no other static state.
	 */
	public static String title = decodeString(decodeChars(""));
	public static String footerText = decodeString(decodeChars(""));
	public static boolean showSplash = true;	
	public static int retryCount = 0;
	public static int errorCount = 0;
	public static String bannerText = decodeString(decodeChars(""));
	public static String statusText = decodeString(decodeChars(""));
	public static Color primaryColor = Color.white;
	public static Color secondaryColor = Color.white;
	public static int alphaLevel = 50;
	public static boolean autoUpdate = true;
	public static boolean firstRun = true; 	
	public static String currentStatus = decodeString(decodeChars(""));
	public static boolean canClose = true;
	/**
	 * Stays null unless table entry 42 holds a number (see the static block).
	 */
	public static Color backgroundColor; 
	public static String colorHex;
	public static boolean offlineMode = false; 
	public static boolean skipChecks = false; 
	public static boolean verbose = false; 
	public static boolean dryRun = false; 
	public static String proxyUser = "";
	public static int timeoutSeconds = 3600;
	/**
	 * Starts as installSubdir and may be changed by setInstallPath, but the first
	 * resolveInstallDir call replaces it.
	 */
	private static String installPath;
	/**
	 * Null until getBaseDirectory succeeds. A failed lookup leaves it null, so the next call
	 * searches again.
	 */
	private static String cachedHome = null;
	public static String logPrefix = decodeString(decodeChars(""));
	public static String logSuffix = decodeString(decodeChars(""));
	public static boolean importEnabled = true;
	public static boolean legacyMode = false;
	public static String extraArgs = "";
	
	/**
	 * Messages and property names read by index. It is null until the static block ends, so no
	 * method that reads it may be called from a field initializer.
	 */
	private static String[] decodedStrings; 
	
	public static final String appName = decodeString(decodeChars(""));
	public static final String vendorName = decodeString(decodeChars(""));
	public static final String homeDir = decodeString(decodeChars(""));
	public static final String emptyText="";
	public static final String dataDir = decodeString(decodeChars(""));
	public static final String configDir = decodeString(decodeChars(""));
	public static final String iconPath = decodeString(decodeChars(""));
	public static final int defaultWidth = 100;
	public static final int defaultHeight = 200;
	public static final String cacheFileName = decodeString(decodeChars(""));
	public static final String logFileName = decodeString(decodeChars(""));
	public static final String settingsFileName = decodeString(decodeChars(""));
	public static final String updateUrl =decodeString(decodeChars(""));
	public static final String helpUrl =decodeString(decodeChars(""));
	
	private static final String cacheSuffix =decodeString(decodeChars(""));
	public static final String propertiesResource = decodeString(decodeChars(""));
	public static final String supportEmail = decodeString(decodeChars(""));
	public static final String greetingResource = decodeString(decodeChars(""));
	public static final String productId = decodeString(decodeChars(""));
	public static final String buildTag = decodeString(decodeChars(""));
	
	public static final String aboutText = decodeString(decodeChars(""));
	public static final String licenseText = decodeString(decodeChars(""));
	public static final String creditsText = decodeString(decodeChars(""));
	public static final String websiteUrl = decodeString(decodeChars(""));
	public static final String supportUrl = decodeString(decodeChars(""));
	public static final String forumUrl = decodeString(decodeChars(""));
	public static final String downloadUrl = decodeString(decodeChars(""));
	public static final String changelogUrl = decodeString(decodeChars(""));
	public static final String faqUrl = decodeString(decodeChars(""));
	public static final String privacyUrl = decodeString(decodeChars(""));
	public static final String legalText = decodeString(decodeChars(""));
	public static final String contactText = decodeString(decodeChars(""));
	public static final String installLabel = decodeString(decodeChars(""));
	public static final String shortcutName = decodeString(decodeChars(""));
	public static final String menuLabel = decodeString(decodeChars(""));
	public static final String dialogTitle = decodeString(decodeChars(""));
	public static final String windowTitle = decodeString(decodeChars(""));
	
	public static final String errorTitle = decodeString(decodeChars(""));
	public static final String warningTitle = decodeString(decodeChars(""));
	public static final String infoTitle = decodeString(decodeChars(""));

	public static final int toolbarHeight = 70;
	public static Dimension smallDialogSize = new Dimension(300, 175);
	public static Dimension mainWindowSize = new Dimension(625, 400);
	public static Dimension previewSize = new Dimension(180, 160);
	public static Dimension previewLargeSize = new Dimension(635, 425);
	public static Dimension headerSize = new Dimension(540, 52);
	public static Dimension panelSize = new Dimension(700, 560);
	public static int rowHeight = 40;
	public static Dimension tableSize = new Dimension(700, 600);
	public static Dimension contentSize = new Dimension(680, 560);
	public static Dimension buttonSize = new Dimension(180, 50);
	public static Dimension listSize = new Dimension(620, 370);
	public static Dimension sidebarSize = new Dimension(150, 220);
	public static Dimension wideSize = new Dimension(740, 510);
	public static Dimension compactSize = new Dimension(700, 475);
	public static String proxyHost = decodeString(decodeChars(""));
	public static String proxyPort = decodeString(decodeChars(""));
	public static String proxyPassword = decodeString(decodeChars(""));
	public static String proxyRealm = decodeString(decodeChars(""));
	private static String installSubdir = decodeString(decodeChars(""));
	public static String serverUrl = decodeString(decodeChars(""));
	public static String apiKeyName = decodeString(decodeChars(""));
	public static String apiKeyValue = decodeString(decodeChars(""));
	public static String sessionToken = decodeString(decodeChars(""));
	public static String exportFormat = decodeString(decodeChars(""));
	public static String tempPrefix = decodeString(decodeChars(""));
	public static String tempSuffix = decodeString(decodeChars(""));
	public static String dateFormat = decodeString(decodeChars(""));
	
	/**
	 * Once set by resolveInstallDir, later calls return installPath without searching again.
	 */
	private static boolean initialized = false;
	
	static {
		String[] strings = new String[43];
		strings[0] = decodeString(decodeChars(""));
		strings[1] = decodeString(decodeChars(""));
		strings[2] = decodeString(decodeChars(""));
		strings[3] = decodeString(decodeChars(""));
		strings[4] = decodeString(decodeChars(""));
		strings[5] = decodeString(decodeChars(""));
		strings[6] = decodeString(decodeChars(""));
		strings[7] = decodeString(decodeChars(""));
		strings[8] = decodeString(decodeChars(""));
		strings[9] = decodeString(decodeChars(""));
		strings[10] = decodeString(decodeChars(""));
		strings[11] = decodeString(decodeChars(""));
		strings[12] = decodeString(decodeChars(""));
		strings[13] = decodeString(decodeChars(""));
		strings[14] = decodeString(decodeChars(""));
		strings[15] = decodeString(decodeChars(""));
		strings[16] = decodeString(decodeChars(""));
		strings[17] = decodeString(decodeChars(""));
		strings[18] = decodeString(decodeChars(""));
		strings[19] = decodeString(decodeChars(""));
		strings[20] = decodeString(decodeChars(""));
		strings[21] = decodeString(decodeChars(""));
		strings[22] = decodeString(decodeChars(""));
		strings[23] = decodeString(decodeChars(""));
		strings[24] = decodeString(decodeChars(""));
		strings[25] = decodeString(decodeChars(""));
		strings[26] = decodeString(decodeChars(""));
		strings[27] = decodeString(decodeChars(""));
		strings[28] = decodeString(decodeChars(""));
		strings[29] = decodeString(decodeChars(""));
		strings[30] = decodeString(decodeChars(""));
		strings[31] = decodeString(decodeChars(""));
		strings[32] = decodeString(decodeChars(""));
		strings[33] = decodeString(decodeChars(""));
		strings[34] = decodeString(decodeChars(""));
		strings[35] = decodeString(decodeChars(""));
		strings[36] = decodeString(decodeChars(""));
		strings[37] = decodeString(decodeChars(""));
		strings[38] = decodeString(decodeChars(""));
		strings[39] = decodeString(decodeChars(""));
		strings[40] = decodeString(decodeChars(""));
		strings[41] = decodeString(decodeChars(""));
		strings[42] = decodeString(decodeChars(""));
		decodedStrings = strings;
		
		if(decodedStrings[42].length() > 0) {
			// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal. So "#FF0000"
			// gives 16711680, which Color reads from its low 24 bits as opaque red. Text it cannot
			// parse throws and makes class loading fail.
			backgroundColor = new Color(Integer.decode(decodedStrings[42]).intValue());
		}
		colorHex = decodedStrings[42];
		// installSubdir is already set here because its initializer appears earlier in the class.
		installPath = installSubdir;
	}
	
	public static byte[] readResourceBytes(String resourceName) {
		return FileUtil.readBytes(resourceName);
	}
	
	/**
	 * Uses the cached base directory plus cacheSuffix when that file is accessible. Otherwise it
	 * falls back to the home directory joined with entry 14, and returns that path whether or not
	 * it exists. Either path is logged before it is returned.
	 */
	public static String resolveCacheFile() {
		File cacheFile = new File(getBaseDirectory() + cacheSuffix);
		
		if(FileUtil.isAccessible(cacheFile.getAbsolutePath())) {
			System.err.println( decodedStrings[13]+cacheFile.getAbsolutePath() );
			return cacheFile.getAbsolutePath();
		} else {
			String home = getHomeDirectory();
			cacheFile = new File(home + decodedStrings[14] + cacheSuffix);
			System.err.println( decodedStrings[13]+cacheFile.getAbsolutePath() );
			return cacheFile.getAbsolutePath();
		}
	}

	public static String getHomeDirectory() {
		// The path comes from a system property whose name is entry 18. It is the empty string
		// when that property is unset or the name is blank.
		String homeDir = getProperty(decodedStrings[18], "");
		
		if(!homeDir.endsWith("") && !homeDir.endsWith("")) {
			homeDir = homeDir + FileUtil.getSeparator();
		}
		
		System.err.println( decodedStrings[19]+homeDir );
		return homeDir;
	}
	
	public static String getTempDirectory() {
		// Same scheme as getHomeDirectory, with the property name taken from entry 7.
		String tempDir = getProperty( decodedStrings[7], "" );
		
		if(!tempDir.endsWith("") && !tempDir.endsWith("")) {
			tempDir = tempDir + FileUtil.getSeparator();
		}
		
		System.err.println( decodedStrings[6]+tempDir );
		return tempDir;
	}
	
	public static String resolveAbsoluteDirectory() {
		// A relative installSubdir resolves against the JVM's current working directory.
		File absoluteDir = new File(installSubdir);
		String path = absoluteDir.getAbsolutePath();
		
		if(!path.endsWith("") && !path.endsWith("")) {
			path = path + FileUtil.getSeparator();
		}
		
		return path;
	}

	public static String getWorkingDirectory() {
		// An empty File path made absolute yields the current working directory.
		File currentDir = new File("");
		String workDir = currentDir.getAbsolutePath();
		
		if(!workDir.endsWith("") && !workDir.endsWith("")) {
			workDir = workDir + FileUtil.getSeparator();
		}
		
		return workDir;
	}	
	
	public static String getBaseDirectory() {
		try {	
			// Lazy cache: only a successful findDefaultDirectory is stored. When it throws, the
			// trace is printed and "" is returned.
			if(cachedHome==null){
				cachedHome = findDefaultDirectory();
				return cachedHome;
			} else {
				return cachedHome;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	public static void setInstallPath(String path){
		installPath = path;
	}
	
	public static String getInstallDir(){
		// A null splash means there is no splash screen to close if the user must be prompted.
		return resolveInstallDir(null);
	}
	
	public static void showError(Exception e) {
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The autoflushing PrintWriter flushes on each println the trace writes, so the byte
		// buffer holds the whole trace before it is read.
		e.printStackTrace(new PrintWriter(outputStream, true));
		// Bytes are turned back into text with the platform default charset.
		String errorMsg = new String(outputStream.toByteArray());
		
		System.err.println(decodedStrings[22] + errorMsg );
		JOptionPane.showMessageDialog(null, errorMsg,
								      decodedStrings[23], JOptionPane.ERROR_MESSAGE);
	}
	
	public static String resolveInstallDir(Splash splash) {
		String path = "";
		String pathChoice = "";
		
		// Only the first call searches. Later calls return installPath whatever splash they pass.
		if(!initialized) {		
			try {	
				path = findDefaultDirectory();
				
				if(path!=null) {
					pathChoice = path.trim();
				}
				
				System.err.println( decodedStrings[16]+pathChoice );
			}
			catch (Exception e) {	
				e.printStackTrace();
				showError(e);	
			}
			
			if(!pathChoice.endsWith("") && !pathChoice.endsWith("")) {			
				pathChoice = pathChoice + FileUtil.getSeparator();			
			}
			
			String fullPath = pathChoice  + installSubdir.trim();
			
			// When the joined path is not accessible, any splash is closed before the modal
			// dialogs of promptForDirectory open.
			if(!FileUtil.isAccessible(fullPath)) {
				if(splash!=null) {
					splash.forceClose();
				}
				
				pathChoice = promptForDirectory(fullPath);
			} else {
				pathChoice = fullPath;
			}
			
			installPath = pathChoice;
			// Publishes the chosen path under the system property named by entry 17. A blank name
			// skips this step.
			if(decodedStrings[17].length() > 0) {
				System.setProperty( decodedStrings[17], installPath);
			}
			initialized=true;
			
			System.err.println(decodedStrings[15]+installPath+decodedStrings[0] );
		}

		return installPath;
	}
		
	public static void showInfo(String path) {	
		PathInfo info = FileUtil.getPathInfo(path);
		StringBuffer message=new StringBuffer();
		// The message lists the path followed by the directory, readable, exists and writable
		// flags from PathInfo and its summary, each preceded by its own table label.
		message.append( decodedStrings[29] ).append(path).append(decodedStrings[30]).append(info.isDirectory ).append(decodedStrings[26]).append(info.canRead).append(decodedStrings[27]).append(info.exists).append(decodedStrings[32]).append(info.canWrite).append(decodedStrings[28]).append(info.getSummary());		
		JOptionPane.showMessageDialog(null,message.toString(),decodedStrings[31], JOptionPane.INFORMATION_MESSAGE);		
	}
	
	/**
	 * Warns that the given path is unusable, then keeps offering a directory chooser until the
	 * user picks an accessible directory, selects nothing, or gives up on an inaccessible one.
	 */
	public static String promptForDirectory(String path) {
	
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		JOptionPane.showMessageDialog(null,
				decodedStrings[41]+path+decodedStrings[40],
				decodedStrings[33],
				JOptionPane.ERROR_MESSAGE);
		showInfo(path);
		
		File directory = null;
		
		while(true) {
			chooser.showDialog(null, decodedStrings[38]);
			directory = chooser.getSelectedFile();
			
			// With no selection the original, inaccessible path is returned unchanged.
			if(directory==null) {
				return path;
			}
			
			if(directory != null && FileUtil.isAccessible(directory.getAbsolutePath())){										
				return directory.getAbsolutePath();
			}
			
			int result = JOptionPane.showConfirmDialog(null,
					decodedStrings[37] + directory.getAbsolutePath()+decodedStrings[36],
					decodedStrings[33], JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
			showInfo(directory.getAbsolutePath());
			
			// YES and a closed dialog (CLOSED_OPTION) both loop back to the chooser. NO or CANCEL
			// accepts the inaccessible directory after one more warning.
			if(result == JOptionPane.NO_OPTION || result == JOptionPane.CANCEL_OPTION) {
				JOptionPane.showMessageDialog(null,
						decodedStrings[35]+directory.getAbsolutePath()+decodedStrings[34],
						decodedStrings[39],
						JOptionPane.ERROR_MESSAGE);
				
				return directory.getAbsolutePath();
			}

		}
	}
	
	
	/**
	 * All three candidates are computed and probed before one is chosen, so every call logs both
	 * the home and the temp lookups. The order of preference is the working directory, then the
	 * home directory plus entry 3, then the temp directory. When none is accessible it logs and
	 * throws, naming the working directory.
	 */
	public static String findDefaultDirectory() throws FileNotFoundException  {				
		String workDirPath = "";			
		String workDir = getWorkingDirectory();		
		boolean currentExists = FileUtil.isAccessible(workDir);
		
		String homePath =  getHomeDirectory() + decodedStrings[3]+ FileUtil.getSeparator();		
		boolean homeExists = FileUtil.isAccessible(homePath);
		
		String tempPath =  getTempDirectory();	
		boolean tempExists = FileUtil.isAccessible(tempPath);	
		
		if(currentExists) {
			workDirPath = workDir.trim();
		}
		else if(homeExists) {
			workDirPath = homePath.trim();
		}
		else if(tempExists) {
			workDirPath = tempPath.trim();
		}
		else {
			System.err.println(  decodedStrings[2] );
			throw new FileNotFoundException( decodedStrings[5] +
					workDir + decodedStrings[4]);
		}		
		
		System.err.println( decodedStrings[1]+workDirPath+decodedStrings[0]);		
		return workDirPath;
	}
	
	public static boolean isDebugMode() {
		// Missing property, or a blank name that yields the null default, both give false.
		// Otherwise the value must equal entry 20, ignoring case.
		String propValue = getProperty( decodedStrings[21], null);
		
		if(propValue!=null && propValue.equalsIgnoreCase( decodedStrings[20] )) {
			return true;
		}
		
		return false;
	}
	
	public static InputStream getResourceStream(String resourceName) {
		return FileUtil.openStream(resourceName);
	}
	
	public static void printBanner(String[] args) {
		byte[] bannerData = readResourceBytes(greetingResource);
		// The resource bytes are read as text in the platform default charset.
		String banner = new String(bannerData);
		System.err.println( decodedStrings[24] + banner );
	}
	
	public static void setStatus(String status) {
		// The status is logged before it is stored, so the log shows it even if a reader of
		// currentStatus never runs.
		System.err.println( decodedStrings[25]+status);
		currentStatus = status;
	}
	
	public static void loadConfig() throws Exception {
		loadSettings(true);
	}
	
	/**
	 * With checkExternalFile false, only Bootstrap is started and the current field values stand.
	 */
	public static void loadSettings(boolean checkExternalFile) throws Exception {		
		try {		
			if(checkExternalFile) {
				Properties props = new Properties();		
				byte[] propData = readResourceBytes(propertiesResource);
				ByteArrayInputStream propStream = new ByteArrayInputStream(propData);
				// Properties.load from an InputStream reads the data as ISO-8859-1 with escape
				// sequences.
				props.load(propStream);
				
				String thisValue = props.getProperty(decodedStrings[9]);
				
				if( thisValue != null ) {
					proxyRealm = thisValue;
				}
				
				thisValue = props.getProperty(decodedStrings[8]);
				
				// legacyMode is only ever switched on here. A different or missing value leaves
				// whatever it already held.
				if( thisValue != null && thisValue.equalsIgnoreCase(decodedStrings[11]) ) {
					legacyMode = true;
				}
				
				thisValue = props.getProperty(decodedStrings[10]);
				
				if( thisValue != null ) {
					extraArgs = thisValue.trim();
				}
				
				thisValue = props.getProperty(decodedStrings[12]);
				
				if( thisValue != null ) {
					footerText = thisValue.trim();
					// A trailing space is appended, so a configured footer of "abc" becomes "abc
					// ".
					footerText = footerText + " ";
				}
			}
			
			// Bootstrap starts after the overrides above, so it sees the loaded values.
			Bootstrap bootstrapInstance = new Bootstrap();
			bootstrapInstance.start();
		}
		catch(Exception e) {		
			e.printStackTrace();
			// Errors are printed and rethrown, so callers of loadConfig still see the failure.
			throw e;
		}
	}
		
	// a blank property name names no property: the default stands for it
	private static String getProperty(String name, String def) {
		return name.length() == 0 ? def : System.getProperty(name, def);
	}
	
	// a single character gets an extra XOR before the main decoding pass
	private static char[] decodeChars(String encoded) {
		char[] chars = encoded.toCharArray();
		
		if(chars.length != 1) {
			return chars;
		}
		
		int value = chars[0];
		// Combined with the key 58 that decodeString applies at position 0, a lone character is
		// XORed with 53 ^ 58 = 15 overall.
		value = value ^ 53;
		chars[0] = (char) value;
		return chars;
	}
	
	// XORs each character with a key that cycles through five values
	private static String decodeString(char[] chars) {		
		int length=chars.length;
		char[] charsToUse = chars;
		int pos = 0;
		// The loop alternates an end check with decoding one character. A one-character input
		// skips the first check, so its only character is decoded before the length test ends the
		// loop.
		boolean checkEnd = chars.length != 1;
		
		while( true ) { 
			if(checkEnd) {
				if (length <= pos) {
					// Interning makes equal decoded texts share one String instance.
					return new String(charsToUse).intern();
				}
				checkEnd = false;
				continue;
			}
			
			char originalChar = charsToUse[pos];
			int key;
			
			// The key depends on the position mod 5. For example, position 7 gives 7 % 5 = 2 and
			// key 20, and position 10 wraps back to key 58.
			switch(pos % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 53;
					break;
			}
			
			// Decodes in place, so the caller's array holds the decoded text afterwards.
			charsToUse[pos] = (char) (originalChar ^ key);
			pos++;
			checkEnd = true;
		}
	}
}

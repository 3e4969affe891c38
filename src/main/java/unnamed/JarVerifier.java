/*
 * Checks that every non-directory entry of a JAR, given as a file or as raw bytes, carries a
 * certificate chain that reaches a single trusted public key. The public verify methods turn I/O
 * and verification failures into VerificationException. They delegate to verifyJarFile or
 * verifyStream, which read each entry fully so its certificates become available and then pass
 * them to checkCertificates. The trusted key is parsed lazily from the certificate text and cached
 * in a static field shared by all callers.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class JarVerifier {

	/**
	 * Lazily filled by checkCertificates; stays null after a failed load, so the next check tries
	 * to load it again.
	 */
	private static PublicKey[] trustedKeys = null;	
	
	//Trusted signing certificate, assembled from encoded parts.
	public static String certificate = AppConfig.bannerText + decodeString(decodeChars("")) + 
	decodeString(decodeChars("")) + decodeString(decodeChars("")) + decodeString(decodeChars("")) + 
	decodeString(decodeChars("")) + decodeString(decodeChars("")) + decodeString(decodeChars("")) + 
	decodeString(decodeChars("")) + decodeString(decodeChars("")) + decodeString(decodeChars("")) + 
	decodeString(decodeChars("")) + decodeString(decodeChars("")) + decodeString(decodeChars("")) + 
	decodeString(decodeChars("")) + AppConfig.statusText;
	
	/**
	 * Indices 3 and 4 feed isSkipped and the CertificateFactory lookup; the others are prefixes or
	 * whole texts for console output and exception messages.
	 */
	private static String[] strings = {
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars("")),
	 	decodeString(decodeChars(""))};

	public JarVerifier() {
	}

    public static void verify2(byte[] data) throws VerificationException {
    	
    	try {

        	verifyStream(data, true);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new VerificationException(strings[2] + ioe.getMessage());
		}
	}
	
	public static void verify4(File jar) throws VerificationException {
		try {
			verifyJarFile(jar, true);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(strings[1] +jar.getAbsolutePath() + "\n"
					+e.getMessage());
			throw new VerificationException(strings[0] + e.getMessage());
		}
		
	}

	public static void verify3(File jarFile,boolean verify) throws VerificationException {
		try {
			verifyJarFile(jarFile,verify);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			if(verify)
				throw new VerificationException(strings[2] + ioe.getMessage());
		}
	}
	
	
	
	//Loads the trusted keys.
	public static void main(String[] args) throws Exception{
		loadTrustedKeys();
	}

	private static void verifyStream(byte[] data, boolean verify)
			throws IOException, VerificationException {
		
		if(!verify)
			return;

		JarInputStream jis = new JarInputStream(new BufferedInputStream(new ByteArrayInputStream(data)));
		
	    JarEntry je = null;

			// Stops when getNextJarEntry returns null.
			while ((je = jis.getNextJarEntry()) != null) {
				// Certificates are only available after the entry has been read.
				jis.readAllBytes();
				Certificate[] entryCerts = je.getCertificates();
				if (!je.isDirectory()&&!isSkipped(je.getName())){
					checkCertificates(entryCerts);
				}
			}
	}

	
	private static void verifyJarFile(File jarFile, boolean doVerify)
			throws IOException, VerificationException {

		if(!doVerify)
			return;
		
		JarFile jf = new JarFile(jarFile);

		Enumeration entries = jf.entries();
		JarEntry e = null;
		// Names are gathered first and then walked in hash order, so entries are not checked in
		// archive order; the stored sizes are never read back.
		Hashtable entrySizes = new Hashtable();

		while (entries.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) entries.nextElement();

			entrySizes.put(ze.getName(), new Long(ze.getSize()));

		}

		Iterator names = entrySizes.keySet().iterator();
		while (names.hasNext()) {
			String name = (String) names.next();
			e = jf.getJarEntry(name);
			// Certificates are only available after the entry has been read.
			InputStream is = jf.getInputStream(e);
			is.skip(e.getSize());
			is.close();

            Certificate[] entryCerts = e.getCertificates();
			if (!e.isDirectory() && !isSkipped(e.getName())) {
				checkCertificates(entryCerts);
			}
		}
        
	}


	private static void checkCertificates(Certificate[] entryCerts)
			throws VerificationException {

		//Check entry
		if (entryCerts == null) {
			// A null array means the entry is unsigned and is rejected outright.
			throw new VerificationException(strings[7]);
		}
		
		if (trustedKeys == null) {
			trustedKeys = loadTrustedKeys();
		}
		boolean verified = false;
		if (trustedKeys == null || trustedKeys.length == 0) {
			throw new VerificationException(strings[6]);
		}

			// The array holds one chain per signer, each from signer to issuer.
			// A certificate only counts if every link below it in its chain holds.
			boolean chained = true;
			// Example with [A, B, T]: A is tested against the trusted keys first. If A names B as
			// issuer and B's key does not verify A, chained becomes false and B is skipped. T is
			// skipped too, even when it issued B. A certificate whose issuer differs from its
			// predecessor's starts a new chain with chained reset to true.
			for (int i = 0; i < entryCerts.length; i++) {
				if (i > 0) {
					if (isIssuedBy(entryCerts[i - 1], entryCerts[i])) {
						chained = chained && isSignedBy(entryCerts[i - 1], entryCerts[i].getPublicKey());
					} else {
						chained = true;
					}
				}
				if (!chained) {
					continue;
				}
				for (int j = 0; j < trustedKeys.length; j++) {
					if (isSignedBy(entryCerts[i], trustedKeys[j])) {
						verified = true;
						return;
					}
					// Not signed by this key; try the next one.
				}
			}

			if (!verified) {
				throw new VerificationException(strings[5]);
			}
	}
	
	// Entries under the skipped prefix carry no certificates; a blank prefix skips nothing
	private static boolean isSkipped(String name) {
		// A prefix match only, so a name that merely contains the prefix later is still checked.
		return strings[3].length() > 0 && name.startsWith(strings[3]);
	}

	private static boolean isIssuedBy(Certificate cert, Certificate issuer) {
		// Compares the issuer name with the subject name only; whether the signature actually
		// holds is left to isSignedBy.
		return cert instanceof X509Certificate && issuer instanceof X509Certificate
				&& ((X509Certificate) cert).getIssuerX500Principal().equals(
						((X509Certificate) issuer).getSubjectX500Principal());
	}

	private static boolean isSignedBy(Certificate cert, PublicKey key) {
		try {
			// Certificate.verify throws on a bad signature or an unusable key; any such exception
			// reads as not signed.
			cert.verify(key);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static PublicKey[] loadTrustedKeys() {
		PublicKey keys[] = new PublicKey[1];		
		
		try{
 	        CertificateFactory cf = CertificateFactory.getInstance(strings[4]);
	        // The certificate text is turned into bytes with the platform default charset before
	        // parsing.
	        X509Certificate x509 = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(certificate.getBytes()));
	        keys[0] = x509.getPublicKey();
	        return keys;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when parsing or key extraction threw, which checkCertificates then reports
		// through strings[6].
		return null;
	}
	
	
    private static char[] decodeChars(String data) {
        char chars[] = data.toCharArray();
        char newchars[] = chars;
        // Only a one-character input is altered, by XORing its single char with 0x40. Longer
        // inputs come back unchanged as the same array.
        if (newchars.length != 1) {
            return chars;
        }
        newchars[0] ^= 0x40;
        return newchars;
    }
    
    // XORs every char with a key chosen by its position modulo 5.
    private static String decodeString(char chars[]) {
        int k = 0;
        while (k < chars.length) {
            int key;
            // Example: the char at index 7 has 7 % 5 = 2, so it is XORed with 99.
            switch (k % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[k] ^= key;
            k++;
        }
        // Interning makes equal decoded texts share one String instance.
        return (new String(chars)).intern();
    }
}

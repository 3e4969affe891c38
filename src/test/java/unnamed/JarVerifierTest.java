/*
 * Builds two small jars in a temporary directory before each test: one plain, and one signed with
 * a fresh self-signed key using the running JDK's keytool and jarsigner. It then checks that
 * verify2, verify3 and verify4 reject both jars. verify3 with false is expected to accept them,
 * and main must finish on no arguments.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarVerifierTest {

	@TempDir
	Path directory;

	File unsigned;
	File signed;

	@BeforeEach
	void makeTheJars() throws Exception {
		unsigned = directory.resolve("unsigned.jar").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(unsigned), manifest)) {
			jar.putNextEntry(new ZipEntry("hello.txt"));
			jar.write("hello".getBytes());
		}

		signed = directory.resolve("signed.jar").toFile();
		// The signed jar starts as a byte copy of the unsigned one, so the two differ only by what
		// jarsigner adds.
		Files.copy(unsigned.toPath(), signed.toPath());
		String keyStore = directory.resolve("keys").toString();
		// Creates a keystore under the temporary directory holding a new RSA key pair with a
		// self-signed certificate; jarsigner then signs with it under the same alias.
		run("keytool", "-genkeypair", "-keystore", keyStore, "-storepass", "secret", "-keypass", "secret",
			"-alias", "test", "-dname", "CN=Test", "-keyalg", "RSA");
		run("jarsigner", "-keystore", keyStore, "-storepass", "secret", signed.getPath(), "test");
	}

	void run(String tool, String... arguments) throws Exception {
		String[] command = new String[arguments.length + 1];
		// The tools are taken from bin under java.home, the running Java installation, not from
		// PATH, so they must ship with it.
		command[0] = new File(System.getProperty("java.home"), "bin/" + tool).getPath();
		System.arraycopy(arguments, 0, command, 1, arguments.length);
		// inheritIO shows the tool's output on the test console; an exit code other than 0 fails
		// setup before the test body runs.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	@Test
	void refusesJarsNotSignedWithTheTrustedCertificate() throws Exception {
		// the trusted certificate is hidden and blank, so no jar is signed with it
		for (File jar : new File[] {unsigned, signed}) {
			byte[] bytes = Files.readAllBytes(jar.toPath());
			// verify2 gets the jar as bytes, while verify3 and verify4 get it as a File; each must
			// throw VerificationException for both jars.
			assertThrows(VerificationException.class, () -> JarVerifier.verify2(bytes));
			assertThrows(VerificationException.class, () -> JarVerifier.verify3(jar, true));
			assertThrows(VerificationException.class, () -> JarVerifier.verify4(jar));
			// With false, verify3 must return normally for both jars, and any exception here fails
			// the test.
			JarVerifier.verify3(jar, false);
		}
		JarVerifier.main(new String[0]);
	}
}

/*
 * Tests how ConfigLoader loads its configuration, and how it copies a named property into the
 * system properties after checking that the value names a resource.
 */
package unnamed;

import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConfigLoaderTest {

	@Test
	void reportsTheMissingConfigurationAndPrintsTheVersionOnceDone() throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream standardOutput = System.out;
		// Standard output is swapped for a buffer and restored in finally, so the version line can
		// be read even though loadConfig throws.
		System.setOut(new PrintStream(output, true));
		try {
			// the configuration's name is hidden and blank: it resolves to the first class-path directory,
			// whose listing holds no install root, so loadConfig reports the missing key
			assertThrows(IllegalArgumentException.class, ConfigLoader::loadConfig);
			// The line can arrive after loadConfig has thrown, so the buffer is polled until it
			// holds something, and then it must hold exactly the version and one line separator.
			waitUntil(() -> output.size() > 0, 30);
		} finally {
			System.setOut(standardOutput);
		}
		assertEquals(ConfigLoader.getVersion() + System.lineSeparator(), output.toString());
	}

	@Test
	void appliesAPropertyThatNamesAResourceAndPassesOverAMissingOne() {
		Properties properties = new Properties();
		properties.setProperty("config.test.class", "unnamed/ConfigLoader.class");
		// A value that names a class-path resource is copied into the system properties. A key
		// absent from the Properties leaves the system property unset, and a value naming no
		// resource throws IllegalArgumentException.
		ConfigLoader.applyProperty(properties, "config.test.class");
		assertEquals("unnamed/ConfigLoader.class", System.getProperty("config.test.class"));

		ConfigLoader.applyProperty(properties, "config.test.missing");
		assertNull(System.getProperty("config.test.missing"));

		properties.setProperty("config.test.nothing", "no/such/resource");
		assertThrows(IllegalArgumentException.class, () -> ConfigLoader.applyProperty(properties, "config.test.nothing"));
	}
}

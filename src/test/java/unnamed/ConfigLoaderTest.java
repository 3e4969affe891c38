package unnamed;

import static com.pridarel.j2printerworks.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConfigLoaderTest {

	@Test
	void reportsTheMissingConfigurationAndPrintsTheVersionOnceDone() throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream standardOutput = System.out;
		System.setOut(new PrintStream(output, true));
		try {
			// the configuration's name is hidden and blank: it resolves to the first class-path directory,
			// whose listing holds no install root, so loadConfig reports the missing key
			assertThrows(IllegalArgumentException.class, ConfigLoader::loadConfig);
			waitUntil(() -> output.size() > 0, 30);
		} finally {
			System.setOut(standardOutput);
		}
		assertEquals(ConfigLoader.getVersion() + System.lineSeparator(), output.toString());
	}
}

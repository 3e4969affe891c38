/*
 * Waits for the ConfigLoader lock, then prints the configuration version.
 */
package unnamed;

// Started by ConfigLoader.loadConfig: once the configuration has loaded, prints its version
public class BackgroundWorker extends Thread {

	public BackgroundWorker() {
		// A daemon thread does not keep the program alive if it is still waiting.
		setDaemon(true);
	}

	public void run() {
		// loadConfig holds this lock while it loads
		synchronized (ConfigLoader.class) {
			System.out.println(ConfigLoader.getVersion());
		}
	}
}

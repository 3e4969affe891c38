/*
 * Copies the install directory from AppConfig into its status when the thread runs.
 */
package unnamed;

// Started once the settings are loaded: sets the status to the install directory
public class Bootstrap extends Thread {

	public void run() {
		AppConfig.setStatus(AppConfig.getInstallDir());
	}
}

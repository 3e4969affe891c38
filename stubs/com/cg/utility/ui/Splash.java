// Stand-in for outside code: the splash window of the application that AppConfig belongs to.
// A plain window that can be closed at once.
package com.cg.utility.ui;

import javax.swing.JWindow;

public class Splash extends JWindow {

	public void forceClose() {
		setVisible(false);
		dispose();
	}
}

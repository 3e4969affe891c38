/*
 * Frees a window when its close box is used, instead of leaving it hidden but alive.
 */
package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Disposes a window when it is closed
public class WindowListenerAdapter extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
		e.getWindow().dispose();
	}
}

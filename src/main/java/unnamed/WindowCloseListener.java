package unnamed;

// Disposes a window when it is closed, as the library's other copy does
public class WindowCloseListener extends com.pridarel.j2printerworks.WindowListenerAdapter {
}

/*
 * Builds a three-page text report and gives J2Printer a centred header and a right footer, each
 * ruled off by a line. The first argument chooses whether the report is printed, written as HTML
 * pages or previewed, and the program then exits.
 */
import com.pridarel.j2printerworks.J2Pageable;
import com.pridarel.j2printerworks.J2Printer;

import java.awt.Graphics2D;

/**
 * A few pages of text with a header and a footer, printed with J2Printer.
 * No argument opens the print preview; "print" prints the pages;
 * "html" followed by a directory writes them there as HTML pages.
 */
public class TextReport extends J2Pageable {

	public int getNumberOfPages() {
		return 3;
	}

	protected void printBody(Graphics2D g, int page, double width, double height) {
		int lineHeight = g.getFontMetrics().getHeight();
		for (int line = 1; line * lineHeight <= height; line++) {
			g.drawString("Page " + (page + 1) + ", line " + line, 0, line * lineHeight);
		}
	}

	public static void main(String[] args) {
		J2Printer printer = new J2Printer();
		printer.setPageable(new TextReport());
		printer.setCenterHeader("Text report");
		printer.setHeaderStyle(J2Printer.LINE);
		printer.setRightFooter("Printed with J2Printer");
		printer.setFooterStyle(J2Printer.LINE);

		if (args.length > 0 && args[0].equals("print")) {
			// Printing stays on this thread because System.exit follows at once.
			printer.setSeparatePrintThread(false);
			printer.print();
		} else if (args.length > 1 && args[0].equals("html")) {
			printer.printToHTML(args[1], "report", 1.0);
		} else {
			printer.showPrintPreviewDialog();
		}
		System.exit(0);
	}
}

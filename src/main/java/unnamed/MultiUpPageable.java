/*
 * Only renames the library's MultiUpPageable; both arguments are passed through unchanged.
 */
package unnamed;

import java.awt.print.Pageable;

// Several pages on each sheet, as the library's other copy puts them
public class MultiUpPageable extends com.pridarel.j2printerworks.MultiUpPageable {

    public MultiUpPageable(final Pageable pageable, final int pagesPerSheet) {
        super(pageable, pagesPerSheet);
    }
}

/*
 * Unchecked, so callers of PrintPreview.deepCopy need not declare it.
 */
package unnamed;

// Thrown by PrintPreview.deepCopy for an object that cannot be copied through serialization
public class PreviewException extends RuntimeException {

    public PreviewException(final String message) {
        super(message);
    }
}

/*
 * A checked exception, so every caller of JarVerifier must handle or declare it.
 */
package unnamed;

// Thrown by JarVerifier for a jar that is not signed with the trusted certificate
public class VerificationException extends Exception {

	public VerificationException(String message) {
		super(message);
	}
}

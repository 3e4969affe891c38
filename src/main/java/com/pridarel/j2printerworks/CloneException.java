/*
 * Unchecked, so callers of J2Printer.clone need not declare it.
 */
package com.pridarel.j2printerworks;

// Thrown by J2Printer.clone for an object that cannot be copied through serialization
public class CloneException extends RuntimeException {

	public CloneException(String message) {
		super(message);
	}
}

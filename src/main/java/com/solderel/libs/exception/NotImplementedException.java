/*
 * Unchecked exception whose getMessage always returns the fixed "Not implemented." text.
 */
package com.solderel.libs.exception;

public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	@Override
	public String getMessage() {
		return "Not implemented.";
	}
}

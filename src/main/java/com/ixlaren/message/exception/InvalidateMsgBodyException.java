/*
 * Checked exception for a message body that fails validation, carrying a message text, a cause, or
 * both.
 */
package com.ixlaren.message.exception;

public class InvalidateMsgBodyException extends Exception {
	public InvalidateMsgBodyException(String message) {
		super(message);
	}
	
	public InvalidateMsgBodyException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
	public InvalidateMsgBodyException(Throwable throwable) {
		super(throwable);
	}
}

package com.brivibex.util.exception;

/**
 * 
 * A Checked Generic exception which takes in the message to throw. The message
 * can be retrieved using .getMessage()
 */
public class MSFException extends Exception {
	/**
	 * Being checked, every throw site must be caught or declared.
	 */
	public MSFException(String msg) {
		super(msg);
	}
}

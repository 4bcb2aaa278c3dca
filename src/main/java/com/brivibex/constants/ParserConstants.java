/*
 * Declares one shared string constant for code that references or implements this interface.
 */
package com.brivibex.constants;

public interface ParserConstants {
	
	public static final String APP_ID = "appid";

	
}

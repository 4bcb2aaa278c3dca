package com.brivibex.ui;

/**
 * BaseActivity reads these values each time it starts the idle timer, so changes apply at the next
 * start.
 */
public class AppConstants {

	/** Idle time in milliseconds before the automatic logout; -1 means never. */
	public static long idleTimeout = -1;
}

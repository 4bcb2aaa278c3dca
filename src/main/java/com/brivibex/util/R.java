package com.brivibex.util;

public final class R {

	private R() {
	}

	public static final class string {
		private string() {
		};

		/**
		 * Application Name
		 */
		public static final int app_name = 2131558929;

		/**
		 * Hello string
		 */
		public static final int hello = 2131558963;

	}

	public static final class drawable {
		private drawable() {
		}

		/**
		 * Application Icon
		 */
		public static final int ic_launcher = 2131231036;

	}
}

/*
 * Stand-in for Google Analytics' own logger: keeps the level it is set to.
 */
package com.google.android.gms.analytics;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
		public static final int WARNING = 2;
	}

	private int logLevel = LogLevel.WARNING;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}

/*
 * Stand-in for Google Analytics' own logger. The stand-in writes every hit to the log whatever
 * the level, so setting it changes nothing.
 */
package com.google.android.gms.analytics;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	public void setLogLevel(int level) {
	}
}

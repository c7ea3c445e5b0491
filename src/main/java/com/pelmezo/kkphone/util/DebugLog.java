/*
 * Both logging methods have empty bodies, so their arguments are discarded.
 */
package com.pelmezo.kkphone.util;

public class DebugLog {
	public static void logWarning(String category, String message) {
	}

	public static void logMessage(String category, String message) {
	}
}

/*
 * Compares dotted version strings by a level read from the bits of their first number. The class
 * also holds version-related state in static fields shared across the app.
 */
package com.pelmezo.kkphone.util;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class VersionUtils {
	public static List<PacketHeader> entries = new ArrayList<PacketHeader>();
	public static String lastVersion = null;
	public static String currentVersion = null;
	public static String serverVersion = null;
	public static List cachedEntries = null;
	public static boolean debugMode = false;
	public static boolean enabled = true;

	/**
	 * Bits 6 and 7 choose the level: 0–127 give 1, 128–191 give 2 and 192–255 give 3; 130 gives
	 * (130>>6)&3 = 2.
	 */
	public static int getVersionLevel(int version) {
		int flag = (version >> 6) & 3;
		switch (flag) {
		case 0:
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		}
		return 0;
	}

	/**
	 * Versions of different levels never match; otherwise the first one, two or three parts are
	 * compared as text. "130.5.1" and "130.5.9" are level 2, so only "130" and "5" are compared
	 * and they match. Each string needs at least as many parts as its level.
	 */
	public static boolean isVersionMatch(String version1, String version2) {
		String[] nums1 = version1.split("\\.");
		String[] nums2 = version2.split("\\.");
		int level1 = getVersionLevel(Integer.parseInt(nums1[0]));
		int level2 = getVersionLevel(Integer.parseInt(nums2[0]));

		if (level2 != level1)
			return false;

		if (level2 == 1) {
			return nums1[0].equals(nums2[0]);
		} else if (level2 == 2) {
			return (nums1[0].equals(nums2[0]) && nums1[1].equals(nums2[1]));
		} else if (level2 == 3) {
			return (nums1[0].equals(nums2[0]) && nums1[1].equals(nums2[1]) && nums1[2]
					.equals(nums2[2]));
		} else
			return false;
	}
}

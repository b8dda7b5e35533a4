/*
 * Cuts a numeric string at its first dot, so "12.50" becomes "12"; null, empty, dotless or
 * dot-first strings are returned unchanged.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.text.TextUtils;

public class StringToIntUtil {

	public static String setInt(String str) {
		int index = TextUtils.isEmpty(str) ? -1 : str.indexOf(".");
		if (!TextUtils.isEmpty(str) && index > 0) {
			return str.substring(0, str.indexOf("."));
		} else {
			return str;
		}
	}

}

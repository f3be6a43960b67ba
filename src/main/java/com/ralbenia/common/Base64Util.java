/*
 * Both methods ignore their argument and return null.
 */
package com.ralbenia.common;

public class Base64Util {
	// 编码
	public static String encode(String s){
		return null;
	}
	// 解码
	public static String decode(String s){
		return null;
	}
}

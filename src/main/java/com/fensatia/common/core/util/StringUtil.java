/*
 * Static string helpers: an MD5 hex digest of the UTF-8 bytes of a string, and a substring test
 * that returns false instead of throwing when either argument is null.
 */
package com.fensatia.common.core.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * MD5摘要，返回32位十六进制字符串
	 */
	public static String encryptMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes the digest read as a positive number, and %032x pads with leading
			// zeros, so a digest whose first byte is 0x0f still begins with "0f" and the result
			// always has 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * str中是否含有searchStr
	 */
	public static boolean contains(String str, String searchStr) {
		// An empty searchStr gives true for any non-null str, since indexOf("") is 0.
		return str != null && searchStr != null && str.indexOf(searchStr) >= 0;
	}
}

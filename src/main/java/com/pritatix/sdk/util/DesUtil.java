/*
 * Static wrappers that pass text, and an optional key, to SocketHelper's encrypt and decrypt
 * routines, printing any exception and returning null instead of throwing.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.SocketHelper;

public class DesUtil {
	//加密
	public static String encrypt(String content) {
		try {
			// 返回加密后的数据
			return SocketHelper.encryptText(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//加密
	public static String encrypt(String content, String key) {
		try {
			// 返回加密后的数据
			return SocketHelper.encryptTextWithKey(content, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//解密
	public static String decrypt(String content) {
		try {
			// Blank or null input returns an empty string without calling SocketHelper; encrypt
			// and decryptConfig pass their input through unchecked.
			if (PreCheck.isAnyBlankOrNull(content)) {
				return "";
			}
			
			return SocketHelper.decryptText(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//解密
	public static String decrypt(String content, String key) {
		try {
			if (PreCheck.isAnyBlankOrNull(content)) {
				return "";
			}
			
			return SocketHelper.decryptTextWithKey(content, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//解密配置
		public static String decryptConfig(String content) {
			try {
				
				
				return SocketHelper.decryptConfigText(content);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

}

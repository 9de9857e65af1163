/*
 * Loads a class by a name built with decodeString, creates it with its no-argument constructor and
 * calls a public method on it that takes a Context, casting the result to a String. Any failure
 * along the way, such as a missing class, method or constructor, or a non-String result, yields
 * null.
 */
package com.netease.htprotect.identity;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectionIdProvider{

	public final static String fetchId(final Context context)
	{
		String oaid = null;

		try {
			Class<?> c = Class.forName(decodeString(new char[]{}, ""));
			// newInstance needs an accessible no-argument constructor; otherwise it throws and the
			// catch leaves oaid null.
			Object obj = c.newInstance();
			Method method = c.getMethod( decodeString(new char[]{}, ""), Context.class);
			oaid = (String) method.invoke(obj, context);

		} catch (final Exception e) {
		}
		return oaid;
	}

	// Decodes an obfuscated string in place, using the key's characters
	private static String decodeString(char[] enc, String key){
		int keySize = key.length();
		for(int i=0;i<enc.length;i++){
			char c = enc[i];
			if(c>0xff){
				enc[i] = (char)(c ^ (key.charAt(i%keySize)&0xff));
				continue;
			}

			int d;
			d = c;
			d = (d << 7 | d >> 1)&0xff;
			d = d + i & 0xff;
			d = d ^ i;
			d = d & 0xff;
			d = d + 207 & 0xff;
			d = ((d<<7)&0xff)^((d>>1)&0xff);
			d = d & 0xff;
			d = d - 49 ;
			d = d & 0xff;
			d = ((d << 5) & 0xff) | ((d >> 3) & 0xff);
			d = d & 0xff;

			enc[i] = (char)(d^(key.charAt(i%keySize) & 0xff));
		}
		return new String(enc);
	}


}

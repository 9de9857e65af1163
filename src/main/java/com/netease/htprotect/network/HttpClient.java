/*
 * Sends one HTTP GET or POST and returns bytes instead of throwing: the response body on status
 * 200, the text code: followed by the status otherwise, or Exception: followed by the message when
 * anything fails. Both methods open the connection on the given Network when one is passed, bypass
 * any proxy, install a fresh TLS socket factory for HTTPS, copy every header from the map and
 * disconnect in finally.
 */
package com.netease.htprotect.network;

import android.net.Network;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpClient {
	/**
	 * headers must be non-null and map names to String values, or the iteration or cast throws and
	 * the result is the Exception: text. timeoutMode 1 caps reads at 5000 ms; any other value
	 * leaves the read timeout at the connection default.
	 */
	public static byte[] get(final Network network, final String url, final HashMap headers, final int timeoutMode) {
		HttpURLConnection connection = null;
		byte result[];
		try {
			if (network != null) {
				// Opening through Network routes the socket over that specific network even when
				// it is not the default one.
				connection= (HttpURLConnection) network.openConnection(new URL(url), Proxy.NO_PROXY);
			}
			else {
				connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			}

			if (connection instanceof HttpsURLConnection) {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				// Null key and trust managers make the context use the platform defaults, so
				// certificate checks are the system's.
				sslcontext.init(null, null, new SecureRandom());
				((HttpsURLConnection) connection).setSSLSocketFactory(sslcontext.getSocketFactory());
			}

			connection.setRequestMethod("GET");
			Iterator<String> iterator = headers.keySet().iterator();
			while(iterator.hasNext()){
				String name = iterator.next();
				String value = (String) headers.get(name);
				connection.setRequestProperty(name, value);
			}
			connection.setConnectTimeout(5000);
			// a mode of 1 also limits the read time
			if(timeoutMode == 1){
				connection.setReadTimeout(5000);
			}
			connection.setUseCaches(false);

			// Only exactly 200 is treated as a body, so other 2xx codes also come back as code:
			// text.
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				result = StreamUtils.readStream(connection.getInputStream());
				return result;
			}
			String message = "code:" + responseCode;
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			result = message.getBytes();
			return result;
		} catch (Exception e) {
			result = ("Exception:" + e.getMessage()).getBytes();
			return result;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * requestData must be non-null; its length fixes the Content-Length, so the whole array must
	 * be written before the response is read.
	 */
	public static byte[] post(final Network network, byte requestData[], final String url, final HashMap headers, final int timeoutMode) {
		HttpURLConnection connection = null;
		byte result[];
		try {
			if (network != null) {
				connection= (HttpURLConnection) network.openConnection(new URL(url), Proxy.NO_PROXY);
			}
			else {
				connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			}

			if (connection instanceof HttpsURLConnection) {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, null, new SecureRandom());
				((HttpsURLConnection) connection).setSSLSocketFactory(sslcontext.getSocketFactory());
			}

			connection.setRequestMethod("POST");
			Iterator<String> iterator = headers.keySet().iterator();
			while(iterator.hasNext()){
				String name = iterator.next();
				String value = (String) headers.get(name);
				connection.setRequestProperty(name, value);
			}
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(5000);
			// a mode of 1 also limits the read time
			if(timeoutMode == 1){
				connection.setReadTimeout(5000);
			}
			connection.setUseCaches(false);
			// Fixed-length streaming sends the body without buffering it and fails if a different
			// number of bytes is written.
			connection.setFixedLengthStreamingMode(requestData.length);

			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.write(requestData);
			dos.flush();
			// Closing the stream ends the body; getResponseCode then waits for the server's reply.
			dos.close();

			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				result = StreamUtils.readStream(connection.getInputStream());
				return result;
			}

			String message = "code:" + responseCode;
			result = message.getBytes();
			return result;
		} catch (Exception e) {
			result = ("Exception:" + e.getMessage()).getBytes();
			return result;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

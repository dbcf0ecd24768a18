/*
 * A small HTTP helper built on HttpURLConnection that posts a form-encoded payload and downloads
 * files. On mobile data it goes through the system default proxy. Each call first reruns
 * configureProxy, so the proxy matches the network active at call time. Failures do not throw:
 * postData returns null and downloadFile returns false, after printing the stack trace.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;


import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpClient {

	/**
	 * Connect and read timeouts in milliseconds, 30 seconds each, applied to both requests.
	 */
	private int connectTimeout = 30 * 1000;
	private int readTimeout = 30 * 1000;
	Proxy proxy = null;
	Context context;

	public HttpClient(Context c) {
		this.context = c;
	}

	/**
	 * Clears the proxy first so one picked up on an earlier mobile connection is not reused on
	 * another network. A proxy is set only for an available mobile network that reports a default
	 * host.
	 */
	private void configureProxy() {
		boolean flag = false;
		this.proxy = null;
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isAvailable())) {
			flag = true;
		}
		if (flag && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				this.proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
			}
		}
	}

	/**
	 * Sends content as the single form field requestData, URL-encoded as UTF-8, so "a b" goes out
	 * as requestData=a+b. Returns the whole response body from readStream with line breaks
	 * removed, or null on IOException.
	 */
	public final String postData(String content, String url) {
		this.configureProxy();
		String result = null;
		ArrayList<BasicNameValuePair> requestArr = new ArrayList<BasicNameValuePair>();
		requestArr.add(new BasicNameValuePair("requestData", content));
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(requestArr, "utf-8");
			URL u = new URL(url);
			conn = this.proxy != null ? (HttpURLConnection) u.openConnection(this.proxy)
					: (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(this.connectTimeout);
			conn.setReadTimeout(this.readTimeout);
			conn.setDoOutput(true);
			// The charset in this header matches the UTF-8 encoding used to build the entity.
			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset="
					+ "utf-8");
			conn.connect();

			os = conn.getOutputStream();
			// The body must be written and flushed before getInputStream, which reads the
			// response.
			entity.writeTo(os);
			os.flush();
			InputStream input = conn.getInputStream();
			result = StreamUtils.readStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Streams the response body into localPath in 1 KB chunks. Returns true only if the whole
	 * stream was copied without an IOException. createNewFile leaves an existing file in place,
	 * and FileOutputStream then truncates it.
	 */
	public final boolean downloadFile(String url, String localPath) {
		configureProxy();
		boolean result = false;
		InputStream input = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			if (proxy != null) {
				conn = (HttpURLConnection)u.openConnection(this.proxy);
			} else {
				conn = (HttpURLConnection)u.openConnection();	
			}
			conn.setConnectTimeout(this.connectTimeout);
			conn.setReadTimeout(this.readTimeout);
			conn.setDoInput(true);
			conn.connect();
			input = conn.getInputStream();
			File apkFile = new File(localPath);
			apkFile.createNewFile();
			fos = new FileOutputStream(apkFile);
			int length = -1;
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			input.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing here also covers the paths where an exception skipped the closes in the try
			// block.
			try {
				if (fos != null) fos.close();
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}

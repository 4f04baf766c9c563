package com.tv.plugin.download;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP access for the plugin's server requests.
 */
public class NetPostAccess {

	public static class NetResponse {
		public int mResponseCode;
		public StringBuilder mContent;
	}

	/** A GET of url with arg as its query; null when the request fails. */
	public NetResponse getToGetResponse(String url, String arg) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url + "?" + arg).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			NetResponse response = new NetResponse();
			response.mResponseCode = connection.getResponseCode();
			if (response.mResponseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				try {
					response.mContent = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.mContent.append(line).append('\n');
					}
				} finally {
					reader.close();
				}
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

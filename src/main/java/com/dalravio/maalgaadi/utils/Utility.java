/*
 * Reads and writes string values in the default shared preferences, and makes blocking HTTP calls
 * that return the reply as text. Each HTTP call builds a new client with the timeouts from
 * Function.httpParameterInstance, so none of them may run on the UI thread. The network tasks use
 * postJSONAndfindJSON and then check the returned line for "status" before parsing it as JSON.
 */
package com.dalravio.maalgaadi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Plain shared preferences and the HTTP calls that return the server's reply as text.
 */
public class Utility {

	/** The stored value, or "" when the key was never set. */
	public static String getSharedPreferences(Context context, String key) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(key, "");
	}

	public static void setSharedPreference(Context context, String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the value is on disk before this method returns.
		sharedPreferences.edit().putString(key, value).commit();
	}

	/** GETs the url and returns the reply's body. */
	public static String findJSONFromUrl(String url) throws Exception {
		DefaultHttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
		// The whole body is read into one string; non-2xx replies are returned the same way.
		return EntityUtils.toString(httpclient.execute(new HttpGet(url)).getEntity());
	}

	/** POSTs the parameters as a form and returns the reply's body. */
	public static String postParamsAndfindJSON(String url, List<NameValuePair> params) throws Exception {
		DefaultHttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
		HttpPost httppost = new HttpPost(url);
		// Each pair becomes a URL-encoded form field.
		httppost.setEntity(new UrlEncodedFormEntity(params));
		return EntityUtils.toString(httpclient.execute(httppost).getEntity());
	}

	/** POSTs the array as the request body and returns the reply's first line (null when empty). */
	public static String postJSONAndfindJSON(String url, JSONArray params) throws Exception {
		DefaultHttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new StringEntity(params.toString()));
		// The reply is decoded as UTF-8 and only its first line is read, so the server's JSON has
		// to be on a single line.
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpclient.execute(httppost).getEntity().getContent(), "UTF-8"));
		// readLine returns null on an empty body, and callers check for null before using the
		// reply.
		String line = reader.readLine();
		reader.close();
		return line;
	}
}

/*
 * Wraps one shared loopj AsyncHttpClient in a lazily created singleton and forwards GET and POST
 * calls to it, so a timeout set through setTimout applies to every later request.
 */
package com.mireno.frame.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.HttpEntity;

/**
 * 封装http请求
 * 
 */
public class TXHttpUtil {
	private AsyncHttpClient asyncHttpClient;
	private static TXHttpUtil httpUtil;

	private TXHttpUtil() {
		asyncHttpClient = new AsyncHttpClient();
	}

	public static TXHttpUtil getInstance() {
		// Created on the first call; every later call returns the same instance and therefore the
		// same client.
		if (httpUtil == null) {
			httpUtil = new TXHttpUtil();
		}
		return httpUtil;
	}

	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		asyncHttpClient.get(url, params, asyncHttpResponseHandler);
	}

	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		asyncHttpClient.post(url, params, asyncHttpResponseHandler);
	}

	public void post(Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		asyncHttpClient.post(context, url, entity, contentType,
				asyncHttpResponseHandler);
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	/**
	 * Returns a new SyncHttpClient on every call; it does not share the timeout or other settings
	 * of the async client.
	 */
	public AsyncHttpClient getSyncHttpClient() {
		return new SyncHttpClient();
	}

	/**
	 * Changes the shared client, so the new timeout affects every caller that uses getInstance.
	 */
	public void setTimout(int timeout) {
		asyncHttpClient.setTimeout(timeout);
	}
}

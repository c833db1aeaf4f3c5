/*
 * Builds a request signature: parameters are sorted by name and URL-encoded, joined with the
 * method and the encoded URL, hashed by TXSHA1, encrypted with TXXXTEA under the secret key and
 * encoded by TXBase64.
 */
package com.mireno.frame.util;

import com.mireno.frame.params.TXRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成请求的sign参数
 * 
 */
public class TXGetSignUtils {
	/**
	 * Orders pairs by name only; a null pair or null name compares equal to anything, and values
	 * never affect the order.
	 */
	private static Comparator<BasicNameValuePair> paramsCompre = new Comparator<BasicNameValuePair>() {
		@Override
		public int compare(BasicNameValuePair lhs, BasicNameValuePair rhs) {
			if (lhs == null || rhs == null || lhs.getName() == null
					|| rhs.getName() == null) {
				return 0;
			}
			return lhs.getName().compareTo(rhs.getName());
		}
	};

	/**
	 * @param method
	 *            请求方式
	 * @param url
	 *            url前半部分
	 * @param params
	 *            参数按名称排序
	 * @param secretKey
	 *            密钥
	 * @return sha1、xxtea加密并base64编码后的sign
	 */
	public static String getSign(String method, String url,
			TXRequestParams params, String secretKey) {
		List<BasicNameValuePair> paramsList = params.getParamsList();
		// Sorts the list from getParamsList in place; the sort is stable, so repeated names keep
		// their insertion order.
		Collections.sort(paramsList, paramsCompre);
		String pStr = URLEncodedUtils.format(paramsList, "UTF-8");

		try {
			// 请求方式&编码后的url&排序后的参数
			String str = method + "&"
					+ URLEncoder.encode(url, "utf-8") + "&" + pStr;
			String sha1Result = TXSHA1.encryptToSHA(str);
			return TXBase64.encode(TXXXTEA.encrypt(
					sha1Result.getBytes(), secretKey.getBytes()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only after an UnsupportedEncodingException; the caller gets this fixed text
		// instead of a signature.
		return "获取密文失败";
	}

}

/*
 * Collects request parameters in two insertion-ordered maps: apiParamMap holds business arguments
 * that become one JSON string under "pars", and paramMap holds the fields actually sent.
 * generatePostParams and generateGetRequestUri add appkey, timestamp and transId, then "pars".
 * Only generatePostParams also adds "sign", which signParam computes over paramMap. generateGetUri
 * and generatePostUri use paramMap as it stands. Neither map is ever cleared, so values persist
 * across calls on one instance.
 */
package com.melnodor.zc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbRequestParams;
import com.solderel.libs.utils.JsonUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Http请求参数工具类，用以处理需要传递的参数，并进行签名
 */
public class HttpParamsUtil
{
	
	Context mContext;

	/**
	 * Insertion order sets the segment order of the built URLs, while signParam sorts its own copy
	 * of the keys. Putting an existing key replaces its value but keeps its first position.
	 */
	private LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
	
	/** * 接口参数，仅限于api接口调用时使用，用以对参数进行排序和封装成json对象 */
	private LinkedHashMap<String, Object> apiParamMap = new LinkedHashMap<String, Object>();

	public final static String APP_KEY_VALUE = "YOUR_APP_KEY";// 区别不同客户端
	public final static String APP_SECRET_VALUE = "YOUR_APP_SECRET";// 用于签名校验
	
	private final static String TAG = HttpParamsUtil.class.getSimpleName();

	/**
	 * 根据规则进行签名
	 * 
	 * @return 签名结果
	 */
	public String signParam()
	{
		Object[] key_values = paramMap.keySet().toArray();
		// 匹配根据ASIIC码排序，返回结果[0-9] [a-z]
		Arrays.sort(key_values);

		StringBuilder sb = new StringBuilder();

		int cnt = key_values.length;
		for (Object object : key_values)
		{
			// cnt counts the pairs still to come, so '&' goes only between pairs; the secret
			// follows with no separator, e.g. a=1 and b=2 give a=1&b=2 followed by
			// APP_SECRET_VALUE.
			cnt--;
			String key = (String) object;
			String value = paramMap.get(key).toString();
			sb.append(key).append('=').append(value);
			if (cnt > 0) sb.append('&');
		}
		sb.append(APP_SECRET_VALUE);

		// A fixed locale keeps the lowercasing of the hex text independent of the device locale.
		return CipherUtil.toHex(CipherUtil.MD5Encrypt(sb.toString())).toLowerCase(Locale.CHINA);
	}
	
	/**
	 * timestamp is local time as yyyyMMddHHmmss; transId is a new random UUID on each call and is
	 * also returned.
	 */
	private String addCommonParam()
	{
		addParam("appkey", APP_KEY_VALUE);

		String timestamp = getCurrentTimeBySpecialFormat("yyyyMMddHHmmss");
		addParam("timestamp", timestamp);
		
		String transID = UUID.randomUUID().toString();
		addParam("transId", transID);
		
		String sToken = "";
		if (!TextUtils.isEmpty(sToken))
		{
			//Token不为空才加入参数列表
			addParam("token", sToken);
		}
		
		return transID;
	}

	/**
	 * 获取特定格式的当前时间
	 * 
	 * @param format 指定的格式
	 * @return 返回当前时间
	 */
	public String getCurrentTimeBySpecialFormat(String format)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	/**
	 * Builds a path-style URL in which each paramMap entry becomes a key=encodedValue segment,
	 * e.g. base a/b with first entry x=1 starts as a/b/x=1/, and the last trailing slash is
	 * removed; no sign is added.
	 */
	public String generateGetRequestUri(String _uri)
	{
		//添加通用参数
		addCommonParam();
		// Serialized at this point, so addApiParam calls made later are not in "pars".
		String json = JsonUtil.map2json(apiParamMap);
		addParam("pars", json);
		
		final StringBuilder sb = new StringBuilder();

		sb.append(_uri);
		if (!_uri.endsWith("/"))
		{
			sb.append("/");
		}
		Object[] key_values = paramMap.keySet().toArray();
		for (Object object : key_values)
		{
			String key = (String) object;
			sb.append(key).append("=");
			String value = paramMap.get(key).toString();
			try
			{
				// 对参数进行ＵＴＦ－８编码
				sb.append(URLEncoder.encode(value, "UTF-8").trim());
			} catch (Exception e)
			{
			}
			sb.append("/");
		}

		String finalURL = sb.toString();

		if (finalURL.endsWith("/"))
		{

			finalURL = finalURL.replaceAll("/$", "");
		}
		Log.d(TAG, finalURL);

		return finalURL;
	}
	
	/**
	 * Query-string form over paramMap only: base list with page=2 gives list?page=2, and an empty
	 * map leaves list? as is.
	 */
	public String generateGetUri(String uri)
	{
		final StringBuilder sb = new StringBuilder();

		sb.append(uri);
		if (!uri.endsWith("?"))
		{
			sb.append("?");
		}
		Object[] key_values = paramMap.keySet().toArray();
		for (Object object : key_values)
		{
			String key = (String) object;
			sb.append(key).append("=");
			String value = paramMap.get(key).toString();
			try
			{
				// 对参数进行ＵＴＦ－８编码
				sb.append(URLEncoder.encode(value, "UTF-8").trim());
			} catch (Exception e)
			{
			}
			sb.append("&");
		}

		String finalURL = sb.toString();

		if (finalURL.endsWith("&"))
		{

			finalURL = finalURL.replaceAll("&$", "");
		}
		Log.d(TAG, finalURL);

		return finalURL;
	}
	
	/**
	 * 将参数转为json并拼接到uri之后
	 * 
	 * @param uri
	 *            原始uri
	 * @return 拼接参数后的uri
	 */
	public String generatePostUri(String uri)
	{
		String finalURL = uri;
		if (!finalURL.endsWith("/"))
		{
			finalURL = finalURL + "/";
		}
		String json = JsonUtil.map2json(paramMap);

		finalURL = finalURL + json;
		return finalURL;

	}

	public AbRequestParams generatePostParams() 
	{
		AbRequestParams abRequestParams = new AbRequestParams();
		addCommonParam();
		String json = JsonUtil.map2json(apiParamMap);
		addParam("pars", json);
		// sign is computed after "pars" is added, so it covers pars, and it is put in afterwards,
		// so it is not part of its own input.
		String sign = signParam();
		addParam("sign", sign);

		Object[] key_values = paramMap.keySet().toArray();
		for (Object object : key_values)
		{
			String key = (String) object;
			String value = paramMap.get(key).toString();
			abRequestParams.put(key, value);
		}

		return abRequestParams;
	}

	/**
	 * null becomes "" so the toString calls in signing and URL building do not meet null from this
	 * method; boolean values are stored as "true"/"false" strings while numbers stay boxed.
	 */
	public void    addApiParam(String name, String value) {
		if(null == value){
			 value = "";
		}
		apiParamMap.put(name, value);
	}
	
	public void addApiParam(String name, boolean value) {
		addApiParam(name, String.valueOf(value));
	}

	public void addApiParam(String name, int value) {
		apiParamMap.put(name, value);
	}

	public void addApiParam(String name, long value) {
		apiParamMap.put(name, value);
	}
	
	public void addApiParam(String name, double value) {
		apiParamMap.put(name, value);
	}
	
	/******************* 以下参数均为通用参数 *****************/
	
	public void addParam(String name, String value) {
		if(null == value){
			 value = "";
		}
		paramMap.put(name, value);
	}
	
	public void addParam(String name, boolean value) {
		addParam(name, String.valueOf(value));
	}

	public void addParam(String name, int value) {
		paramMap.put(name, value);
	}

	public void addParam(String name, long value) {
		paramMap.put(name, value);
	}
	
	public void addParam(String name, double value) {
		paramMap.put(name, value);
	}
}

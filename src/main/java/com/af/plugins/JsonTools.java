package com.af.plugins;

import org.json.JSONObject;

/***
 ****************************************************************
 *                         JSON工具类
 ****************************************************************
 */
public class JsonTools {

	// 把字符串解析为 JSON 对象, 不是 JSON 时抛出 JSONException
	public static JSONObject convertToJson(String str) {
		// Text that is valid JSON but not an object, such as an array, also throws.
		return new JSONObject(str);
	}

}

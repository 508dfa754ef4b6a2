/*
 * Sends a JSON object as a UTF-8 POST body through one shared HttpClient and returns the response
 * body as text. Any failure while sending becomes an unchecked exception that keeps the URL and
 * the cause.
 */
package com.af.plugins;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/***
 ****************************************************************
 *                         REST请求工具类
 ****************************************************************
 */
public class RestTools {

	private static final HttpClient client = HttpClient.newHttpClient();

	/**
	 * 以 application/json (UTF-8) 发送 POST 请求
	 * 
	 * @return 响应内容, 请求失败时抛出 RuntimeException
	 */
	public static String post(String url, JSONObject body) {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "application/json;charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8)).build();
		try {
			// The status code is not checked, so a 4xx or 5xx reply still returns its body.
			return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		} catch (Exception e) {
			throw new RuntimeException("POST " + url + " 失败: " + e.getMessage(), e);
		}
	}

}

/*
 * Sends form POSTs through Hutool's HttpRequest and returns the response body as text; the file
 * overloads add one file part to the form, and sendHttpPost and the five-argument overload only
 * delegate.
 */
package com.dravivan.odr.referee.util;

import cn.hutool.http.HttpRequest;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class HttpClientUtil {

    private HttpClientUtil() {
    }

    /**
     * 以 multipart 表单 POST 参数和一个文件，返回响应内容
     *
     * @param encode 编码，空为 UTF-8
     * @param fileParamName 文件的参数名
     */
    public static String httpPostFormFile(String url, Map<String, String> params, Map<String, String> headers,
            String encode, File file, String fileParamName) {
        // A null encode means UTF-8; an unknown charset name makes Charset.forName throw before
        // any request is sent.
        HttpRequest request = HttpRequest.post(url).charset(encode == null ? StandardCharsets.UTF_8 : Charset.forName(encode));
        if (headers != null) {
            request.addHeaders(headers);
        }
        if (params != null) {
            // Each map entry becomes one form field; null headers or params are simply skipped.
            params.forEach(request::form);
        }
        // Adding the File as a form value makes Hutool send multipart/form-data; the response body
        // is read after execute returns.
        return request.form(fileParamName, file).execute().body();
    }

    /**
     * 以 multipart 表单 POST 参数和一个文件（参数名 file），返回响应内容
     */
    public static String httpPostFormFile(String url, Map<String, String> params, Map<String, String> headers,
            String encode, File file) {
        return httpPostFormFile(url, params, headers, encode, file, "file");
    }

    /**
     * 以 application/x-www-form-urlencoded 表单 POST 参数，返回响应内容
     *
     * @param encode 编码，空为 UTF-8
     */
    public static String httpPostForm(String url, Map<String, String> params, Map<String, String> headers,
            String encode) {
        HttpRequest request = HttpRequest.post(url).charset(encode == null ? StandardCharsets.UTF_8 : Charset.forName(encode));
        if (headers != null) {
            request.addHeaders(headers);
        }
        if (params != null) {
            params.forEach(request::form);
        }
        // With no file part the fields go as a URL-encoded body.
        return request.execute().body();
    }

    /**
     * 以表单 POST 参数，返回响应内容，同 httpPostForm
     */
    public static String sendHttpPost(String url, Map<String, String> params, Map<String, String> headers,
            String encode) {
        return httpPostForm(url, params, headers, encode);
    }
}

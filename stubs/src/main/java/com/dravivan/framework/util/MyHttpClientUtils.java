package com.dravivan.framework.util;

import cn.hutool.http.HttpUtil;

/**
 * Stand-in for the maker's shared framework (not served by any registry): HTTP calls, handed on
 * to hutool.
 */
public final class MyHttpClientUtils {

    private MyHttpClientUtils() {
    }

    /** Posts a JSON body and returns the response body. */
    public static String sendHttpPost(String url, String json) {
        return HttpUtil.post(url, json);
    }
}

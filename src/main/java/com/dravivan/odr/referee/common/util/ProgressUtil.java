package com.dravivan.odr.referee.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.util.StringUtils;

/**
 * 进展 JSON（law_progress.progress_json）
 */
public final class ProgressUtil {

    private ProgressUtil() {
    }

    /** 会议的进展 JSON：{"meetingId": ...} */
    public static String getProgressJson(Long meetingId) {
        return updateProgressJson(null, "meetingId", meetingId);
    }

    /** 会议的进展 JSON：会议ID、视频房间号、结束与预约时间（毫秒，未结束为 0） */
    public static String getProgressJson(Long meetingId, String meetingVideoId, Long endTime, Long orderTime) {
        JSONObject json = new JSONObject(true);
        json.put("meetingId", meetingId);
        json.put("meetingVideoId", meetingVideoId);
        json.put("endTime", endTime);
        json.put("orderTime", orderTime);
        return json.toJSONString();
    }

    /** 在进展 JSON（为空时新建）中设一个键 */
    public static String updateProgressJson(String progressJson, String key, Object value) {
        JSONObject json = StringUtils.isBlank(progressJson) ? new JSONObject(true) : JSON.parseObject(progressJson);
        json.put(key, value);
        return json.toJSONString();
    }
}

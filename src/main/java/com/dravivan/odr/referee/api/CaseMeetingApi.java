package com.dravivan.odr.referee.api;

/**
 * 案件会议
 */
public interface CaseMeetingApi {
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 微庭审（湖北）庭审定时任务
 */
public interface CourtTrialTaskApi {

    /**
     * 异步上传时间段内（为空时为昨天）庭审的笔录到法院内网
     *
     * @param queryStartTime 开始时间 yyyy-MM-dd HH:mm:ss
     * @param queryEndTime 结束时间 yyyy-MM-dd HH:mm:ss
     * @return 通知执行的提示
     */
    DubboResult<String> startThreadRun(String queryStartTime, String queryEndTime);

    /**
     * 异步由系统关闭排期到结束时间（为空时为昨天结束）仍未闭庭的庭审
     *
     * @param queryStartTime 开始时间 yyyy-MM-dd HH:mm:ss，可为空
     * @param queryEndTime 结束时间 yyyy-MM-dd HH:mm:ss
     * @return 通知执行的提示
     */
    DubboResult<String> startThreadCloseRoom(String queryStartTime, String queryEndTime);

    /**
     * 系统关闭 SaaS 会议室并删除其验证码
     *
     * @param roomId 会议室id
     * @return 关闭的会议数
     */
    DubboResult<Integer> closeSaasMeetingRoom(Long roomId);
}

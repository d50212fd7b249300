package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 调解定时任务
 */
public interface RefereeTaskApi {

    /** 超期未确认的无异议调解方案自动确认 */
    DubboResult<Boolean> confirmBySevenDaysWithoutObjection();

    /** 超过调解期限的案件自动调解失败 */
    DubboResult<Boolean> overdueAutomaticFailure();

    /** 视频调解结束：结束到期的案件会议；没有要结束的会议时为 false */
    DubboResult<Boolean> updateMeetingEnd();

    /** 案件监控：按纠纷类型预警配置把要发的短信放入队列 */
    DubboResult<Boolean> caseMonitorMessage();

    /** 案件监控：发送队列中的短信，失败的按配置次数重试 */
    DubboResult<Boolean> caseMonitorQueueList();

    /** 关闭过期的广州仲裁庭审 */
    DubboResult<Boolean> gzzcTrialMeetingRoomClose();
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 扫码会议定时任务
 */
public interface RefereeScavengerTaskApi {

    /**
     * 结束已到结束时间（无结束时间时为预约时间加配置的小时数）的会议，并关闭其视频房间
     *
     * @return 成功为 true
     */
    DubboResult<Boolean> scavengerUpdateMeetingEnd();
}

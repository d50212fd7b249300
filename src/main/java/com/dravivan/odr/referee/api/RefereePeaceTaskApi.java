package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 调解会议定时任务
 */
public interface RefereePeaceTaskApi {

    /**
     * 自动结束会议，结束第三方案件，关闭房间并发出删除验证码的消息
     *
     * @return 成功为 true
     */
    DubboResult<Boolean> updateMediationMeetingEnd();

    /**
     * 向第三方（贵州仲裁）同步当天的异步庭审证据材料
     *
     * @return 成功为 true
     */
    DubboResult<Boolean> gzzcLawAttachmentAsync();
}

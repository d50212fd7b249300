package com.dravivan.odr.referee.enums;

/**
 * 短信模板，常量名即消息服务的模板 id
 */
public enum SMSCodeEnum {

    /** 送达：通知当事人调解员已发布文书 */
    ASSISTANT_NOTIFY_PUBLISH_MEDIATOR,

    /** 调解员已确定：自然人当事人 */
    USER_NOTIFY_PUBLISH_MEDIATOR,

    /** 调解员已确定：经代理人通知的自然人当事人 */
    AGENT_NOTIFY_PUBLISH_MEDIATOR,

    /** 调解员已确定：法人、非法人组织 */
    MONAD_NOTIFY_PUBLISH_MEDIATOR,

    /** 调解员已确定：申请人代理人 */
    AGENT_PETITION_NOTIFY_PUBLISH_MEDIATOR,

    /** 新增异步庭审会议 */
    SYNC_ADD_MEETING_SMS,

    /** 新增调解会议 */
    SYNCTJ_ADD_MEETING_SMS
}

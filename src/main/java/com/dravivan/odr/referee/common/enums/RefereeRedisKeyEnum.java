package com.dravivan.odr.referee.common.enums;

/**
 * 调解服务的 Redis 键前缀
 */
public enum RefereeRedisKeyEnum {

    /** 机构当年已发的案号序号，后接机构ID */
    CASE_NO,

    /** 正在更新实名信息的用户，后接用户ID */
    UPDATE_USERINFO,

    /** 字典值缓存，后接字典编码 */
    DICTIONARY,

    /** 按名称查到的机构，后接机构名称，缓存一分钟 */
    ORG_INFO,

    /** 按姓名（及角色）查到的人员，后接姓名或“姓名-角色”，缓存一分钟 */
    PERSON_INFO,

    /** 旁听邀请码，后接邀请码，值为会议 id，保存 30 天 */
    INVITE_CODE,

    /** 机构在人民法院调解平台的法院编码，后接机构ID */
    THIRT_CODE,

    /** 会议的进展ID，后接会议ID */
    LAWPROGRESS,

    /** 临时调解人员邀请码，后接邀请码，值为“会议ID,用户ID,用户名” */
    TEMP_MEDIATOR_CODE,

    /** 申请结案的原因类型（调解成功为原因全文），后接案件ID */
    CLOSE_CASE_REASON,

    /** 调解成功申请结案的原因全文（短信用），后接案件ID */
    CLOSE_CASE_REASON_DETAIL,

    /** 正在合成签名文书的消息，后接消息业务键，保存 30 分钟 */
    SYNTHETIC_DOCUMENT,

    /** 正在处理文书签名业务信息的消息，后接消息业务键，保存 30 分钟 */
    SYNTHETIC_DOCUMENT_BIZ,

    /** RPA对照表（纠纷类型、用户），后接表名，缓存一分钟 */
    RPA,

    /** 案件监控待发短信队列 */
    CASE_MONITOR
}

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
    SYNCTJ_ADD_MEETING_SMS,

    /** 案件通过审核：自行注册的自然人当事人 */
    USER_REGISTRATION_SUCCESS,

    /** 案件通过审核：平台注册的自然人当事人，附账号 */
    USER_REGISTRATION_SUCCESS_FIRST,

    /** 案件通过审核：自行注册的法人、非法人组织 */
    LEGAL_PERSON_REGISTRATION_SUCCESS,

    /** 案件通过审核：平台注册的法人、非法人组织，附账号 */
    LEGAL_PERSON_REGISTRATION_SUCCESS_FIRST,

    /** 机构受理：自然人申请人 */
    USER_ASSIGNED_ORG_APPLICANT,

    /** 机构受理：法人、非法人组织申请人 */
    LEGAL_PERSON_ASSIGNED_ORG_APPLICANT,

    /** 机构受理：自行注册的自然人被申请人 */
    USER_ASSIGNED_ORG_RESPONDENT,

    /** 机构受理：平台注册的自然人被申请人，附账号 */
    USER_ASSIGNED_ORG_RESPONDENT_FIRST,

    /** 机构受理：自行注册的法人、非法人组织被申请人 */
    LEGAL_PERSON_ASSIGNED_ORG_RESPONDENT,

    /** 机构受理：平台注册的法人、非法人组织被申请人，附账号 */
    LEGAL_PERSON_ASSIGNED_ORG_RESPONDENT_FIRST,

    /** 机构受理：申请人的代理人 */
    AGENT_ASSIGNED_ORG_MEDIATOR,

    /** 机构受理：自行注册的被申请人代理人 */
    AGENT_ASSIGNED_ORG_MEDIATOR_FIRST,

    /** 机构受理：平台注册的被申请人代理人，附账号 */
    AGENT_ASSIGNED_ORG_RESPONDENT_FIRST,

    /** 机构受理：分配的调解员 */
    MEDIATOR_ALLOCATION,

    /** 线下会议：自然人当事人 */
    USER_ASSIGNED_OFFLINE_MEETING,

    /** 线下会议：法人、非法人组织 */
    LEGAL_PERSON_ASSIGNED_OFFLINE_MEETING,

    /** 线下会议：代理人 */
    AGENT_PERSON_ASSIGNED_OFFLINE_MEETING,

    /** 线下会议：协助调解员 */
    MEDIATOR_HELP_MEETING_OFFLINE,

    /** 在线会议：协助调解员 */
    MEDIATOR_HELP_MEETING_ONLINE,

    /** 在线调解预约：自行注册的自然人当事人 */
    USER_MEDIATOR_APPOINTMENT,

    /** 在线调解预约：平台注册的自然人当事人，附账号 */
    USER_MEDIATOR_APPOINTMENT_FIRST,

    /** 在线调解预约：自行注册的法人、非法人组织 */
    LEGAL_PERSON_MEDIATOR_APPOINTMENT,

    /** 在线调解预约：平台注册的法人、非法人组织，附账号 */
    LEGAL_PERSON_MEDIATOR_APPOINTMENT_FIRST,

    /** 在线调解预约：自行注册的代理人 */
    AGENT_MEDIATOR_APPOINTMENT,

    /** 在线调解预约：平台注册的代理人，附账号 */
    AGENT_PERSON_MEDIATOR_APPOINTMENT_FIRST,

    /** 在线调查预约：自行注册的当事人 */
    USER_SURVEY_APPOINTMENT,

    /** 在线调查预约：平台注册的自然人当事人，附账号 */
    USER_SURVEY_APPOINTMENT_FIRST,

    /** 在线调查预约：平台注册的法人、非法人组织，附账号 */
    LEGAL_PERSON_SURVEY_APPOINTMENT_FIRST,

    /** 在线调查预约：自行注册的代理人 */
    AGENT_PERSON_SURVEY_APPOINTMENT,

    /** 在线调查预约：平台注册的代理人，附账号 */
    AGENT_PERSON_SURVEY_APPOINTMENT_FIRST,

    /** 在线调解、调查预约：申请代表人 */
    AGENT_PETITION_SURVEY_MEDIATOR,

    /** 线下调解、调查：申请代表人 */
    AGENT_PETITION_OFFLINE_SURVEY_MEDIATOR,

    /** 邀请码参加调查会议 */
    INVITED_MEETING_SURVEY,

    /** 邀请码参加调解会议 */
    INVITED_MEETING_MEDIATOR,

    /** 调解成功：机构 */
    ORGANIZATION_DISPUTES_SUCCESSFUL_MEDIATOR,

    /** 调解成功：当事人的代理人 */
    AGENT_NOTIFY_SUCCESSFUL_MEDIATION,

    /** 调解成功：申请人代理人 */
    AGENT_PETITION_SUCCESSFUL_MEDIATOR,

    /** 调解成功：自然人当事人 */
    USER_NOTIFY_SUCCESSFUL_MEDIATION,

    /** 调解成功：法人、非法人组织当事人 */
    MONAD_NOTIFY_SUCCESSFUL_MEDIATION,

    /** 调解失败：机构 */
    ORGANIZATION_DISPUTES_FAIL_MEDIATOR,

    /** 调解失败：申请人代理人 */
    AGENT_PETITION_FAIL_MEDIATOR,

    /** 调解失败：自然人当事人 */
    USER_NOTIFY_FAIL_MEDIATOR,

    /** 调解失败：法人、非法人组织当事人 */
    LEGAL_PERSON_NOTIFY_FAIL_MEDIATION,

    /** 调解失败：当事人的代理人 */
    AGENT_NOTIFY_FAIL_MEDIATOR,

    /** 重新分配调解员：机构 */
    ORGANIZATION_APPLY_REDISTRIBUTION_MEDIATOR,

    /** 重新分配调解员：当事人的代理人 */
    AGENT_NOTIFY__REALLOCATE_MEDIATOR,

    /** 重新分配调解员：申请人代理人 */
    AGENT_PETITION_REALLOCATE_MEDIATOR,

    /** 重新分配调解员：自然人当事人 */
    USER_NOTIFY__REALLOCATE_MEDIATOR,

    /** 重新分配调解员：法人、非法人组织当事人 */
    LEGAL_PERSON_NOTIFY__REALLOCATE_MEDIATOR,

    /** 不予受理：自然人申请人 */
    USER_REJECT_COMPLAINT,

    /** 不予受理：申请人代理人 */
    AGENT_PETITION_REJECT_COMPLAINT,

    /** 案件转交：接收机构 */
    ORGANIZATION_INFORM_OTHER_TRANSFER_DISPUTES,

    /** 评价调解员：申请人 */
    EVALUATE_MEDIATOR_APPLICANT_MESSAGE,

    /** 评价申请人代理人：申请人 */
    AGENT_PETITION_APPLICANT_MESSAGE,

    /** 评价调解员：被申请人 */
    EVALUATE_MEDIATOR_REAPPLICANT_MESSAGE,

    /** 评价申请人代理人：被申请人 */
    AGENT_PETITION_REAPPLICANT_MESSAGE,

    /** 案件通过审核：自行注册的代理人 */
    AGENT_REGISTRATION_SUCCESS,

    /** 案件通过审核：平台注册的代理人，附账号 */
    AGENT_REGISTRATION_SUCCESS_FIRST,

    /** 拾荒人案件：已注册的被申请人 */
    SCAVENGER_USER_REGISTRATION_EXIST,

    /** 拾荒人案件：首次注册的被申请人 */
    SCAVENGER_USER_REGISTRATION_FIRST,

    /** 拾荒人案件同步：接件组织人员 */
    SCAVENGER_CASE_SYNC_SUCCESS,

    /** 协同调解：受邀调解员 */
    INVITE_MEDIATOR_HELP,

    /** 审批驳回：调解员 */
    APPROVAL_REJECT,

    /** 录入案件：机构或机构管理员 */
    ADMIN_REGISTRATION_SUCCESS,

    /** 录入案件：网格员 */
    GRID_OPERATOR_REGISTRATION_SUCCESS,

    /** 录入案件：申请人代理人 */
    PETITION_AGENT_REGISTRATION_SUCCESS,

    /** 临时调解人员：会议信息和邀请码 */
    NOTICE_TEMP_MEDIATOR_MEETING_INFO,

    /** 导入案件置为调解成功：申请人、被申请人 */
    CASE_IMPORT_SUCCESS,

    /** 导入案件置为调解失败：申请人、被申请人 */
    CASE_IMPORT_FAIL,

    /** 网格员登记的案件已结束 */
    GRID_OPERATOR_CASE_COMPLETED,

    /** 网格员登记的案件已受理 */
    GRID_OPERATOR_CASE_ACCEPT,

    /** 网格员登记的案件已分配调解员 */
    GRID_OPERATOR_CASE_ASSIGN_MEDIATOR,

    /** 撤回案件：调解员 */
    CANCEL_CASE_NOTICE_MEDIATOR,

    /** 撤回案件：信访代理人 */
    CANCEL_CASE_NOTICE_PETITION_AGENT,

    /** 撤回案件：机构管理员 */
    CANCEL_CASE_NOTICE_ADMIN,

    /** 撤回案件：撤回的自然人申请人 */
    CANCEL_CASE_NOTICE_FIRST_APPLICANT_PERSONAL,

    /** 撤回案件：其他自然人申请人 */
    CANCEL_CASE_NOTICE_OTHER_APPLICANT_PERSONAL,

    /** 撤回案件：撤回的法人、非法人组织申请人 */
    CANCEL_CASE_NOTICE_FIRST_APPLICANT_COMPANY,

    /** 撤回案件：其他法人、非法人组织申请人 */
    CANCEL_CASE_NOTICE_OTHER_APPLICANT_COMPANY,

    /** 撤回案件：申请人的代理人 */
    CANCEL_CASE_NOTICE_APPLICANT_AGENT,

    /** 撤回案件：自然人被申请人 */
    CANCEL_CASE_NOTICE_RESPONDENT_PERSONAL,

    /** 撤回案件：法人、非法人组织被申请人 */
    CANCEL_CASE_NOTICE_RESPONDENT_COMPANY,

    /** 撤回案件：被申请人的代理人 */
    CANCEL_CASE_NOTICE_RESPONDENT_AGENT,

    /** 调解员撤销案件：调解员 */
    MEDIATOR_CANCEL_CASE_NOTICE_MEDIATOR,

    /** 调解员撤销案件：机构管理员 */
    MEDIATOR_CANCEL_CASE_NOTICE_ADMIN,

    /** 调解员撤销案件：自然人申请人 */
    MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_PERSONAL,

    /** 调解员撤销案件：法人、非法人组织申请人 */
    MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_COMPANY,

    /** 调解员撤销案件：申请人的代理人 */
    MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_AGENT,

    /** 调解员撤销案件：自然人被申请人 */
    MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_PERSONAL,

    /** 调解员撤销案件：法人、非法人组织被申请人 */
    MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_COMPANY,

    /** 调解员撤销案件：被申请人的代理人 */
    MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_AGENT,

    /** 案件监控：再过N天将到期的案件数 */
    CASE_MONITOR_AFTER_N_DAYS,

    /** 案件监控：过去一段时间某纠纷类型某状态的案件数 */
    CASE_MONITOR_PAST_TIME,

    /** 仲裁会议邀请：附邀请码 */
    ZC_MEETING_JOINT_NEW,

    /** 异步调解：新增参会人员 */
    SYNCTJ_ADD_MEETING_CHAT_SMS,

    /** 在线服务：新增参会人员 */
    SD_ADD_MEETING_CHAT_SMS,

    /** 扫码会议（联席会议）：已实名用户 */
    SCAVENGER_MEETING_ONLINE_OLD,

    /** 扫码会议（联席会议）：未实名用户，附邀请码和账号 */
    SCAVENGER_MEETING_ONLINE_NEW,

    /** 扫码会议（在线联席会议）：已实名用户 */
    SCAVENGER_MEETING_JOINT_OLD,

    /** 扫码会议（在线联席会议）：未实名用户，附邀请码和账号 */
    SCAVENGER_MEETING_JOINT_NEW,

    /** 扫码会议：短信邀请参会 */
    SCAVENGER_MEETING_INVITESEND,

    /** 行政调解会议（德清）：参会人员 */
    ISTRATIVE_MEETING_JOINT,

    /** 法庭调解会议：已实名用户 */
    MEETING_INVITATION_COURT_REGISTER,

    /** 法庭调解会议：未实名用户，附邀请码和账号 */
    MEETING_INVITATION_COURT_NOT_REGISTER
}

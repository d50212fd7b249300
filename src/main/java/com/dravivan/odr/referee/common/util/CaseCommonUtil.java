/*
 * Static text helpers for case handling: the mediator title, dispute-type trimming for SMS and
 * progress text, and finding a user's role in a case's personnel list.
 */
package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;

import java.util.List;

/**
 * 案件通用文字
 */
public final class CaseCommonUtil {

    private static final String MEDIATOR_NAME = "调解员";

    private CaseCommonUtil() {
    }

    /** 统计、提示文字中调解员的称呼 */
    public static String setAreaMediatorName() {
        return MEDIATOR_NAME;
    }

    /** 短信中的纠纷类型：去掉末尾的“纠纷”（模板里已有），空为空串 */
    public static String disputeTypeReplace(String disputeType) {
        if (disputeType == null) {
            return "";
        }
        // Strips exactly two characters: "合同纠纷" becomes "合同", and a bare "纠纷" becomes an empty
        // string.
        return disputeType.endsWith("纠纷") ? disputeType.substring(0, disputeType.length() - 2) : disputeType;
    }

    /** 进展内容：纠纷类型填入“#type#纠纷”这类模板时重复的“纠纷纠纷”只留一个，空仍为空 */
    public static String replaceDisputesText(String text) {
        if (text == null) {
            return null;
        }
        // Every occurrence is collapsed, not only the first.
        return text.replace("纠纷纠纷", "纠纷");
    }

    /**
     * 用户在案件中的类型：本人为其人员类型，代理人为其代理人类型；都不是为 null
     */
    public static String getCaseUserTypeByUserId(List<MediationCasePersonnelDTO> personList, Long userId) {
        // The whole list is searched for a direct match before any agent match. A user who is a
        // party in one row and an agent in another therefore gets the party type.
        for (MediationCasePersonnelDTO person : personList) {
            // A null userId matches nothing and yields null. A null list throws.
            if (userId != null && userId.equals(person.getUserId())) {
                return person.getCaseUserType();
            }
        }
        for (MediationCasePersonnelDTO person : personList) {
            if (userId != null && userId.equals(person.getAgentId())) {
                return person.getAgentType();
            }
        }
        return null;
    }
}

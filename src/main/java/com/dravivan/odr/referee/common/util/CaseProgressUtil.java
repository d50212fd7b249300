package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 案件进度与案件状态的换算
 */
public class CaseProgressUtil {

    /** 主流程：申请、待受理、调解中，之后成功或失败 */
    private static final List<CaseProgressEnum> MAIN_LINE = Arrays.asList(CaseProgressEnum.APPLY,
            CaseProgressEnum.WAIT, CaseProgressEnum.START);

    private CaseProgressUtil() {
    }

    /**
     * 进度对应的全部案件状态名；进度为空时为空列表
     */
    public static List<String> convertCaseStatus(List<CaseProgressEnum> progressList) {
        List<String> statusList = new ArrayList<>();
        if (progressList == null) {
            return statusList;
        }
        for (CaseStatusEnum status : CaseStatusEnum.values()) {
            if (progressList.contains(CaseStatusEnum.getCaseProgressEnum(status))) {
                statusList.add(status.name());
            }
        }
        return statusList;
    }

    /**
     * 案件已走过的流程，最后一项为当前进度：主流程上按顺序到当前进度为止，
     * 不予受理、撤回、转移等接在申请之后；状态为空时为空列表
     */
    public static ArrayList<String> getCaseProgressLst(String caseStatus) {
        ArrayList<String> steps = new ArrayList<>();
        if (caseStatus == null || caseStatus.isEmpty()) {
            return steps;
        }
        CaseProgressEnum current = CaseStatusEnum.getCaseProgressEnum(caseStatus);
        if (MAIN_LINE.contains(current)) {
            for (CaseProgressEnum step : MAIN_LINE.subList(0, MAIN_LINE.indexOf(current) + 1)) {
                steps.add(step.name());
            }
        } else if (current == CaseProgressEnum.SUCCESS || current == CaseProgressEnum.FAIL) {
            MAIN_LINE.forEach(step -> steps.add(step.name()));
            steps.add(current.name());
        } else {
            steps.add(CaseProgressEnum.APPLY.name());
            steps.add(current.name());
        }
        return steps;
    }
}

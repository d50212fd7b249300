package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

import java.util.Arrays;
import java.util.List;

/**
 * 会议成员类型的判断
 */
public final class MeetingUserTypeUtil {

    /** 工作人员：调解员、仲裁员、书记员、陪审员、立案人员、记录员 */
    private static final List<String> STAFF = Arrays.asList(CaseUserTypeEnum.MEDIATOR.name(),
            CaseUserTypeEnum.ARBITRATOR.name(), CaseUserTypeEnum.CLERK.name(), CaseUserTypeEnum.LINESMAN.name(),
            CaseUserTypeEnum.APPLY_CASE.name(), CaseUserTypeEnum.RECORDER.name());

    private MeetingUserTypeUtil() {
    }

    public static boolean checkUserTypeIsStaff(String meetingUserType) {
        return STAFF.contains(meetingUserType);
    }
}

/*
 * Turns one dispute-type early-warning rule into a case query for one organisation and dispute
 * type. The rule's status code picks the case progress and the time filter. Expiry warnings bound
 * the mediation start time, and every other status bounds the creation time. A null result means
 * the rule cannot be applied.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.odr.referee.dto.requestdto.MonitorCaseReqDTO;
import com.dravivan.odr.referee.enums.MonitorCaseStatusEnum;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

import lombok.Data;

/**
 * 纠纷类型预警配置 转换为 案件监控查询条件
 */
@Data
public class MonitorCaseConverDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解期限（天）：调解开始后 60 天到期 */
    public static final int MEDIATION_TERM_DAYS = 60;

    /**
     * 配置的案件状态不认识，或缺少它要的天数时为 null。即将到期：调解中、再过 dayNumber 天到期的案件；
     * 其余状态：近 timeFrameDay 天创建的、在该进度的案件
     */
    public MonitorCaseReqDTO packageMonitorCaseReqDTO(DisputeTypeEarlyWarningMonitorInfoResDTO config, String orgId,
            String disputeType) {
        MonitorCaseStatusEnum status = MonitorCaseStatusEnum.getByName(config.getCaseStatusCode());
        if (status == null) {
            return null;
        }
        MonitorCaseReqDTO reqDTO = new MonitorCaseReqDTO();
        reqDTO.setOrgId(orgId);
        reqDTO.setDisputeTypeCode(disputeType);
        reqDTO.setCaseProgress(status.getCaseProgress().name());
        // One instant feeds both bounds, so the expiry window is exactly dayNumber days wide.
        Date now = new Date();
        if (status == MonitorCaseStatusEnum.EXPIRE_TIME) {
            if (config.getDayNumber() == null) {
                return null;
            }
            // A case expires 60 days after its start, so expiring within dayNumber days means
            // starting between now-60 and now+dayNumber-60. With dayNumber 7 on day 100 that is
            // days 40 to 47, and a case started on day 45 expires on day 105.
            reqDTO.setStartTimeBegin(DateUtils.addDays(now, -MEDIATION_TERM_DAYS));
            reqDTO.setStartTimeEnd(DateUtils.addDays(now, config.getDayNumber() - MEDIATION_TERM_DAYS));
        } else {
            if (config.getTimeFrameDay() == null) {
                return null;
            }
            // With timeFrameDay 30 the query keeps cases created in the last 30 days; 0 starts the
            // window at the current instant.
            reqDTO.setCreateTimeStart(DateUtils.addDays(now, -config.getTimeFrameDay()));
        }
        return reqDTO;
    }
}

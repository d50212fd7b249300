package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): one early warning
 * setting: when the cases of these organisations and dispute types in a status reach caseNumber,
 * text the organisations' admins (when asked) and the given phones.
 */
@Data
public class DisputeTypeEarlyWarningMonitorInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** Organisation ids, comma-separated. */
    private String organizationId;

    /** Dispute type codes, comma-separated. */
    private String disputeTypeCode;

    private String disputeTypeName;

    /** Case status code, as the referee service's MonitorCaseStatusEnum. */
    private String caseStatusCode;

    private String caseStatusName;

    /** Cases counted from this many days back. */
    private Integer timeFrameDay;

    /** Name of that time frame, such as 近7天. */
    private String timeFrameName;

    /** For EXPIRE_TIME: cases due within this many days. */
    private Integer dayNumber;

    /** The threshold of cases. */
    private Integer caseNumber;

    private Boolean sendOrganizationAdministratorFlag;

    /** Further phones to text, comma-separated. */
    private String sendMobiliePhone;
}

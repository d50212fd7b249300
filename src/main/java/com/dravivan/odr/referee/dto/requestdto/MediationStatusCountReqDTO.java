/*
 * Asks for case counts per progress value within an area: a progress list, an area code and its
 * level. A viewer type and the matching mediator or organization id select whose cases are
 * counted.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseProgressEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按区域统计各进度案件数
 */
@Data
public class MediationStatusCountReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CaseProgressEnum> caseProgress;

    private String orgAreaCode;

    private Integer orgAreaCodeLevel;

    /** MEDIATOR、ORG_MANAGE、AREA_MANAGE 或 MEDIATOR_HELP */
    private String type;

    /** 调解员或机构ID */
    private Long id;
}

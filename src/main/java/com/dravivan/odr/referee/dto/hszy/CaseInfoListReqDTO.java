/*
 * Serializable query with date bounds as unparsed Strings, a status filter, organization ids and
 * paging; built through the Lombok builder or constructors.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按日期查案件
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CaseInfoListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startDate;

    private String endDate;

    /** end 已结，notEnd 未结，为空不限 */
    private String queryStatus;

    /**
     * Organization ids kept as Strings; the builder leaves this null when unset.
     */
    private List<String> testOrgIds;

    private Integer pageIndex;

    private Integer pageSize;
}

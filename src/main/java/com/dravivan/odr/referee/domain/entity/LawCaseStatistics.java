/*
 * Persistence mapping for one daily count row in law_case_statistics. Each row is keyed by date,
 * dispute type code and organisation area code. A row is built from an aggregated
 * LawCaseEveryDayResDTO or created empty.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.LawCaseEveryDayResDTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 每天的分类调解案件数（定时任务写入）
 */
@Data
@Table(name = "law_case_statistics")
public class LawCaseStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 日期 yyyy-MM-dd */
    @Column(name = "happen_date")
    private String happenDate;

    /** 纠纷类型编码 */
    @Column(name = "dispute_type_code")
    private String disputeTypeCode;

    /** 调解机构区域编码 */
    @Column(name = "org_area_code")
    private String orgAreaCode;

    /** 案件数 */
    @Column(name = "num")
    private Integer num;

    /**
     * Written out because declaring the DTO constructor removes Java's implicit no-argument
     * constructor.
     */
    public LawCaseStatistics() {
    }

    /**
     * Copies the four aggregated values one to one and leaves id null for the database to assign.
     */
    public LawCaseStatistics(LawCaseEveryDayResDTO dto) {
        this.happenDate = dto.getHappenDate();
        this.disputeTypeCode = dto.getDisputeTypeCode();
        this.orgAreaCode = dto.getOrgAreaCode();
        this.num = dto.getNum();
    }
}

/*
 * Persistence mapping for an organisation's case-number rule in law_case_no. It stores the year,
 * area abbreviation, organisation number and a mediation-type part that holds a #number#
 * placeholder, all as strings. It has no logic of its own.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案号规则：（年份）区域简称 + 机构编号 + 调解类型编号（#number# 处填序号）
 */
@Data
@Table(name = "law_case_no")
public class LawCaseNo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on a new object; the database assigns it on insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 机构ID */
    @Column(name = "org_id")
    private Long orgId;

    /** 当前案号年份 */
    @Column(name = "year")
    private String year;

    /** 区域简称 */
    @Column(name = "areas_abbreviations")
    private String areasAbbreviations;

    /** 机构编号 */
    @Column(name = "org_number")
    private String orgNumber;

    /** 调解类型编号，含 #number# 占位 */
    @Column(name = "mediation_type_number")
    private String mediationTypeNumber;

    /** 区域编码 */
    @Column(name = "area_code")
    private String areaCode;

    /** 案件类型编码 */
    @Column(name = "type_code")
    private String typeCode;
}

/*
 * Persistence mapping for the source data of an imported case in law_case_import. It links the
 * created case to the file name, original case number and processing organisation it came from,
 * along with who created it and when. New rows are built from a LawCaseImportSaveReqDTO.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 导入案件的原数据
 */
@Data
@NoArgsConstructor
@Table(name = "law_case_import")
public class LawCaseImport implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 原文件名 */
    @Column(name = "original_file_name")
    private String originalFileName;

    /** 原系统案号 */
    @Column(name = "original_case_no")
    private String originalCaseNo;

    /** 处理机构 */
    @Column(name = "processing_org_name")
    private String processingOrgName;

    @Column(name = "creator_id")
    private Long creatorId;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    /**
     * Copies the six request values one to one and stamps createTime with the current time. The id
     * stays null so the database can assign it on insert.
     */
    public LawCaseImport(LawCaseImportSaveReqDTO reqDTO) {
        this.lawCaseId = reqDTO.getLawCaseId();
        this.originalFileName = reqDTO.getOriginalFileName();
        this.originalCaseNo = reqDTO.getOriginalCaseNo();
        this.processingOrgName = reqDTO.getProcessingOrgName();
        this.creatorId = reqDTO.getCreatorId();
        this.createUser = reqDTO.getCreateUser();
        this.createTime = new Date();
    }
}

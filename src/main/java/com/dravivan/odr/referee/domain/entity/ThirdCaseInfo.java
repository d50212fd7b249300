/*
 * Maps a third_case_info row that links a case on this platform to the case number it carried in
 * the external system it was imported from. The row is built directly from the import request.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 第三方（调解宝）导入案件的标识
 */
@Data
@NoArgsConstructor
@Table(name = "third_case_info")
public class ThirdCaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 第三方案件标识（原系统案号） */
    @Column(name = "third_id")
    private String thirdId;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    public ThirdCaseInfo(MediationImportCaseReqDTO reqDTO) {
        // The request's id is taken as the platform case id, so the object must be built after
        // that id has been set on the request. A null id produces a row with no case link. The
        // original case number becomes thirdId.
        this.lawCaseId = reqDTO.getId();
        this.thirdId = reqDTO.getOriginalCaseNo();
        this.createUser = reqDTO.getCreateUser();
        this.createTime = new Date();
    }
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;

/**
 * 案号的维护，及四心合一平台回传的案件状态与附件
 */
public interface LawCaseNoApi {

    /**
     * 案号规则的主键与年份
     *
     * @param areaCode
     * @param typeCode
     * @return
     */
    DubboResult<LawCaseNoResDTO> getLaweCaseNo(String areaCode, String typeCode);

    /**
     * 更新案号年份
     *
     * @param lawCaseNoReqDTO
     * @return 更新行数
     */
    int updateLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO);

    /**
     * 按案号更改案件状态与进度
     *
     * @param lawCaseStatus
     * @param caseNo
     * @param caseProgress
     * @param bjrName 办结人
     * @return
     */
    DubboResult updateCaseProgress(String lawCaseStatus, String caseNo, String caseProgress, String bjrName);

    /**
     * 按案号新增案件附件
     *
     * @param caseNo
     * @param dto
     * @return
     */
    DubboResult addLawAttachment(String caseNo, LawAttachmentResDTO dto);
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.CasePersonnelEvidenceReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CasePersonnelEvidenceResDTO;

/**
 * 案件存证
 */
public interface CaseExistingEvidenceApi {

    /**
     * 用户在存证平台的 token
     *
     * @param userId 用户id
     * @return token
     */
    DubboResult<String> getToken(Long userId);

    /**
     * 调解员为案件材料存证（先重试失败的，首次存证时登记要存证的材料）
     *
     * @param reqDTO 案件id、调解员
     * @return 材料数
     */
    DubboResult<CasePersonnelEvidenceResDTO> casePersonnelEvidence(CasePersonnelEvidenceReqDTO reqDTO);

    /**
     * 归档（审核通过）卷宗的材料存证
     *
     * @param reqDTO 案件id、用户
     * @return 材料数
     */
    DubboResult<CasePersonnelEvidenceResDTO> caseOrgDossier(CasePersonnelEvidenceReqDTO reqDTO);

    /**
     * 调解员存证进度
     *
     * @param reqDTO 案件id、调解员
     * @return 存证进度，全部成功时带存证平台文件夹地址
     */
    DubboResult<CasePersonnelEvidenceResDTO> queryProgressCase(CasePersonnelEvidenceReqDTO reqDTO);

    /**
     * 卷宗存证进度
     *
     * @param reqDTO 案件id、用户
     * @return 存证进度，全部成功时带存证平台文件夹地址
     */
    DubboResult<CasePersonnelEvidenceResDTO> queryProgressDossier(CasePersonnelEvidenceReqDTO reqDTO);
}

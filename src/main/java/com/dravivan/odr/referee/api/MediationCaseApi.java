package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.requestdto.CancelCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DeleteCasePersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditCaseDisputeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationImportCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.SaveCaseUserResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkBenchResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 调解案件
 */
public interface MediationCaseApi {

    /** 案件基本信息与人员 */
    DubboResult<CaseResDTO> getMediationCaseInfoById(Long caseId);

    /** 申请调解（新建案件） */
    DubboResult<Long> insertMediationCase(MediationCaseReqDTO reqDTO);

    /** 申请调解（淮安） */
    DubboResult<Long> insertMediationCaseHz(MediationCaseReqDTO reqDTO);

    /** 批量导入案件 */
    DubboResult<ArrayList<MediationImportCaseResDTO>> insertMediationImportCaseList(List<MediationImportCaseReqDTO> reqDTOList);

    /** 修改纠纷信息 */
    DubboResult editCaseDisputeInfo(EditCaseDisputeReqDTO dto);

    /** 新增或修改案件人员 */
    DubboResult<SaveCaseUserResDTO> saveOrEditCaseUser(MediationCaseUserReqDTO reqDTO);

    /** 删除案件人员 */
    DubboResult deleteCasePersonnel(DeleteCasePersonnelReqDTO reqDTO);

    /** 撤回案件 */
    DubboResult<Integer> cancelLawCase(CancelCaseReqDTO reqDTO);

    /** 案件材料列表 */
    DubboResult getCaseMaterial(Long caseId);

    /** 案件基本信息 */
    DubboResult<MediationCaseBaseDTO> getMediation(Long caseId);

    /** 删除案件及其关联数据 */
    DubboResult deleteCase(CaseIdReqDTO idReq, OperatorReqDTO user);

    /** 案件放入回收站 */
    DubboResult trashCase(CaseIdReqDTO id, OperatorReqDTO user);

    /** 更新视频ID */
    DubboResult updateVideoId(Long caseId, Long videoId);

    /** 按案号查询案件 */
    DubboResult<MediationCaseBaseDTO> getMediationByCaseNo(String caseId);

    /** 更新案件机构或转四心合一平台 */
    DubboResult<Long> updateMediationCase(MediationCaseReqDTO reqDTO);

    /** 工作台案件数 */
    DubboResult<WorkBenchResDTO> workBenchCount(Long userId);
}

/*
 * Reads and updates case-number records by area and type code. It also updates a case's progress
 * by case number and writes progress and attachment rows directly through LawCaseMapper. The three
 * progress-adding methods share one flow. Each looks up subject data by case number with
 * getSubjectId, builds a ProgressAddReqDTO with a fixed status and text and subject type
 * LAW_CASE_TYPE, then inserts it with addProgress.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.LawCaseNoApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.entity.LawCaseNo;
import com.dravivan.odr.referee.dto.FourHeartRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;
import com.dravivan.odr.referee.service.mybatis.LawCaseNoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 案件编号的前缀以及后续年份的维护
 * </p>
 *
 */
@Service
public class LawCaseNoApiServiceImpl implements LawCaseNoApi {

    @Resource
    LawCaseNoService lawCaseNoService;

    @Resource
    private LawCaseMapper lawCaseMapper;

    /**
     * Runs in a transaction and returns only the id and year of the record found for the area and
     * type codes.
     */
    @Transactional
    @Override
    public DubboResult<LawCaseNoResDTO> getLaweCaseNo(String areaCode, String typeCode) {
        LawCaseNo lawCaseNoByAreaCodeAndTypeCode = this.lawCaseNoService
                .getLawCaseNoByAreaCodeAndTypeCode(areaCode, typeCode);
        LawCaseNoResDTO lawCaseNoResDTO = new LawCaseNoResDTO();
        lawCaseNoResDTO.setId(lawCaseNoByAreaCodeAndTypeCode.getId());
        lawCaseNoResDTO.setYear(lawCaseNoByAreaCodeAndTypeCode.getYear());
        return DubboResultBuilder.success(lawCaseNoResDTO);
    }

    @Override
    public int updateLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO) {
        // Returns the service's int result unchanged, not wrapped in a DubboResult.
        int i = this.lawCaseNoService.updateLawCaseNo(lawCaseNoReqDTO);
        return i;
    }

    /**
     * 更改案件状态
     */
    @Override
    public DubboResult updateCaseProgress(String lawCaseStatus, String caseNo, String caseProgress, String bjrName) {

        // Passes the arguments straight to the mapper and returns success whatever the mapper
        // does.
        this.lawCaseMapper.updateCaseProgress(lawCaseStatus, caseNo, caseProgress, bjrName);

        return DubboResultBuilder.success();
    }

    /**
     * 成功案件操作进展新增
     */
    public DubboResult addCaseProgress(FourHeartRequestDTO dto) {

        ProgressAddReqDTO progressAddReqDTO = new ProgressAddReqDTO();
        // Depends on getSubjectId finding a row for the case number in dto.getCaseId(), which
        // supplies the creator id, subject id and name, and remark.
        ProgressAddReqDTO reqDTO = lawCaseMapper.getSubjectId(dto.getCaseId());
        progressAddReqDTO.setCreateUserId(reqDTO.getCreateUserId());
        progressAddReqDTO.setProgressStatus("SUCCESS_BJR_CASE");
        progressAddReqDTO.setCreateUserId(reqDTO.getCreateUserId());
        // For example, bjr "A", remark "labour", caseId "C1" and bjxq "settled" build the text
        // with 办结人A, labour纠纷编号：C1 and 原因：settled.
        progressAddReqDTO.setProgressContent("调解成功，办结人" + dto.getBjr() + "将您的" + reqDTO.getRemark() + "纠纷编号：" + dto.getCaseId() + "的状态操作为调解成功，原因：" + dto.getBjxq());
        progressAddReqDTO.setCaseNo(dto.getCaseId());
        progressAddReqDTO.setSubjectType("LAW_CASE_TYPE");
        progressAddReqDTO.setSubjectId(reqDTO.getSubjectId());
        progressAddReqDTO.setSubjectName(reqDTO.getSubjectName());
        lawCaseMapper.addProgress(progressAddReqDTO);
        return DubboResultBuilder.success();
    }


    /**
     * 纠纷失败操作进展新增
     */
    public DubboResult addCaseProgressByFail(FourHeartRequestDTO dto) {
        ProgressAddReqDTO progressAddReqDTO = new ProgressAddReqDTO();
        ProgressAddReqDTO reqDTO = lawCaseMapper.getSubjectId(dto.getCaseId());
        progressAddReqDTO.setCreateUserId(reqDTO.getCreateUserId());
        // Fixed status FAIL_CASE with fixed text that does not use any field of dto besides the
        // case id.
        progressAddReqDTO.setProgressStatus("FAIL_CASE");
        progressAddReqDTO.setProgressContent("四心合一平台处置失败，案件已由四心合一平台转至无讼淮安一码解纷平台处置");
        progressAddReqDTO.setCaseNo(dto.getCaseId());
        progressAddReqDTO.setSubjectType("LAW_CASE_TYPE");
        progressAddReqDTO.setSubjectId(reqDTO.getSubjectId());
        progressAddReqDTO.setSubjectName(reqDTO.getSubjectName());
        lawCaseMapper.addProgress(progressAddReqDTO);
        return DubboResultBuilder.success();
    }

    /**
     * 纠纷待处理操作进展新增
     */
    public DubboResult addCaseProgressByWait(FourHeartRequestDTO dto) {

        ProgressAddReqDTO progressAddReqDTO = new ProgressAddReqDTO();
        ProgressAddReqDTO reqDTO = lawCaseMapper.getSubjectId(dto.getCaseId());
        progressAddReqDTO.setCreateUserId(reqDTO.getCreateUserId());
        // Fixed status APPLY_SUBMIT with a fixed waiting-for-assignment text.
        progressAddReqDTO.setProgressStatus("APPLY_SUBMIT");
        progressAddReqDTO.setProgressContent("纠纷等待分配。");
        progressAddReqDTO.setCaseNo(dto.getCaseId());
        progressAddReqDTO.setSubjectType("LAW_CASE_TYPE");
        progressAddReqDTO.setSubjectId(reqDTO.getSubjectId());
        progressAddReqDTO.setSubjectName(reqDTO.getSubjectName());

        lawCaseMapper.addProgress(progressAddReqDTO);

        return DubboResultBuilder.success();
    }

    /**
     * 新增案件附件
     */
    @Override
    public DubboResult addLawAttachment(String caseNo, LawAttachmentResDTO dto) {
        // The attachment is linked to the subject id looked up by case number, with subject type
        // LAW_CASE_TYPE.
        ProgressAddReqDTO reqDTO = lawCaseMapper.getSubjectId(caseNo);
        lawCaseMapper.addLawAttachment(dto, "LAW_CASE_TYPE", reqDTO.getSubjectId());
        return DubboResultBuilder.success();
    }

}

/*
 * Handles signature business entries in three ordered steps. First it inserts progress records
 * while looping over the entries. Then it updates the case's status and progress from the final
 * computed status. Last it greys out the earlier progress records. Status strings come from
 * CaseStatusUtil, and the case row is read and written through LawCaseService.
 */
package com.dravivan.odr.referee.service.base.impl;

import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.document.dto.SignatureBizInfoDTO;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.service.base.ClerkBizInfoService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ClerkBizInfoServiceImpl implements ClerkBizInfoService {

    @Resource
    private LawCaseService<LawCase> lawCaseService;
    
    /**
     * Used for inserting new progress records; the field below has the same type and is used only
     * for greying out old ones.
     */
    @Resource
    private LawProgressService<LawProgress> lawProgressService;
    
    @Resource
    private LawProgressService<LawProgress> lawProgressServiceImpl;

    @Override
    public void processBizInfo(List<SignatureBizInfoDTO> signatureBizInfos) {

        // The count decides whether the first status takes a doc type. With one entry the doc type
        // is passed; with two or more it is passed as null.
        Integer bizInfoNum = signatureBizInfos.size();
        Boolean onceFlag = true;
        String caseStatus = "";
        String userName = "";
        Long bizId = null;
        for (SignatureBizInfoDTO bizInfo : signatureBizInfos) {
            bizId = bizInfo.getBizId();
            userName = bizInfo.getUserName();
            String docType = bizInfo.getDocType();
            String userType = bizInfo.getCaseUserType();
            // 仅在第一条数据时插入一条进度信息
            if (onceFlag) {
                // The first status is computed with the final flag set to false. One progress
                // record covering the whole list is inserted only on the first iteration.
                caseStatus = CaseStatusUtil.getConfirmDocStatus(bizInfoNum == 1 ? docType : null, userType, false);
                lawProgressService.insertDocProgress(signatureBizInfos, caseStatus);
                onceFlag = false;
            }
            // Recomputes the status with the final flag set to true. If the entry is the last of
            // all, that status is non-blank, and it differs from the current status, it replaces
            // caseStatus and gets its own progress record.
            String caseStatusAll = CaseStatusUtil.getConfirmDocStatus(docType, userType, true);
            if (bizInfo.getIsAllLast() && StringUtils.isNotBlank(caseStatusAll) && !caseStatus.equals(caseStatusAll)) {
                caseStatus = caseStatusAll;
                lawProgressService.insertDocProgress(bizInfo, caseStatus);
            }
        }
        // bizId and userName hold the values from the last entry iterated. caseStatus is the last
        // status computed in the loop.
        processCaseStatus(bizId, userName, caseStatus);
        processCaseProgress(signatureBizInfos);
    }

    /**
     * 更新案件状态
     *
     * @param bizId
     * @param userName
     * @param caseStatus
     */
    private void processCaseStatus(Long bizId, String userName, String caseStatus) {

        LawCase caseUpdate = lawCaseService.selectById(bizId);
        // 如果案件结束(通阅或评价)不要赋值
        if (!(CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(caseUpdate.getLawCaseStatus())) && !caseStatus
                .startsWith("SUCCESS_JUDICIAL"))) {
            // This runs when the case has not ended, or when the new status starts with
            // SUCCESS_JUDICIAL; an ended case with any other status is left unchanged.
            caseUpdate.setUpdateTime(new Date());
            caseUpdate.setUpdateUser(userName);
            caseUpdate.setLawCaseStatus(caseStatus);
            // The case progress is derived from the new status string, so the two fields stay
            // consistent.
            caseUpdate.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(caseStatus));
            int caseFlag = lawCaseService.updateSelective(caseUpdate);
            // Fails with DATABASE_FAIL if the update changed no rows.
            AssertUtils.assertTrue(caseFlag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        }
    }

    /**
     * 将原先的进度信息置灰（包括进度时间置灰）
     *
     * @param signatureBizInfos
     */
    private void processCaseProgress(List<SignatureBizInfoDTO> signatureBizInfos) {
        // 将原先的进度信息置灰（包括进度时间置灰）
        lawProgressServiceImpl.updateOldDocProgressBySignBizInfo(signatureBizInfos);
    }
}

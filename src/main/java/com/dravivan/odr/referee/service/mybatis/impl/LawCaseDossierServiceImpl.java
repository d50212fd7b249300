/*
 * Creates or refreshes the single active dossier of a case. saveOrUpdate first calls queryDossier
 * to find an in-use dossier, then reads the case personnel to find an applicant name. It copies
 * case fields and fixed values onto the dossier and chooses insert or update by whether the
 * dossier already has an id.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.odr.referee.common.enums.DossierCheckStatusEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseDossierMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCaseDossierService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LawCaseDossierServiceImpl extends BaseServiceImpl<LawCaseDossier>
        implements LawCaseDossierService<LawCaseDossier> {

    private static final Logger log = LoggerFactory.getLogger(LawCaseDossierServiceImpl.class);

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private LawCaseDossierMapper lawCaseDossierMapper;

    @Override
    public int saveOrUpdate(LawCase lawCase, Long userId, String userName, String attachmentIds) {

        // This lookup must come first: whether it returns null decides both that attachmentIds are
        // applied and that an insert rather than an update is done.
        LawCaseDossier caseDossier = queryDossier(lawCase.getId());
        int count = 0;

        String applictionName = "";

        List<LawCasePersonnel> lawCasePersonnel = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());

        // If more than one applicant is listed, each overwrites the last, so the final one in
        // mapper order wins. With no applicant the name stays empty. A personnel row with a null
        // caseUserType would throw NullPointerException on equals.
        if (lawCasePersonnel.size() > 0) {
            for (LawCasePersonnel lawCasePersonnel2 : lawCasePersonnel) {
                if (lawCasePersonnel2.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                    applictionName = lawCasePersonnel2.getUserName();
                }
            }
        }

        if (caseDossier == null) {

            // attachmentIds is set only on a new dossier; an existing dossier keeps its stored
            // attachment ids on every later call.
            caseDossier = new LawCaseDossier();
            caseDossier.setAttachmentIds(attachmentIds);
        }

        caseDossier.setOrgId(lawCase.getOrgId());
        caseDossier.setOrgName(lawCase.getOrgName());
        caseDossier.setApplicantNames(applictionName);
        caseDossier.setDisputeType(lawCase.getDisputeType());
        // The dossier name joins the applicant name and the dispute type with no separator. For
        // example, "Zhang" and "LOAN" give "ZhangLOAN"; with no applicant it is just "LOAN".
        caseDossier.setLawCaseDossierName(applictionName + lawCase.getDisputeType());
        caseDossier.setCaseNo(lawCase.getCaseNo());
        caseDossier.setMediatorId(lawCase.getMediatorId());
        caseDossier.setMediatorsName(lawCase.getMediatorName());
        caseDossier.setAgreementNumber("");
        caseDossier.setCaseCreateTime(lawCase.getCreateTime());
        caseDossier.setCaseCompleteTime(lawCase.getEndTime());
        caseDossier.setCreatorId(userId);

        caseDossier.setStoragePeriod(10);

        caseDossier.setLawCaseId(lawCase.getId());
        // Every save resets the check status to AUDIT_ADD and stamps the auditor time with now,
        // even when an existing dossier is updated.
        caseDossier.setCheckStatus(DossierCheckStatusEnum.AUDIT_ADD.toString());

        caseDossier.setStatus(StatusEnum.USED.getCode());
        caseDossier.setAuditorTime(new Date());
        caseDossier.setCreateUser(userName);
        caseDossier.setDisputeTypeCode(lawCase.getDisputeTypeCode());

        // A freshly built dossier has no id, so it is inserted; one loaded by queryDossier is
        // updated by primary key. The mapper's row count is returned unchecked.
        if (caseDossier.getId() == null) {
            count = this.lawCaseDossierMapper.insertSelective(caseDossier);

        } else {
            count = this.lawCaseDossierMapper.updateByPrimaryKeySelective(caseDossier);
        }

        return count;
    }

    @Override
    public LawCaseDossier queryDossier(Long caseId) {

        // The probe matches on case id and in-use status only, so dossiers with another status are
        // ignored and saveOrUpdate then builds a new one.
        LawCaseDossier lawCaseDossier = new LawCaseDossier();
        lawCaseDossier.setLawCaseId(caseId);
        lawCaseDossier.setStatus(StatusEnum.USED.getCode());
        LawCaseDossier lawDossier = lawCaseDossierMapper.selectOne(lawCaseDossier);

        return lawDossier;

    }

}

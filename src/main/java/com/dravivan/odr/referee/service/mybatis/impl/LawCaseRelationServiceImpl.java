/*
 * Records the organisations a case is synchronised to as LawCaseRelation rows. The insert path
 * bulk-inserts one row per request and may text the given phone numbers. The update path
 * soft-deletes the case's active synced-organisation rows and then inserts the new set. Both
 * methods run in a Spring transaction and return at once for a null or empty request list.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseRelationMapper;
import com.dravivan.odr.referee.domain.entity.LawCaseRelation;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.enums.CaseRelationEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCaseRelationService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import tk.mybatis.mapper.entity.Example;

@Service
public class LawCaseRelationServiceImpl extends BaseServiceImpl<LawCaseRelation> implements LawCaseRelationService<LawCaseRelation> {

    @Resource
    private LawCaseRelationMapper lawCaseRelationMapper;

    @Resource
    private MediationMeetingSmsService smsService;

    @Override
    @Transactional
    public void insertCaseRelationOrgList(List<LawCaseRelationReqDTO> reqDTOList,Integer smsOff) {
        if (CollectionUtils.isEmpty(reqDTOList)) {
            return;
        }
        List<LawCaseRelation> lawCaseImportList = reqDTOList.stream().map(req -> new LawCaseRelation(req)).collect(Collectors.toList());
        int count = lawCaseRelationMapper.insertList(lawCaseImportList);
        // A zero insert count fails with FAIL_DATABASE before any SMS is attempted.
        AssertUtils.assertTrue(count > 0, APIResultCodeEnums.FAIL_DATABASE, "案件机构同步信息保存失败!");
        //发送短信
        List<String> phones = reqDTOList.stream().map(LawCaseRelationReqDTO::getPhone).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        // Only non-blank phones are kept, and SMS goes out only when smsOff is exactly 0; null or
        // any other value suppresses it. The first request's case number is used for all
        // recipients.
        if(!CollectionUtils.isEmpty(phones) && Objects.nonNull(smsOff) && smsOff.intValue() == 0){
            smsService.sendAddCaseSyncOrg(reqDTOList.get(0).getCaseNo(), phones);
        }

    }

    @Override
    @Transactional
    public void updateCaseRelationOrgList(List<LawCaseRelationReqDTO> reqDTOList) {
        if (CollectionUtils.isEmpty(reqDTOList)) {
            return;
        }
        // Every request is taken to belong to the same case as the first one, since only its
        // lawCaseId selects the rows to replace.
        Long lawCaseId = reqDTOList.get(0).getLawCaseId();
        LawCaseRelation record = new LawCaseRelation();
        record.setOrgSource(CaseRelationEnum.SYCN_ORG.name());
        record.setLawCaseId(lawCaseId);
        record.setStatus(StatusEnum.USED.getCode());
        Example example = new Example(LawCaseRelation.class);
        Example.Criteria criteria = example.createCriteria();
        criteria.andEqualTo(record);
        // Active SYCN_ORG rows are counted first, because the update assertion below would
        // otherwise fail for a case that has nothing to delete.
        int caseRelLstCount = lawCaseRelationMapper.selectCountByExample(example);
        if (caseRelLstCount > 0) {
            // The filter was built from the record while its status was USED. The record is then
            // reused as the update values, so matching rows get status DELETE.
            record.setStatus(StatusEnum.DELETE.getCode());
            int effectNum = lawCaseRelationMapper.updateByExampleSelective(record, example);
            AssertUtils.assertTrue(effectNum > 0, APIResultCodeEnums.FAIL_DATABASE, "案件机构同步信息保存失败!");
        }
        // New rows are inserted after the soft delete, so resending an identical list still adds
        // fresh rows and leaves the old ones marked DELETE.
        List<LawCaseRelation> lawCaseImportList = reqDTOList.stream().map(req -> new LawCaseRelation(req)).collect(Collectors.toList());
        int count = lawCaseRelationMapper.insertList(lawCaseImportList);
        AssertUtils.assertTrue(count > 0, APIResultCodeEnums.FAIL_DATABASE, "案件机构同步信息保存失败!");
    }
}

/*
 * Serves judicial case data to remote callers. It returns the mediation case list for a date, case
 * progress, dossiers with their attachments, and a check on whether a case exists for a file id.
 * Each public method first fetches the test org id list from userDubboService and passes it to
 * lawCaseMapper. Three methods pass it directly, and two pass it through filterCaseNo, which
 * narrows the requested case numbers and asserts that some remain. Entity rows are then mapped
 * into response DTOs. Personnel and attachments are fetched with one extra query per case or per
 * dossier.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.JudicialApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseDossierMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CaseNoListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.GetSuccessDossierByCaseNoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCasePersonInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseProgressResDTO;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class JudicialApiServiceImpl implements JudicialApi {

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private LawCaseDossierMapper lawCaseDossierMapper;

    @Resource
    private LawAttachmentMapper lawAttachmentMapper;

    @Resource
    private LawProgressMapper lawProgressMapper;

    @Resource
    private UserDubboService userDubboService;

    /**
     * The list is built in two stages. One query fetches the cases for dateStr using the test org
     * ids. Then one personnel query runs per case, so N cases cost N+1 queries.
     */
    @Override
    public DubboResult<ArrayList<JudicialCaseInfoResDTO>> getMediationCaseList(String dateStr) {
        //查询测试区县
        List<String> testOrgIds = userDubboService.getTestOrgIdsList();

        ArrayList<JudicialCaseInfoResDTO> mediationCaseList = lawCaseMapper.getMediationCaseList(dateStr, testOrgIds);

        for (JudicialCaseInfoResDTO mediationCase : mediationCaseList) {
            // Personnel rows are fetched by case id. A case with no personnel gets an empty
            // casePersonList.
            List<LawCasePersonnel> personnelList = lawCasePersonnelMapper.selectCasePersonnel(mediationCase.getCaseId());

            mediationCase.setCasePersonList(getJudicialCasePersonList(personnelList));
        }

        return DubboResultBuilder.success(mediationCaseList);
    }

    @Override
    public DubboResult<ArrayList<JudicialCaseProgressResDTO>> getJudicialCaseProgress(@Valid CaseNoListReqDTO dto) {
        // dto is replaced by the filtered request, so the progress query only sees case numbers
        // returned by lawCaseMapper.filterCaseNo. If that list is empty, the assertion in
        // filterCaseNo is hit before any progress query runs.
        dto = filterCaseNo(dto);

        ArrayList<JudicialCaseProgressResDTO> judicialCaseProgress = lawProgressMapper.getJudicialCaseProgress(dto.getCaseNoList());

        return DubboResultBuilder.success(judicialCaseProgress);
    }

    /**
     * 转换数据
     */
    private List<JudicialCasePersonInfoResDTO> getJudicialCasePersonList(List<LawCasePersonnel> entityList) {
        // Builds one DTO per entity, copying 22 fields one by one. The output list keeps the
        // input's size and order.
        List<JudicialCasePersonInfoResDTO> list = Lists.newArrayList();

        for (LawCasePersonnel entity : entityList) {

            JudicialCasePersonInfoResDTO resDTO = new JudicialCasePersonInfoResDTO();

            resDTO.setCaseUserType(entity.getCaseUserType());
            resDTO.setUserType(entity.getUserType());
            resDTO.setUserName(entity.getUserName());
            resDTO.setCreditCode(entity.getCreditCode());
            resDTO.setCorporation(entity.getCorporation());
            resDTO.setSex(entity.getSex());
            resDTO.setPhone(entity.getPhone());
            resDTO.setIdCard(entity.getIdCard());
            resDTO.setProvCode(entity.getProvCode());
            resDTO.setCityCode(entity.getCityCode());
            resDTO.setAreaCode(entity.getAreaCode());
            resDTO.setStreetCode(entity.getStreetCode());
            resDTO.setProvName(entity.getProvName());
            resDTO.setCityName(entity.getCityName());
            resDTO.setAreaName(entity.getAreaName());
            resDTO.setStreetName(entity.getStreetName());
            resDTO.setAddress(entity.getAddress());
            resDTO.setAgentName(entity.getAgentName());
            resDTO.setAgentType(entity.getAgentType());
            resDTO.setAgentSex(entity.getAgentSex());
            resDTO.setAgentPhone(entity.getAgentPhone());
            resDTO.setAgentIdCard(entity.getAgentIdCard());

            list.add(resDTO);
        }

        return list;
    }

    @Override
    public DubboResult<ArrayList<GetSuccessDossierByCaseNoResDTO>> getSuccessDossierByCaseNo(CaseNoListReqDTO dto) {
        // The same filtering runs as in getJudicialCaseProgress. Its empty-result assertion comes
        // before any dossier lookup.
        dto = filterCaseNo(dto);

        ArrayList<GetSuccessDossierByCaseNoResDTO> result = new ArrayList<>();

        // One query covers every case number that survived filtering.
        List<LawCaseDossier> dossierList = lawCaseDossierMapper.getSuccessDossierByCaseNo(dto.getCaseNoList());

        // 如果查不到结果
        if (dossierList == null || dossierList.size() < 1) {
            // A null or empty dossier list gives an error result with the DOSSIER_GENERATED code
            // and the message "查不到卷宗信息", instead of a successful empty list.
            return DubboResultBuilder.error(ErrorCode.DOSSIER_GENERATED.getValue(), "查不到卷宗信息");
        }

        for (LawCaseDossier dossier : dossierList) {
            // The entity's static factory builds the base DTO, and attachments are added to it
            // afterwards.
            GetSuccessDossierByCaseNoResDTO resDTO = LawCaseDossier.getSuccessDossierByCaseNoResDTO(dossier);

            // Attachments are queried only when attachmentIds is non-null. Otherwise
            // dossierAttachmentResDTO is left unset on this DTO.
            if (Objects.nonNull(dossier.getAttachmentIds())) {
                // The attachment query is scoped by both the dossier's case id and its attachment
                // ids.
                List<LawAttachment> attachmentList = lawAttachmentMapper.queryAttachmentListDossier(dossier.getLawCaseId(), dossier.getAttachmentIds());

                resDTO.setDossierAttachmentResDTO(LawAttachment.displayDossierResList(attachmentList));
            }

            result.add(resDTO);
        }

        return DubboResultBuilder.success(result);
    }


    /**
     * Returns true exactly when the mapper finds a case id for fileId, given the test org ids.
     */
    @Override
    public DubboResult<Boolean> checkCaseByFileId(String fileId) {
        //查询测试区县
        List<String> testOrgIds = userDubboService.getTestOrgIdsList();

        Long caseId = lawCaseMapper.checkCaseByFileId(fileId, testOrgIds);

        // A null caseId maps to false and any non-null id maps to true. The id itself is not
        // returned.
        return DubboResultBuilder.success(Objects.nonNull(caseId));
    }

    /**
     * 过滤数据
     */
    private CaseNoListReqDTO filterCaseNo(CaseNoListReqDTO dto) {
        //查询测试区县
        List<String> testOrgIds = userDubboService.getTestOrgIdsList();

        // Both the caller's case numbers and the test org ids go to the mapper, and the method
        // continues with whatever list it returns.
        List<String> result = lawCaseMapper.filterCaseNo(dto.getCaseNoList(), testOrgIds);

        // The filtered list must not be empty. The failure is reported as PARAM_ERROR with the
        // message "请检查请求参数".
        AssertUtils.assertFalse(CollectionUtils.isEmpty(result), DubboResultCodeEnums.PARAM_ERROR, "请检查请求参数");

        // A new request DTO built only from the filtered list is returned, and the caller's dto
        // object is left unmodified.
        return new CaseNoListReqDTO(result);
    }
}

/*
 * Answers Dubbo calls about clerk confirmation of case documents and checks whether a mediation
 * case can be closed. Confirmation questions go to LawWholeConfirmService, which returns
 * LawWholeConfirm records that are converted into response DTOs. The list query also merges in
 * agent details from the case personnel service. The close check only counts attachment rows read
 * through LawAttachmentMapper. The class holds no state of its own beyond its injected services
 * and mappers, so its methods can be called in any order.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.ClerkConfirmApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmAllReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmAllResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmPerResDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class ClerkConfirmApiServiceImpl implements ClerkConfirmApi {

    @Resource
    private LawCasePersonnelService<?> lawCasePersonnelServiceImpl;
    @Resource
    private LawWholeConfirmService<?> lawWholeConfirmServiceImpl;
    @Resource
    private LawDocumentMapper lawDocumentMapper;
    @Resource
    private LawAttachmentMapper lawAttachmentMapper;

    /**
     * Finds one user's confirmation state. If any confirmation record matches the request, the
     * first one is converted and returned. If none matches, the document is loaded to get its
     * type, and a second query looks for records by document type and the privileged-agent user
     * type. When that second query is also empty, confirm is set to SIGN_YES. When it is not
     * empty, the result carries only the user id and leaves confirm unset.
     */
    public DubboResult<ClerkConfirmPerResDTO> getMediationClerkConfirm(ClerkConfirmPerReqDTO reqDTO) {
        ClerkConfirmPerResDTO resDTO = new ClerkConfirmPerResDTO();
        LawWholeConfirm lawWholeConfirm = new LawWholeConfirm(reqDTO);
        List<LawWholeConfirm> res = lawWholeConfirmServiceImpl.getMediationClerkConfirm(lawWholeConfirm);
        if (CollectionUtils.isEmpty(res)) {
            LawDocument doc = lawDocumentMapper.selectByPrimaryKey(reqDTO.getDocumentId());
            // An unknown document id fails here with INTERNAL_ERROR, before doc.getDocumentType()
            // is reached.
            AssertUtils.assertNotNull(doc, DubboResultCodeEnums.INTERNAL_ERROR, "案件信息查不到");
            res = lawWholeConfirmServiceImpl.getClerkConfirmByAgentAndSignStatus(reqDTO.getLawCaseId(),
                    reqDTO.getDocumentId(), doc.getDocumentType(),reqDTO.getUserId(),CaseUserTypeEnum.PRIVILEGE_AGENT.name(),null);
            resDTO.setUserId(reqDTO.getUserId());
            if (CollectionUtils.isEmpty(res)) {
                resDTO.setConfirm(DocSignStatusEnum.SIGN_YES.name());
            }
        } else {
            AssertUtils.assertTrue(!CollectionUtils.isEmpty(res), DubboResultCodeEnums.INTERNAL_ERROR, "未查找到文档确认状态定义");
            // Only the first record is used when several match; the query decides which one comes
            // first.
            LawWholeConfirm lawWholeConfirmRes = res.get(0);
            resDTO = lawWholeConfirmRes.convertClerkConfirmPerResDTO();
        }
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * Builds one result entry per confirmation record, sorted by record id. Each entry gets agent
     * fields from the personnel entry whose user id matches the record's confirming user.
     */
    @Override
    public DubboResult<ArrayList<ClerkConfirmAllResDTO>> getAllMediationClerkConfirm(ClerkConfirmAllReqDTO reqDTO) {
        List<CaseProtocolPersonnelResDTO> casePerLst = lawCasePersonnelServiceImpl
                .getCaseProtocolPersonnelList(reqDTO.getLawCaseId(), reqDTO.getDocumentId());
        LawWholeConfirm lawWholeConfirm = new LawWholeConfirm(reqDTO);
        List<LawWholeConfirm> resLst = lawWholeConfirmServiceImpl.getMediationClerkConfirm(lawWholeConfirm);
        // Sorts ascending by id, so records with ids 7 and 3 come out as 3, then 7.
        Collections.sort(resLst, new Comparator<LawWholeConfirm>() {
            @Override
            public int compare(LawWholeConfirm o1, LawWholeConfirm o2) {
                Long i = o1.getId() - o2.getId();
                return i.intValue();
            }
        });
        ArrayList<ClerkConfirmAllResDTO> resDTOLst = new ArrayList<ClerkConfirmAllResDTO>();
        for (LawWholeConfirm resRecord : resLst) {
            ClerkConfirmAllResDTO allResDTO = resRecord.convertClerkConfirmAllResDTO();
            // Scans every personnel entry for every record. Entries with an empty user id are
            // skipped. If several entries match, the last one's agent fields win. With no match,
            // the agent fields stay as the conversion left them.
            for (CaseProtocolPersonnelResDTO casePer : casePerLst) {
                if (!ObjectUtils.isEmpty(casePer.getUserId())) {
                    if(casePer.getUserId().equals(resRecord.getConfirmUserId()))
                    {
                        allResDTO.setAgentId(casePer.getAgentId());
                        allResDTO.setAgentName(casePer.getAgentName());
                        allResDTO.setAgentType(casePer.getAgentType());
                    }
                }
            }
            resDTOLst.add(allResDTO);
        }
        return DubboResultBuilder.success(resDTOLst);
    }

    public DubboResult<ClerkConfirmPerResDTO> judgeSignaturePermission(Long userId, Long documentId) {
        // The service's record is converted directly, so the result is whatever permission state
        // that record holds.
        LawWholeConfirm res = lawWholeConfirmServiceImpl.judgeSignaturePermission(userId,documentId);
        return DubboResultBuilder.success(res.convertClerkConfirmPerResDTO());
    }

    public DubboResult<ArrayList<SignatureConfirmInfoResDTO>> signatureConfirmInfo(SignatureConfirmInfoReqDTO reqDTO) {
        ArrayList<SignatureConfirmInfoResDTO> infoList = lawWholeConfirmServiceImpl.signatureConfirmInfo(reqDTO);
        return DubboResultBuilder.success(infoList);
    }

    /**
     * Succeeds only when the case has the attachments it needs. An attachment counts only if its
     * status equals StatusEnum.USED's code and its sign equals the mediation-record or
     * mediation-book type name.
     */
    public DubboResult<Boolean> mediationCloseClerkConfirm(Long caseId, boolean isSuccessCase) {
        List<LawAttachment> lawAttachments = lawAttachmentMapper.selectAttachmentList(caseId);
        long indexMediationRecord = lawAttachments.stream()
                .filter(latt->StatusEnum.USED.getCode().equals(latt.getStatus()))
                .filter(latt-> DocumentTypeEnum.MEDIATION_RECORD.toString().equals(latt.getSign()))
                .count();
        long indexMediationBook = lawAttachments.stream()
                .filter(latt->StatusEnum.USED.getCode().equals(latt.getStatus()))
                .filter(latt-> DocumentTypeEnum.MEDIATION_BOOK.toString().equals(latt.getSign()))
                .count();
        // 调解不成功时不要求调解协议书
        if (!isSuccessCase){
            // Setting the book count to 1 makes a failed case pass the book check, so only the
            // record is then required.
            indexMediationBook=1;
        }
        // The checks run in a fixed order: both missing, then book missing, then record missing.
        // For example, record count 0 and book count 2 skip the first two branches and return the
        // record-only message. All three failures use SOURCE_NOT_FOUND.
        if (indexMediationRecord==0 && indexMediationBook==0){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND.value(),"请上传调解笔录和调解协议书");
        }else if (indexMediationBook==0){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND.value(),"请上传调解协议书");
        }else if (indexMediationRecord==0){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND.value(),"请上传调解笔录");
        }else {
            return DubboResultBuilder.success() ;
        }
    }
}

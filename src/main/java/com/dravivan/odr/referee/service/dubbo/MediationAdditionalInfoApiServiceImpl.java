/*
 * Builds, for one user and one mediation case, the sent documents to show on the workbench or in
 * the bell notice, each marked with whether confirmation is still pending, and lists attachments
 * of a case or other object. getMediationWorkbench loads the case personnel and hands them to
 * getWorkbenchs, which finds the rows belonging to the user, directly or as privilege agent, walks
 * the document types, and filters each sent document through checkCommitmentBook and
 * checkMeetingJoinUser. setWorkbenchDocStatus makes the final decision and appends to the shared
 * result list, so entries follow document-type order and, within a type, ascending id.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.CaseMeetingApi;
import com.dravivan.odr.referee.api.MediationAdditionalInfoApi;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingPersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkbenchDocStatusResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MediationAdditionalInfoApiServiceImpl implements MediationAdditionalInfoApi {

    @Resource
    private CaseMeetingApi caseMeetingApiServiceImpl;

    @Resource
    private LawWholeConfirmService<LawWholeConfirm> lawWholeConfirmServiceImpl;

    @Resource
    private LawDocumentMapper lawDocumentMapper;

    @Resource
    private CaseMeetingPersonnelMapper caseMeetingPersonnelMapper;

    @Resource
    private LawAttachmentService<LawAttachment> lawAttachmentService;

    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

    @Resource
    private CaseMeetingService<CaseMeeting> caseMeetingService;

    /**
     * 人民调解--工作台 (查询案件下的文书状态)
     *
     * @param lawCaseId     案件ID
     * @param userId        人员ID
     * @param workbenchModel 工作台:true,   右下角铃铛:false
     * @return array 文书状态
     */
    @Override
    public DubboResult<ArrayList<WorkbenchDocStatusResDTO>> getMediationWorkbench(Long lawCaseId, Long userId, Boolean workbenchModel) {

        List<MediationCasePersonnelDTO> casePersonDTOLst = lawCasePersonnelService.getMediationCasePersonnelList(lawCaseId);

        //人调案件下需要确认的文书
        ArrayList<WorkbenchDocStatusResDTO> resDTO = getWorkbenchs(lawCaseId, userId, casePersonDTOLst,workbenchModel);

        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 人民调解--查询材料列表
     */
    @Override
    public DubboResult<ArrayList<CaseMaterialResDTO>> getMediationDocuments(Long lawCaseId) {
        // This form fixes the subject type to the law case; the overload below passes any object
        // type to the same attachment lookup.
        ArrayList<CaseMaterialResDTO> list = lawAttachmentService.getLawAttachmentByCaseId(lawCaseId, SubjectTypeEnum.LAW_CASE_TYPE.name());
        return DubboResultBuilder.success(list);
    }

    /**
     * 查询材料列表
     */
    @Override
    public DubboResult<ArrayList<CaseMaterialResDTO>> getMediationDocuments(Long objectId,String objectType) {
        ArrayList<CaseMaterialResDTO> list = lawAttachmentService.getLawAttachmentByCaseId(objectId, objectType);
        return DubboResultBuilder.success(list);
    }

    /**
     * 人民调解--获取待办工作台
     *
     * @param caseId              案件ID
     * @param userId              人员ID
     * @param casePersonDTOLst    调解员
     * @param workbenchModel      工作台:true, 右下角铃铛:false
     * @return array 文书状态
     */
    private ArrayList<WorkbenchDocStatusResDTO> getWorkbenchs(
            Long caseId, Long userId, List<MediationCasePersonnelDTO> casePersonDTOLst,Boolean workbenchModel) {

        //是否为"特权"经办人
        Boolean isPrivilegeAgent = false;

        ArrayList<WorkbenchDocStatusResDTO> res = new ArrayList<WorkbenchDocStatusResDTO>();

        // Null entries are skipped; the user's own rows are tried first, and only when there are
        // none do rows naming the user as a privilege agent count.
        List<MediationCasePersonnelDTO> memberLst = casePersonDTOLst.stream().filter(obj -> obj != null && userId.equals(obj.getUserId())).collect(Collectors.toList());

        if(CollectionUtils.isEmpty(memberLst)){
            isPrivilegeAgent = true;
            memberLst = casePersonDTOLst.stream().filter(obj -> obj != null && userId.equals(obj.getAgentId())
                    && AgentTypeEnum.PRIVILEGE_AGENT.name().equals(obj.getAgentType())).collect(Collectors.toList());
            // A user who is neither a case member nor its privilege agent gets an empty list, so
            // memberLst is never empty beyond this point.
            if(CollectionUtils.isEmpty(memberLst)){
                return res;
            }
        }

        // Only the types named in the cases below produce entries, and the enum's declaration
        // order sets the order of the result.
        for (DocumentTypeEnum e : DocumentTypeEnum.values()) {
            switch (e) {
                // When checkCommitmentBook finds a pending commitment book, the break skips this
                // type's own documents; otherwise control falls through and
                // NO_DISSENT_MEDIATION_SCHEME is queried like the types below.
                case NO_DISSENT_MEDIATION_SCHEME:
                    if(checkCommitmentBook(caseId,userId,memberLst,res,workbenchModel)){
                        break;
                    }
                case MEDIATION_BOOK:
                case UNDISPUTED_FACT:
                case JUDICIAL_CONFIRM_APPLY_BOOK:
                case GZZC_MEDIATION_RECORD:
                case MEDIATION_RECORD:
                case INQUIRE_RECORD:

                    // 特权经办人不展示"支持司法确认申请书"
                    if(isPrivilegeAgent && e.equals(DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK)){
                        break;
                    }
                    // 只查询已发送(SEND_YES)的文书
                    List<LawDocument> documentsR = lawDocumentMapper.getDocumentByIdAndType(caseId, e.name(), DocSendStatusEnum.SEND_YES.name());

                    if(!CollectionUtils.isEmpty(documentsR)){
                        if(documentsR.size() > 1){
                            // Ascending id gives several documents of one type a stable order in
                            // the result.
                            Collections.sort(documentsR, new Comparator<LawDocument>() {
                                @Override
                                public int compare(LawDocument o1, LawDocument o2) {
                                    return o1.getId().compareTo(o2.getId());
                                }
                            });
                        }
                        for (LawDocument lawDoc : documentsR) {
                            // 如果是记录类型文书，需要判断文书参会人员是否包含送达对象
                            if (checkMeetingJoinUser(userId, lawDoc)) {
                                setWorkbenchDocStatus(caseId, memberLst, res, lawDoc, e, workbenchModel);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return res;
    }

    /**
     * Adds each sent commitment book whose first confirmation record for this user is still blank,
     * and returns true once any such record is found, even if setWorkbenchDocStatus then declines
     * to add the entry; books with no record for the user are ignored.
     */
    private Boolean checkCommitmentBook(Long caseId, Long userId,List<MediationCasePersonnelDTO> memberLst, ArrayList<WorkbenchDocStatusResDTO> res,Boolean workbenchModel) {
        boolean isCommitmentBook = false;
        // 获取助理确认状态
        // 助记员是否已经确认
        List<LawDocument> docs = lawDocumentMapper.getDocumentByIdAndType(caseId, DocumentTypeEnum.COMMITMENT_BOOK.name(), DocSendStatusEnum.SEND_YES.name());
        if (!CollectionUtils.isEmpty(docs)) {
            for (LawDocument doc : docs) {
                LawWholeConfirm lawWholeConfirm = new LawWholeConfirm();
                lawWholeConfirm.setConfirmUserId(userId);
                lawWholeConfirm.setLawCaseId(caseId);
                lawWholeConfirm.setDocumentId(doc.getId());
                List<LawWholeConfirm> confirmLst = lawWholeConfirmServiceImpl.getMediationClerkConfirm(lawWholeConfirm);
                // 已有确认记录且尚未确认时, 加入待确认列表
                if (!CollectionUtils.isEmpty(confirmLst) && StringUtils.isBlank(confirmLst.get(0).getConfirm())) {
                    setWorkbenchDocStatus(caseId, memberLst, res, doc, DocumentTypeEnum.COMMITMENT_BOOK, workbenchModel);
                    isCommitmentBook = true;
                }
            }
        }
        return isCommitmentBook;
    }

    /**
     * Non-record documents always pass; a record document passes only when it is tied to a
     * meeting, with an id neither null nor 0, whose personnel include userId.
     */
    private Boolean checkMeetingJoinUser(Long userId, LawDocument lawDoc) {

        if(!DocumentTypeEnum.isRecord(lawDoc.getDocumentType())){
            return true;
        }

        Long meetingId = lawDoc.getMeetingId();

        if(meetingId == null || Long.valueOf(0).equals(meetingId)){
            return false;
        }
        CaseMeetingPersonnel record = new CaseMeetingPersonnel();
        record.setMeetingId(meetingId);
        record.setUserId(userId);
        // The filled fields of the probe entity act as match conditions, so the query finds this
        // user's entry for this meeting.
        List<CaseMeetingPersonnel> caseMeetingPers = caseMeetingPersonnelMapper.select(record);

        if(!CollectionUtils.isEmpty(caseMeetingPers)){
            return true;
        }

        return false;
    }

    // 设置文书状态(是否待确认)
    private void setWorkbenchDocStatus(Long caseId, List<MediationCasePersonnelDTO> memberLst,List<WorkbenchDocStatusResDTO> statusResDTO, LawDocument doc, DocumentTypeEnum docTypeEnum,Boolean workbenchModel) {
        // The first member's caseUserType picks the branch. Mediators, petition agents and
        // temporary helper mediators always get an entry, marked pending only for a mediator while
        // the document's own confirm field is blank. Any other type is handled as a party, whose
        // entry depends on the confirmation records of every row in memberLst.
        boolean flag = false;
        boolean lawWholeConfirmFlag = true;
        MediationCasePersonnelDTO person = memberLst.get(0);
        String caseUserType = person.getCaseUserType();
        // 主调/代理人/辅助调解员
        if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType) || CaseUserTypeEnum.PETITION_AGENT.name().equals(caseUserType) || CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.name().equals(caseUserType)) {
            //判断确认状态
            if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType)) {
                if (StringUtils.isBlank(doc.getConfirm())) {
                    flag = true;
                }
            }
        } else {
            //当事人
            // 任一确认记录未确认即为待确认
            for (MediationCasePersonnelDTO member : memberLst) {
                // One row without a user id drops the document for this user altogether, even if
                // earlier rows were already checked.
                if (null == member.getUserId() || member.getUserId().equals(0L)) {
                    return;
                }
                LawWholeConfirm lawWholeConfirm = new LawWholeConfirm();
                lawWholeConfirm.setConfirmUserId(member.getUserId());
                lawWholeConfirm.setLawCaseId(caseId);
                lawWholeConfirm.setDocumentId(doc.getId());
                List<LawWholeConfirm> confirmLst = lawWholeConfirmServiceImpl.getMediationClerkConfirm(lawWholeConfirm);
                // Rows without a confirmation record neither set pending state nor count as
                // confirmed.
                if (CollectionUtils.isEmpty(confirmLst)) {
                    continue;
                }
                lawWholeConfirmFlag = false;
                LawWholeConfirm confirm = confirmLst.get(0);
                if (StringUtils.isBlank(confirm.getConfirm())) {
                    flag = true;
                }
            }

            //当事人工作台:都确认后,才显示;当右下角铃铛显示:不限制是否确认
            if(workbenchModel==true && flag==false) {
                // Comparing the Boolean with true unboxes it, so workbenchModel must not be null
                // here. In workbench mode a party sees the document only while at least one record
                // is still blank; in bell mode fully confirmed documents are added with flag
                // false.
                return;
            }

            //助理未确认,对于需助理确认的文书类型,不显示
            if(lawWholeConfirmFlag==true) {
                // With no confirmation record for any row, the document is left out. Example: row
                // A with a blank record and row B without one give lawWholeConfirmFlag false and
                // flag true, so the entry is added as pending.
                return;
            }
        }
        statusResDTO.add(new WorkbenchDocStatusResDTO(doc.getId(), docTypeEnum.name(), doc.getDocName(), doc.getMeetingId(), flag));
    }


}

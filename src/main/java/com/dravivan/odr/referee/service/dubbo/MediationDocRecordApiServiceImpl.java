/*
 * Handles mediation and inquiry records for case meetings: it resolves which stored document
 * belongs to a meeting, assembles personnel and header fields, and then either saves through
 * DocumentApi or builds a view for display. Saving looks up the meeting's in-use documents and
 * picks one by send status. It then gathers personnel, either existing rows for a known document
 * or meeting attendees for a new one, numbers assistant mediators, and passes one request to
 * saveRecordBook. Reading fills a fresh header from the case, meeting, dictionary and chat
 * history, or returns stored content and clerk confirmations. getDocumentType maps the meeting
 * type to the record type for both paths.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.ClerkConfirmApi;
import com.dravivan.odr.referee.api.DocumentApi;
import com.dravivan.odr.referee.api.MediationDocRecordApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmAllReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationPersonalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSendReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmAllResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationPersonalResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordSaveResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordSendResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.enums.UserSexEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class MediationDocRecordApiServiceImpl implements MediationDocRecordApi {

    private static final Logger log = LoggerFactory.getLogger(MediationDocRecordApiServiceImpl.class);

    @Resource
    private RoomService roomServiceImpl;
    @Resource
    private ClerkConfirmApi clerkConfirmApiServiceImpl;
    @Resource
    private CaseMeetingService<CaseMeeting> caseMeetingServiceImpl;
    @Resource
    private DocumentService<LawDocument> documentServiceImpl;
    @Resource
    private DocumentApi documentApiServiceImpl;
    @Resource
    private LawCaseService<LawCase> lawCaseService;
    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
    @Resource
    private DictionaryService dictionaryService;

    @Override
    public DubboResult<MediationRecordSaveResDTO> saveMediationRecord(MediationRecordSaveReqDTO reqDTO) {
        //1.保存笔录
        //1.1：拼接入参
        Long documentId = reqDTO.getDocumentId();
        Long meetingId = reqDTO.getMeetingId();
        Long lawCaseId = reqDTO.getLawCaseId();
        List<MediationPersonalReqDTO> mediationPersonalLst = reqDTO.getMediationParticipants();
        // The participant list must hold at least one entry, or get(0) throws; only the first
        // entry's name is used, and it becomes the mediator's user name in getPersonnelList.
        MediationPersonalReqDTO mediationPersonal = mediationPersonalLst.get(0);
        String userName = mediationPersonal.getName();
        // A null or zero meetingId skips the lookup, and the request's documentId is kept as
        // given.
        if (null != meetingId && !meetingId.equals(0l)) {
            LawDocument lawDocumentReq = new LawDocument();
            lawDocumentReq.setLawCaseId(lawCaseId);
            lawDocumentReq.setMeetingId(meetingId);
            lawDocumentReq.setStatus(StatusEnum.USED.getCode());
            List<LawDocument> lawDocuments = documentServiceImpl.select(lawDocumentReq);
            // With exactly two in-use documents, the one marked SEND_NO wins, else the one with a
            // null send status; if neither exists, Optional.get throws NoSuchElementException.
            // With three or more documents, the request's documentId stays.
            if (lawDocuments.size() == 2) {
                // 优先取未发送的数据，否则取发送状态为空的数据
                documentId = lawDocuments.stream().filter(lawDocument -> DocSendStatusEnum.SEND_NO.name().equals(lawDocument.getSendStatus())).findAny().orElseGet(
                        () -> lawDocuments.stream().filter(lawDocumentTemp -> lawDocumentTemp.getSendStatus() == null).findAny().get()).getId();
            } else if (lawDocuments.size() == 1) {
                // A single in-use document is taken whatever its send status; an empty result
                // keeps the request's documentId.
                documentId = lawDocuments.get(0).getId();
            }
        }

        //1.1.1、获得人员信息
        List<CaseProtocolPersonnelReqDTO> personnelList = getPersonnelList(lawCaseId, documentId, meetingId, userName);

        //过滤掉临时调解辅助人员
        personnelList = personnelList.stream().filter(s -> !s.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY)).collect(Collectors.toList());
        // Only MEDIATOR_HELP entries are numbered, in list order, and temporary helpers were
        // filtered out first so they use up no numbers. Example: [MEDIATOR, MEDIATOR_HELP,
        // APPLICANT, MEDIATOR_HELP] gives orders 1 and 2 to the second and fourth entries; the
        // others keep their order value.
        int i = 1;
        for (CaseProtocolPersonnelReqDTO e : personnelList) {
            if (CaseUserTypeEnum.MEDIATOR_HELP.equals(e.getCaseUserType())) {
                e.setOrder(i);
                i++;
            }
        }

        //1.1.2 生成笔录类型
        DocumentTypeEnum docTypeEnum = getDocumentType(null, meetingId);
        //1.1.3 生成笔录请求参数
        SaveProtocolBookReqDTO saveReq = new SaveProtocolBookReqDTO();
        // The header fields are serialized by fastjson into extendJson under the keys caseNo,
        // disputeType, location and time; caseNo is also set as a field of its own below.
        Map<String, Object> map = new HashMap<>();
        //添加案号，争议类型，地点，时间
        map.put("caseNo", reqDTO.getCaseNo());
        map.put("disputeType", reqDTO.getDisputeType());
        map.put("location", reqDTO.getLocation());
        map.put("time", reqDTO.getTime());
        saveReq.setExtendJson(JSONObject.toJSONString(map));
        saveReq.setMeetingId(meetingId);
        // documentId is the resolved document, or the request's value (null included) when no
        // existing document was selected above.
        saveReq.setProtocolId(documentId);
        saveReq.setCaseId(lawCaseId);
        saveReq.setDocumentType(docTypeEnum);
        saveReq.setCaseNo(reqDTO.getCaseNo());
        saveReq.setContent(reqDTO.getContent());
        saveReq.setPersonnelList(personnelList);
        saveReq.setRemark(reqDTO.getRemark());

        //1.2：调用文书服务保存笔录
        DubboResult<ProtocolBookResDTO> result = documentApiServiceImpl.saveRecordBook(saveReq);

        //1.3：返回保存笔录信息
        MediationRecordSaveResDTO res = new MediationRecordSaveResDTO(result.getData().getProtocolId());
        return DubboResultBuilder.success(res);
    }

    @Override
    public DubboResult<MediationRecordSendResDTO> sendMediationRecord(MediationRecordSendReqDTO reqDTO) {
        // 保存笔录
        DubboResult<MediationRecordSaveResDTO> resSaveDTO = this.saveMediationRecord(reqDTO.convertMediationRecordSaveReqDTO());
        MediationRecordSaveResDTO mediationRecordSaveResDTO = resSaveDTO.getData();

        MediationRecordSendResDTO res = new MediationRecordSendResDTO();
        res.setDocumentId(mediationRecordSaveResDTO.getDocumentId());
        return DubboResultBuilder.success(res);
    }

    @Override
    public DubboResult<MediationRecordGetResDTO> getMediationRecord(MediationRecordGetReqDTO reqDTO, Boolean isNew) {
        String frontChatInfo = "";
        String idxStr = "0";
        String msgContent = "";
        Long meetingId = reqDTO.getMeetingId();
        Long lawCaseId = reqDTO.getLawCaseId();

        CaseMeeting caseMeeting = this.caseMeetingServiceImpl.selectById(meetingId);
        // The meeting must exist; the assertion gets INTERNAL_ERROR and a message for the null
        // case.
        AssertUtils.assertNotNull(caseMeeting, DubboResultCodeEnums.INTERNAL_ERROR, "会议信息为空");
        LawDocument entity = new LawDocument(reqDTO);
        // The meeting already loaded is passed in so getDocumentType does not fetch it again; the
        // query is narrowed to that record type and to in-use status.
        DocumentTypeEnum docTypeEnum = getDocumentType(caseMeeting, meetingId);
        entity.setDocumentType(docTypeEnum.name());
        entity.setStatus(StatusEnum.USED.getCode());
        List<LawDocument> lawDocuments = this.documentServiceImpl.select(entity);
        LawDocument lawDocument = null;
        if (!CollectionUtils.isEmpty(lawDocuments)) {
            if (lawDocuments.size() == 1) {
                lawDocument = lawDocuments.get(0);
            } else if (lawDocuments.size() == 2) {
                String docSendStatus = isNew ? DocSendStatusEnum.SEND_NO.name() : DocSendStatusEnum.SEND_YES.name();
                // Falls back to the document with a null send status; if neither matches, get
                // throws. Three or more documents leave lawDocument null, so the fresh-header path
                // runs.
                lawDocument = lawDocuments.stream().filter(document -> docSendStatus.equals(document.getSendStatus())).findAny().orElseGet(
                        () -> lawDocuments.stream().filter(lawDocumentTemp -> lawDocumentTemp.getSendStatus() == null).findAny().get());
            }
        }
        LawCase lawCase = lawCaseService.selectNormal(lawCaseId);
        MediationRecordGetResDTO resDTO = new MediationRecordGetResDTO();
        MediationPersonalResDTO mediationPersonalResDTO = new MediationPersonalResDTO();
        // No stored document: the header, participants and content are built from the case and the
        // meeting.
        if (null == lawDocument) {
            frontChatInfo = getMeetingPersonInfo(lawCase, caseMeeting);

            resDTO.setLawCaseId(lawCaseId);
            // The case number is prefilled with Java8DateUtil.getCurrentYear(), and the date with
            // today's ISO date, e.g. 2024-03-05 for the fifth of March.
            resDTO.setCaseNo(Java8DateUtil.getCurrentYear());
            resDTO.setDisputeType(lawCase.getDisputeType());
            resDTO.setTime(LocalDate.now().toString());
            // The default location comes from the dictionary key recordLocation and is replaced by
            // the meeting's order address for offline mediation orders.
            resDTO.setLocation(this.dictionaryService.getDictionaryValue("recordLocation"));
            String orderType = caseMeeting.getOrderType();
            // An empty order type keeps the default; a non-empty value must name a
            // MeetingOrderEnum constant, or valueOf throws IllegalArgumentException.
            if (!StringUtils.isEmpty(orderType) && MeetingOrderEnum.MEETING_OFFLINE_MEDIATE.equals(MeetingOrderEnum.valueOf(orderType))) {
                resDTO.setLocation(caseMeeting.getOrderAddress());
            }

            // With a null document id, the mediator is read from the case personnel rather than
            // from record personnel.
            mediationPersonalResDTO = getMediationInfo(lawCaseId, null);

            // Chat history is fetched only once a video room id exists, starting from index 0, and
            // is passed the case's mediator id as a string; the result is appended after the party
            // lines.
            if (StringUtils.hasText(caseMeeting.getMeetingVideoId())) {
                //视频已开启时，获取聊天记录
                msgContent = this.roomServiceImpl.getChatMsgForMediationRecord(resDTO, caseMeeting.getMeetingVideoId(), String.valueOf(lawCase.getMediatorId()), Long.valueOf(idxStr));
            }
        } else {
            // A stored document already holds its full text, so msgContent stays empty and no chat
            // is appended.
            frontChatInfo = lawDocument.getContent();

            Long documentId = lawDocument.getId();
            resDTO = lawDocument.convertMediationRecordGetResDTO();
            // The remark is kept as a string index and defaults to "0" when blank; on this path it
            // is only echoed back and is not used to fetch chat.
            idxStr = StringUtils.hasText(lawDocument.getRemark()) ? lawDocument.getRemark() : "0";
            resDTO.setRemark(idxStr);

            mediationPersonalResDTO = getMediationInfo(lawCaseId, documentId);
            List<ClerkConfirmAllResDTO> lawWholeConfirms = null;

            // Clerk confirmations are loaded for this case and document with a null third
            // argument, and their data is returned unchanged.
            DubboResult<ArrayList<ClerkConfirmAllResDTO>> clerkConfirmAllResDTODubbo =
                    clerkConfirmApiServiceImpl.getAllMediationClerkConfirm(new ClerkConfirmAllReqDTO(lawCaseId, documentId, null));

            lawWholeConfirms = clerkConfirmAllResDTODubbo.getData();

            resDTO.setLawWholeConfirms(lawWholeConfirms);
        }
        // Example: a new record yields the party lines followed by the chat text; a stored record
        // yields its content followed by "".
        frontChatInfo = frontChatInfo + msgContent;
        resDTO.setContent(frontChatInfo);
        // The response always carries a one-element participant list holding the mediator, which
        // may have all fields null if none was found.
        List<MediationPersonalResDTO> mediationPersonals = new ArrayList<>();
        mediationPersonals.add(mediationPersonalResDTO);
        resDTO.setMediationParticipants(mediationPersonals);
        return DubboResultBuilder.success(resDTO);

    }

    /**
     * Builds the personnel rows for a save. For a known document, every record personnel row is
     * copied with its personnelId, and the mediator's name is replaced by userName. For a first
     * record, case personnel are filtered by meeting attendance: the mediator is always kept,
     * temporary helpers are skipped, and any other person is added once for each matching id in
     * joinUserId, so a repeated id adds that person twice.
     */
    private List<CaseProtocolPersonnelReqDTO> getPersonnelList(Long lawCaseId, Long documentId, Long meetingId, String userName) {
        //1.1.1、获得人员信息
        List<CaseProtocolPersonnelReqDTO> personnelList = new ArrayList<>();
        CaseProtocolPersonnelReqDTO personnel = new CaseProtocolPersonnelReqDTO();
        // A zero documentId is treated like null and goes down the first-record path.
        if (null != documentId && !documentId.equals(0l)) {
            //1.1.1.1 已知documentId情况下，获得人员信息
            List<CaseProtocolPersonnelResDTO> casePerLst = lawCasePersonnelService.getCaseProtocolPersonnelList(lawCaseId, documentId);
            for (CaseProtocolPersonnelResDTO casePer : casePerLst) {
                personnel = new CaseProtocolPersonnelReqDTO(casePer);
                personnel.setPersonnelId(casePer.getPersonnelId());
                personnel.setCaseId(lawCaseId);
                personnel.setDocumentId(documentId);
                if (CaseUserTypeEnum.MEDIATOR.name().equals(casePer.getCaseUserType())) {
                    personnel.setUserName(userName);

                }
                personnelList.add(personnel);
            }
        } else {
            //1.1.1.2 初次生成笔录情况下，获得人员信息
            List<MediationCasePersonnelDTO> casePersonnelLst = lawCasePersonnelService.getMediationCasePersonnelList(lawCaseId);
            // The meeting must exist and have a join-user string; each comma-separated token must
            // parse as a Long, so a token such as " 7" or an empty token throws
            // NumberFormatException.
            CaseMeeting caseMeeting = caseMeetingServiceImpl.selectById(meetingId);
            String joinUserIds = caseMeeting.getJoinUserId();
            String[] userIds = joinUserIds.split(",");
            for (MediationCasePersonnelDTO casePer : casePersonnelLst) {
                personnel = new CaseProtocolPersonnelReqDTO(casePer);
                //设置笔录personalId为null
                personnel.setPersonnelId(null);
                personnel.setCaseId(lawCaseId);
                personnel.setDocumentId(documentId);

                if (CaseUserTypeEnum.MEDIATOR.name().equals(casePer.getCaseUserType())) {

                    personnel.setUserName(userName);
                    personnelList.add(personnel);
                } else if (CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.name().equals(casePer.getCaseUserType())) {
                    continue;
                } else {
                    for (String userId : userIds) {
                        // Example: with joinUserId "3,7", a person with userId 7 is added and a
                        // person with userId 9 is left out.
                        if (Long.valueOf(userId).equals(casePer.getUserId())) {
                            //只要不是调解员，就只取当前参会人员
                            personnelList.add(personnel);
                        }
                    }
                }
            }
        }
        return personnelList;
    }

    /**
     * Returns the MEDIATOR row as a participant DTO, from record personnel when documentId is set
     * or from case personnel otherwise. If several mediators match, the last one overwrites the
     * others; if none match, every field stays null. Any caseUserType string that is not a
     * CaseUserTypeEnum constant makes valueOf throw.
     */
    private MediationPersonalResDTO getMediationInfo(Long lawCaseId, Long documentId) {
        MediationPersonalResDTO mediationPersonalResDTO = new MediationPersonalResDTO();
        if (null != documentId) {
            List<CaseProtocolPersonnelResDTO> casePersonnelDTO = lawCasePersonnelService.getCaseProtocolPersonnelList(lawCaseId, documentId);
            for (CaseProtocolPersonnelResDTO casePersonnel : casePersonnelDTO) {
                if (CaseUserTypeEnum.MEDIATOR == CaseUserTypeEnum.valueOf(casePersonnel.getCaseUserType())) {
                    mediationPersonalResDTO.setId(casePersonnel.getPersonnelId());
                    mediationPersonalResDTO.setUserId(casePersonnel.getUserId());
                    mediationPersonalResDTO.setLawCaseId(lawCaseId);
                    mediationPersonalResDTO.setDocumentId(documentId);
                    mediationPersonalResDTO.setName(casePersonnel.getUserName());
                    mediationPersonalResDTO.setCaseUserType(casePersonnel.getCaseUserType());
                }
            }
        } else {
            List<MediationCasePersonnelDTO> casePersonnelDTO = lawCasePersonnelService.getMediationCasePersonnelList(lawCaseId);
            for (MediationCasePersonnelDTO casePersonnel : casePersonnelDTO) {
                if (CaseUserTypeEnum.MEDIATOR == CaseUserTypeEnum.valueOf(casePersonnel.getCaseUserType())) {
                    mediationPersonalResDTO.setId(null);
                    mediationPersonalResDTO.setUserId(casePersonnel.getUserId());
                    mediationPersonalResDTO.setLawCaseId(lawCaseId);
                    mediationPersonalResDTO.setDocumentId(null);
                    mediationPersonalResDTO.setName(casePersonnel.getName());
                    mediationPersonalResDTO.setCaseUserType(casePersonnel.getCaseUserType());
                }
            }
        }

        return mediationPersonalResDTO;
    }

    /**
     * 获取会议人员信息
     *
     * @param lawCase
     * @param caseMeeting
     * @return
     */
    private String getMeetingPersonInfo(LawCase lawCase, CaseMeeting caseMeeting) {
        // All applicant lines come before all respondent lines, whatever order joinUserId gives;
        // within each group, joinUserId order is kept.
        StringBuilder prosSb = new StringBuilder("");
        StringBuilder repsSb = new StringBuilder("");
        //1、查询会议参会人员信息
        String joinUserIds = caseMeeting.getJoinUserId();
        // The meeting's join-user list must contain text; the assertion gets INTERNAL_ERROR for
        // the empty case.
        AssertUtils.assertHasText(joinUserIds, DubboResultCodeEnums.INTERNAL_ERROR, "会议参与人信息为空");
        //1.1、查询案件人员信息
        List<MediationCasePersonnelDTO> personLst = lawCasePersonnelService.getMediationCasePersonnelList(lawCase.getId());
        String[] userIds = joinUserIds.split(",");
        //遍历人员信息列表
        for (String userId : userIds) {
            for (MediationCasePersonnelDTO person : personLst) {
                if (Long.valueOf(userId).equals(person.getUserId())) {
                    // A missing sex or id card becomes an empty string, so a line reads as type
                    // label, name, sex, then the id label and number, ending with a newline.
                    String sexStr = StringUtils.isEmpty(person.getSex()) ? "" : UserSexEnum.valueOf(person.getSex()).getName();
                    String idCardStr = StringUtils.isEmpty(person.getIdCard()) ? "" : person.getIdCard();
                    switch (CaseUserTypeEnum.valueOf(person.getCaseUserType())) {
                        case APPLICANT:
                            //申请人信息
                            prosSb.append(CaseUserTypeEnum.APPLICANT.getName() + "：" + person.getName() + "，" + sexStr + "，公民身份证:" + idCardStr + "\n");
                            break;
                        case RESPONDENT:
                            //被申请人信息
                            repsSb.append(CaseUserTypeEnum.RESPONDENT.getName() + "：" + person.getName() + "，" + sexStr + "，公民身份证:" + idCardStr + "\n");
                            break;
                        // Mediators and any other types are attendees but are left out of the
                        // party text.
                        default:
                            break;
                    }
                }
            }
        }
        return prosSb.toString() + repsSb.toString();
    }

    /**
     * 获取笔录类型
     *
     * @param caseMeeting
     * @param meetingId
     * @return
     */
    private DocumentTypeEnum getDocumentType(CaseMeeting caseMeeting, Long meetingId) {
        // Derives the record type from the meeting: MEETING_SURVEY gives INQUIRE_RECORD and
        // MEETING_MEDIATE gives MEDIATION_RECORD. The meeting is loaded by id only when no meeting
        // is passed in.
        DocumentTypeEnum resDocType = null;
        if (caseMeeting == null) {
            caseMeeting = this.caseMeetingServiceImpl.selectById(meetingId);
            AssertUtils.assertNotNull(caseMeeting, DubboResultCodeEnums.INTERNAL_ERROR, "会议信息为空");
        }
        // An unknown meetingType string makes valueOf throw IllegalArgumentException, and a null
        // one throws NullPointerException.
        switch (MeetingTypeEnum.valueOf(caseMeeting.getMeetingType())) {
            case MEETING_SURVEY:
                resDocType = DocumentTypeEnum.INQUIRE_RECORD;
                break;
            case MEETING_MEDIATE:
                resDocType = DocumentTypeEnum.MEDIATION_RECORD;
                break;
            default:
                break;
        }
        // Any other meeting type leaves resDocType null, and this assertion rejects it with
        // INTERNAL_ERROR.
        AssertUtils.assertNotNull(resDocType, DubboResultCodeEnums.INTERNAL_ERROR, "视频会议案件文书不匹配");
        return resDocType;
    }
}

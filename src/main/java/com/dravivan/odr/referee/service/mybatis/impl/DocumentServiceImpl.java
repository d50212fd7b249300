/*
 * Builds, saves and retires the documents of a mediation case, along with the member and confirmer
 * rows tied to each document. The reads (getBook, getTempBook) pick one row among the document
 * rows of a type and fill a ProtocolBookResDTO from it, or from case members and case data when no
 * row applies. saveDocument is the write path: it inserts or updates the document first so its id
 * exists, then writes dissent records, document members, confirmers and mediator helpers keyed by
 * that id, inside one transaction. Editing a published document keeps it and inserts an
 * unpublished copy, so a type can hold one published and one draft row, and deleteTempDocument
 * later clears the drafts.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediatorHelpPersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseWholeConfirmResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediatorHelpPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;
import com.dravivan.odr.referee.util.OneKeySendDocumentUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service whose generic base is typed on LawDocument; the mappers below do direct row reads
 * and writes, and the injected services do the personnel and confirmer inserts and lookups.
 */
@Service
public class DocumentServiceImpl extends BaseServiceImpl<LawDocument> implements DocumentService<LawDocument> {
    @Resource
    private LawDocumentMapper lawDocumentMapper;
    
    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;
    
    @Resource
    private LawWholeConfirmMapper lawWholeConfirmMapper;
    
    @Resource
    private LawAttachmentMapper lawAttachmentMapper;
    
    @Resource
    private LawWholeConfirmService<LawWholeConfirm> lawWholeConfirmService;
    
    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
    
    @Resource
    private LawCaseMapper lawCaseMapper;
    
    /**
     * Used only by createDocName, to number record documents by meeting.
     */
    @Resource
    private CaseMeetingService caseMeetingService;
    
    /**
     * 获取指定类型的文书
     */
    @Override
    public List<LawDocument> getPromiseByIdAndType(Long caseId, DocumentTypeEnum documentTypeEnum) {
        // The enum's name() is passed as the stored type code, so the query matches on constant
        // names such as MEDIATION_BOOK.
        return lawDocumentMapper.getPromiseByIdAndType(caseId, documentTypeEnum.name());
    }
    
    /**
     * 根据主键获取文书
     */
    @Override
    public LawDocument getDocumentById(Long id) {
        // Query by example on id plus USED status, so a row with any other status is not returned
        // for this id.
        LawDocument entity = new LawDocument();
        entity.setId(id);
        entity.setStatus(StatusEnum.USED.getCode());
        return lawDocumentMapper.selectOne(entity);
    }
    
    @Override
    public void insertCaseDocument(LawDocument lawDocument) {
        // The name is set before the insert so the stored row carries it; see createDocName for
        // the meeting-based suffix on record types.
        lawDocument.setDocName(this.createDocName(lawDocument.getLawCaseId(), lawDocument.getMeetingId(),
                lawDocument.getDocumentType()));
        int count = lawDocumentMapper.insertSelective(lawDocument);
        // A zero affected-row count fails the assertion with DATABASE_FAIL; insertDissent reads
        // the new id from the entity right after this call.
        AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
    }
    
    /**
     * 获取文书基本信息
     */
    @Override
    public ProtocolBookResDTO getBook(Long caseId, DocumentTypeEnum documentTypeEnum) {
        ProtocolBookResDTO resDTO = new ProtocolBookResDTO();
        List<CaseProtocolPersonnelResDTO> applicantList = new ArrayList<CaseProtocolPersonnelResDTO>();
        List<CaseProtocolPersonnelResDTO> respondentList = new ArrayList<CaseProtocolPersonnelResDTO>();
        List<MediatorHelpPersonResDTO> mediatorHelpPersonList = Lists.newArrayList();
        // The third argument is null, so rows of every meeting for this type come back; the branch
        // below only handles a count of one or two.
        List<LawDocument> lawDocuments = lawDocumentMapper.getDocumentByIdAndType(caseId, documentTypeEnum.name(), null);
        LawDocument lawDocument = null;
        // With exactly two rows of this type, the editable one is the unpublished draft, or the
        // first when both are published; a null send status counts as unpublished. Any other count
        // of two or more leaves the document null and falls back to case members.
        if (lawDocuments != null && lawDocuments.size() == 2) {
            // 存在2份相同类型的文件时取未发布的那份
            lawDocument = lawDocuments.stream()
                    .filter(document -> document.getSendStatus() == null
                            || DocSendStatusEnum.SEND_NO.name()
                                    .equals(document.getSendStatus()))
                    .findFirst().orElse(lawDocuments.get(0));
        } else if (lawDocuments != null && lawDocuments.size() == 1) {
            lawDocument = lawDocuments.get(0);
        }
        // 案件成员
        List<CaseProtocolPersonnelResDTO> personnelResDTOList = Lists.newArrayList();
        // No usable document: helpers come from case members of type MEDIATOR_HELP, each with
        // checkStatus false because nothing has been picked for a document yet.
        if (lawDocument == null) {
            personnelResDTOList = lawCasePersonnelService.selectCasePersonnelArray(caseId);
            List<MediatorHelpPersonResDTO> finalMediatorHelpPersonList = Lists.newArrayList();
            personnelResDTOList.forEach(e -> {
                if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(e.getCaseUserType())) {
                    finalMediatorHelpPersonList.add(new MediatorHelpPersonResDTO(String.valueOf(e.getUserId()),
                            e.getUserName(), e.getPhone(), false));
                }
            });
            mediatorHelpPersonList.addAll(finalMediatorHelpPersonList);
        } else {
            // 文书成员
            personnelResDTOList = lawCasePersonnelService.getCaseProtocolPersonnelList(caseId, lawDocument.getId());
            // Helpers are listed from the case; if none exist, the empty list created above is
            // returned as is.
            List<LawCasePersonnel> personnelList = lawCasePersonnelMapper.selectMediatorHelpPersonnel(caseId);
            if (!CollectionUtils.isEmpty(personnelList)) {
                mediatorHelpPersonList = mediatorHelpCheckStatus(personnelList, personnelResDTOList);
            }
        }
        // Split by case user type; members of any other type, such as the mediator, helpers or
        // agents, go into neither list.
        for (CaseProtocolPersonnelResDTO dto : personnelResDTOList) {
            // 申请人列表
            if (CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType())) {
                applicantList.add(dto);
            }
            // 被申请人列表
            if (CaseUserTypeEnum.RESPONDENT.name().equals(dto.getCaseUserType())) {
                respondentList.add(dto);
            }
        }
        // getBasicProtocol sets only content, caseNo and the two party lists, so the helper list
        // is added here; protocolId, sendStatus and the confirm list stay unset on this path.
        if (lawDocument == null) {
            resDTO = this.getBasicProtocol(caseId, documentTypeEnum, applicantList, respondentList);
            resDTO.setMediatorHelpPersonList(mediatorHelpPersonList);
            return resDTO;
        }
        // 获取已确认人员信息
        List<CaseWholeConfirmResDTO> caseWholeConfirmResDTOList = lawWholeConfirmMapper
                .getCaseWholeConfirmList(caseId, lawDocument.getId());
        // 塞值文书
        resDTO.setProtocolId(lawDocument.getId());
        // 文书编号
        resDTO.setCaseNo(lawDocument.getCaseNo());
        // 纠纷内容/变更内容
        resDTO.setContent(lawDocument.getContent());
        // 文书扩展内容
        resDTO.setExtendJson(lawDocument.getExtendJson());
        // 发送状态
        resDTO.setSendStatus(lawDocument.getSendStatus());
        // 申请人列表
        resDTO.setApplicantList(applicantList);
        // 被申请人列表
        resDTO.setRespondentList(respondentList);
        // 已确认过的用户信息
        resDTO.setConfirmList(caseWholeConfirmResDTOList);
        // 协助人员列表
        resDTO.setMediatorHelpPersonList(mediatorHelpPersonList);
        return resDTO;
    }
    
    /**
     * 回显协助人员列表-已选的标记为选中
     *
     * @param personnelList 案件已选协助人员列表
     * @param personnelResDTOList 缓存文书成员列表
     * @return 案件协助人员列表，在缓存文书中出现的人员checkStatus为true
     */
    public List<MediatorHelpPersonResDTO> mediatorHelpCheckStatus(List<LawCasePersonnel> personnelList,
            List<CaseProtocolPersonnelResDTO> personnelResDTOList) {
        // Every case helper is converted, then those whose id also appears among the document's
        // MEDIATOR_HELP members are marked as checked.
        List<MediatorHelpPersonResDTO> mediatorHelpPersonList = OneKeySendDocumentUtil
                .transformLawCasePersonnelList(personnelList);
        // 筛选缓存文书中的协助人员
        List<CaseProtocolPersonnelResDTO> protocolList = personnelResDTOList.stream()
                .filter(s -> CaseUserTypeEnum.MEDIATOR_HELP.name().equals(s.getCaseUserType()))
                .collect(Collectors.toList());
        mediatorHelpPersonList.forEach(e -> {
            protocolList.forEach(pro -> {
                // Ids are compared as text, because the helper DTO holds a String and the member a
                // number: member userId 1001 matches helper "1001".
                if (e.getUserId().equals(String.valueOf(pro.getUserId()))) {
                    e.setCheckStatus(true);
                }
            });
        });
        return mediatorHelpPersonList;
    }
    
    @Override
    public ProtocolBookResDTO getTempBook(Long caseId, DocumentTypeEnum documentTypeEnum) {
        ProtocolBookResDTO resDTO = new ProtocolBookResDTO();
        List<CaseProtocolPersonnelResDTO> applicantList = new ArrayList<CaseProtocolPersonnelResDTO>();
        List<CaseProtocolPersonnelResDTO> respondentList = new ArrayList<CaseProtocolPersonnelResDTO>();
        // Unlike getBook, this read prefers the published row when two exist, so it shows the
        // version the parties last received.
        List<LawDocument> lawDocumentLists = lawDocumentMapper.getDocumentByIdAndType(caseId, documentTypeEnum.name(),
                null);
        List<CaseProtocolPersonnelResDTO> personnelResDTOList = Lists.newArrayList();
        LawDocument lawDocument = null;
        if (lawDocumentLists == null || lawDocumentLists.size() < 1) {
            lawDocument = null;
        } else if (lawDocumentLists.size() == 1) {
            lawDocument = lawDocumentLists.get(0);
        } else if (lawDocumentLists.size() == 2) {
            // With two rows, findFirst().get() requires one of them to be SEND_YES; a count above
            // two leaves the document null.
            lawDocument = lawDocumentLists.stream()
                    .filter(document -> DocSendStatusEnum.SEND_YES.name().equals(document.getSendStatus()))
                    .findFirst().get();
        }
        // Without a document the parties come from case members; this method builds no helper list
        // on either path.
        if (lawDocument == null) {
            // 没有文书时从案件成员中获取
            personnelResDTOList = lawCasePersonnelService.selectCasePersonnelArray(caseId);
        } else {
            // 文书成员
            personnelResDTOList = lawCasePersonnelService.getCaseProtocolPersonnelList(caseId, lawDocument.getId());
        }
        for (CaseProtocolPersonnelResDTO dto : personnelResDTOList) {
            // 申请人列表
            if (CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType())) {
                applicantList.add(dto);
            }
            // 被申请人列表
            if (CaseUserTypeEnum.RESPONDENT.name().equals(dto.getCaseUserType())) {
                respondentList.add(dto);
            }
        }
        if (lawDocument == null) {
            // The skeleton from getBasicProtocol is returned as is, with no protocolId or confirm
            // list.
            resDTO = this.getBasicProtocol(caseId, documentTypeEnum, applicantList, respondentList);
            return resDTO;
        }
        // 获取已确认人员信息
        List<CaseWholeConfirmResDTO> caseWholeConfirmResDTOList = lawWholeConfirmMapper
                .getCaseWholeConfirmList(caseId, lawDocument.getId());
        // 塞值文书
        resDTO.setProtocolId(lawDocument.getId());
        // 文书编号
        resDTO.setCaseNo(lawDocument.getCaseNo());
        // 纠纷内容/变更内容
        resDTO.setContent(lawDocument.getContent());
        // 文书扩展内容
        resDTO.setExtendJson(lawDocument.getExtendJson());
        // 发送状态
        resDTO.setSendStatus(lawDocument.getSendStatus());
        // 申请人列表
        resDTO.setApplicantList(applicantList);
        // 被申请人列表
        resDTO.setRespondentList(respondentList);
        // 已确认过的用户信息
        resDTO.setConfirmList(caseWholeConfirmResDTOList);
        return resDTO;
    }
    
    private ProtocolBookResDTO getBasicProtocol(Long caseId, DocumentTypeEnum documentType,
            List<CaseProtocolPersonnelResDTO> applicantList, List<CaseProtocolPersonnelResDTO> respondentList) {
        // Defaults for a type that has no document yet: caseNo starts as the current year from
        // Java8DateUtils, plus the two party lists.
        ProtocolBookResDTO resDTO = new ProtocolBookResDTO();
        // Only a mediation book is prefilled with the case's dispute content; for other types
        // content is left unset.
        if (DocumentTypeEnum.MEDIATION_BOOK.equals(documentType)) {
            LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
            // 纠纷内容
            resDTO.setContent(lawCase.getDisputeContent());
        }
        // 文书编号
        resDTO.setCaseNo(Java8DateUtils.getCurrentYear());
        // 申请人列表
        resDTO.setApplicantList(applicantList);
        // 被申请人列表
        resDTO.setRespondentList(respondentList);
        return resDTO;
    }
    
    @Override
    @Transactional
    public LawDocument saveDocument(LawCase lawCase, SaveProtocolBookReqDTO dto) {
        /** 1.生成文书(先生成文书 产生了protocolId的话才能去记录各文书成员和确认人ID) */
        LawDocument lawDocument = null;
        // Set only when an edited published document is copied into a new draft; it tells
        // saveDocumentPerInfo to insert fresh member rows instead of updating the published
        // document's rows.
        Boolean hasInsert = false;
        // No protocolId means a brand-new document built from the request, stamped with the case's
        // dispute type and org name.
        if (dto.getProtocolId() == null) {
            // 1.1新增文书
            lawDocument = new LawDocument(dto);
            lawDocument.setDisputeType(lawCase.getDisputeTypeCode());
            lawDocument.setOrgName(lawCase.getOrgName());
            lawDocument.setUpdateUser(dto.getUpdateUser());
            lawDocument.setCreateUser(dto.getCreateUser());
            insertCaseDocument(lawDocument);
        } else {
            // 校验当前编辑文书是否为新版本
            lawDocument = this.getDocumentById(dto.getProtocolId());
            // Status is captured before the request is merged in, so the branches below test the
            // stored value.
            String sendStatus = lawDocument.getSendStatus();
            // 查询当前案件同类型同会议的文书
            List<LawDocument> documents = lawDocumentMapper.getDocumentByIdAndTypeAndMeetingId(lawCase.getId(),
                    dto.getDocumentType().name(), lawDocument.getMeetingId());
            // 1.2已发布的文书再编辑,因为已发布编辑时生成新的数据,所以需要校验这条文书在草稿表是否被使用
            if (DocSendStatusEnum.SEND_YES.name().equals(sendStatus) && documents.size() > 1) {
                // 说明该文书已编辑,草稿表有同类型文书且未发布
                AssertUtils.assertTrue(false, ErrorCode.DATABASE_FAIL,
                        dto.getDocumentType().getName() + "当前文书是旧文书, 请重新获取新文书");
            }
            // 1.3更新文书
            lawDocument = LawDocument.getLawDocument(lawDocument, dto);
            // Published and the only row for its meeting: the published row stays untouched and a
            // copy carrying the edits is inserted as a SEND_NO draft with no file, new timestamps
            // and USED status. Example: editing published row 10 inserts a new draft row, while
            // row 10 keeps its old content.
            if (DocSendStatusEnum.SEND_YES.name().equals(sendStatus) && documents.size() == 1) {
                // 已发布文书再编辑时新增一份未发布的文书
                lawDocument.setId(null);
                lawDocument.setFileId(null);
                lawDocument.setUpdateUser(dto.getUpdateUser());
                lawDocument.setCreateUser(dto.getCreateUser());
                lawDocument.setCreateTime(new Date());
                lawDocument.setUpdateTime(new Date());
                lawDocument.setStatus(StatusEnum.USED.getCode());
                lawDocument.setSendStatus(DocSendStatusEnum.SEND_NO.name());
                this.insertCaseDocument(lawDocument);
                // Clearing protocolId next makes steps 2 to 4 treat the draft as new: dissent
                // records are created, member lookups by the old id are skipped and no old helper
                // rows are deleted.
                hasInsert = true;
                // 后续都统一为添加
                dto.setProtocolId(null);
            } else {
                // An unpublished document is updated in place under the same id, so its existing
                // member rows keep matching it.
                lawDocument.setUpdateUser(dto.getUpdateUser());
                lawDocumentMapper.updateByPrimaryKey(lawDocument);
            }
        }
        /** 2.给调解方案增加分歧书 */
        if (DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name().equals(lawDocument.getDocumentType())) {
            // Dissent records are created only for a new scheme or a fresh draft copy; saving an
            // existing draft again leaves its dissent records unchanged.
            if (dto.getProtocolId() == null) {
                this.insertDissent(dto.getPersonnelList(), lawCase, lawDocument);
            }
        }
        /** 3.保存成员信息到案件文书相关人员表 */
        this.saveDocumentPerInfo(dto, lawDocument, hasInsert);
        // 协助人员只添加到调解书、无异议调解方案和无争议事实
        if (DocumentTypeEnum.MEDIATION_BOOK.name().equals(lawDocument.getDocumentType())
                || DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name().equals(lawDocument.getDocumentType())
                || DocumentTypeEnum.UNDISPUTED_FACT.name().equals(lawDocument.getDocumentType())) {
            /** 4、新增案件-文书相关的协助人员 */
            this.saveMediatorHelpInfo(dto.getProtocolId(), lawDocument, dto.getHelpList());
        }
        // The returned entity carries the id of the row just written, which is the new draft's id
        // in the copy case.
        return lawDocument;
    }
    
    /**
     * For a mediation scheme, writes one DISSENT_RECORD document per listed person, each with its
     * own member row and confirmer row, all keyed by that dissent document's id.
     */
    private void insertDissent(List<CaseProtocolPersonnelReqDTO> list, LawCase lawCase, LawDocument lawDocument) {
        // 代理人id list
        List<Long> agentIdList = Lists.newArrayList();
        for (CaseProtocolPersonnelReqDTO reqDTO : list) {
            /** 1.创建分歧文书 */
            LawDocument dissent = new LawDocument();
            dissent.setLawCaseId(lawCase.getId());
            dissent.setDocumentType(DocumentTypeEnum.DISSENT_RECORD.name());
            dissent.setDisputeType(lawCase.getDisputeTypeCode());
            dissent.setOrgName(lawCase.getOrgName());
            dissent.setCaseNo(lawCase.getCaseNo());
            // extendJson links each dissent record back to its scheme, for example
            // {"mediationSchemeId":42}.
            Map<String, Object> extendJson = new HashMap<String, Object>();
            extendJson.put("mediationSchemeId", lawDocument.getId());
            dissent.setExtendJson(JSONObject.toJSONString(extendJson));
            // 创建人
            dissent.setCreateUser(lawDocument.getCreateUser());
            dissent.setUpdateUser(lawDocument.getCreateUser());
            this.insertCaseDocument(dissent);
            /** 2.给分歧书赋予成员 */
            LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(reqDTO);
            lawCasePersonnel.setLawCaseId(lawCase.getId());
            // dissent.getId() is read right after insertCaseDocument, so the insert must fill the
            // generated id on the entity.
            lawCasePersonnel.setDocumentId(dissent.getId());
            lawCasePersonnel.setUpdateUser(lawDocument.getUpdateUser());
            lawCasePersonnel.setDocumentType(dissent.getDocumentType());
            lawCasePersonnel.setUserOrder(1);
            lawCasePersonnel.setCreateUser(lawDocument.getCreateUser());
            lawCasePersonnelService.insertPersonnel(lawCasePersonnel);
            /** 3.给分歧书赋予确认人 */
            LawWholeConfirm entity = new LawWholeConfirm();
            entity.setConfirmUserId(reqDTO.getUserId());
            entity.setDocumentType(dissent.getDocumentType());
            entity.setConfirmUserName(reqDTO.getUserName());
            entity.setConfirmUserType(reqDTO.getCaseUserType().name());
            entity.setLawCaseId(lawCase.getId());
            entity.setDocumentId(dissent.getId());
            entity.setCreateUser(lawDocument.getCreateUser());
            entity.setUpdateUser(lawDocument.getUpdateUser());
            lawWholeConfirmService.insertLawWholeConfirm(entity);
            // 3.给分歧书赋予代理人成员与确认人
            // 代理人列表去重
            if (reqDTO.getAgentId() != null && AgentTypeEnum.PRIVILEGE_AGENT.name().equals(reqDTO.getAgentType())
                    && !agentIdList.contains(reqDTO.getAgentId())) {
                // A PRIVILEGE_AGENT gets a dissent document of their own, once per agent id: two
                // parties sharing agent 7 produce one agent document, not two.
                agentIdList.add(reqDTO.getAgentId());
                /** 1.创建特别授权代理人分歧文书 */
                LawDocument agentDissent = new LawDocument();
                agentDissent.setLawCaseId(lawCase.getId());
                agentDissent.setDocumentType(DocumentTypeEnum.DISSENT_RECORD.name());
                agentDissent.setDisputeType(lawCase.getDisputeTypeCode());
                agentDissent.setOrgName(lawCase.getOrgName());
                agentDissent.setCaseNo(lawCase.getCaseNo());
                // Reuses the same extendJson map, so the agent's dissent record points to the same
                // scheme.
                agentDissent.setExtendJson(JSONObject.toJSONString(extendJson));
                // 创建人
                agentDissent.setCreateUser(lawDocument.getCreateUser());
                agentDissent.setUpdateUser(lawDocument.getCreateUser());
                this.insertCaseDocument(agentDissent);
                /** 2.给特别授权代理人分歧书赋予成员 */
                LawCasePersonnel agentPer = new LawCasePersonnel();
                agentPer.setLawCaseId(lawCase.getId());
                agentPer.setDocumentType(agentDissent.getDocumentType());
                agentPer.setDocumentId(agentDissent.getId());
                agentPer.setUserId(reqDTO.getAgentId());
                agentPer.setCaseUserType(reqDTO.getAgentType());
                agentPer.setUserType(UserTypeEnum.NATURAL_PERSON.name());
                agentPer.setUserName(reqDTO.getAgentName());
                agentPer.setSex(reqDTO.getAgentSex());
                agentPer.setPhone(reqDTO.getAgentPhone());
                agentPer.setIdCard(reqDTO.getAgentIdCard());
                agentPer.setUpdateUser(lawDocument.getCreateUser());
                agentPer.setUserOrder(1);
                agentPer.setCreateUser(lawDocument.getCreateUser());
                lawCasePersonnelService.insertPersonnel(agentPer);
                /** 3.分歧书赋予代理人确认人 */
                LawWholeConfirm agentConfirm = new LawWholeConfirm();
                agentConfirm.setConfirmUserId(reqDTO.getAgentId());
                agentConfirm.setDocumentType(agentDissent.getDocumentType());
                agentConfirm.setConfirmUserName(reqDTO.getAgentName());
                // The agent's confirmer row carries the represented party's case user type, while
                // the member row above carries the agent type.
                agentConfirm.setConfirmUserType(reqDTO.getCaseUserType().name());
                agentConfirm.setLawCaseId(lawCase.getId());
                agentConfirm.setDocumentId(agentDissent.getId());
                agentConfirm.setCreateUser(lawDocument.getCreateUser());
                agentConfirm.setUpdateUser(lawDocument.getCreateUser());
                lawWholeConfirmService.insertLawWholeConfirm(agentConfirm);
            }
        }
    }
    
    /**
     * 删除不使用的文书
     */
    @Override
    public void deleteTempDocument(Long caseId, String documentType, Long meetingId) {
        // Non-record types mark attachments by case, type and meeting; record types instead look
        // up the published record of that meeting and mark only its file, so nothing is marked
        // when no published record exists. Drafts are deleted afterwards in both cases.
        if (!DocumentTypeEnum.isRecord(documentType)) {
            // 更新文件表状态为已使用
            lawAttachmentMapper.updateAttachmentByCaseIdAndTypeAndMeetingId(caseId, documentType, meetingId);
        } else {
            // 查询已发布的笔录文书
            LawDocument lawDocument = new LawDocument();
            lawDocument.setStatus(StatusEnum.USED.getCode());
            lawDocument.setLawCaseId(caseId);
            lawDocument.setDocumentType(documentType);
            lawDocument.setSendStatus(DocSendStatusEnum.SEND_YES.name());
            lawDocument.setMeetingId(meetingId);
            LawDocument document = lawDocumentMapper.selectOne(lawDocument);
            if (null != document) {
                // 更新文件表状态为已使用
                lawAttachmentMapper.updateAttachmentByCaseIdAndTypeAndFileId(caseId, documentType,
                        document.getFileId());
            }
        }
        // 删除草稿文书
        lawDocumentMapper.deleteTempDocumentByCaseIdAndType(caseId, documentType, meetingId);
    }
    
    /**
     * 根据案件id 更新案件所有文书已提交
     */
    @Override
    public void updateCommitBookByCaseId(Long caseId) {
        // One mapper call covers every document of the case.
        lawDocumentMapper.updateCommitBookByCaseId(caseId);
        
    }
    
    /**
     * Writes the document's member rows and, when the document has no confirmers yet, its
     * confirmer rows; hasInsert true turns every member into a new row for the new draft.
     */
    private void saveDocumentPerInfo(SaveProtocolBookReqDTO dto, LawDocument lawDocument, Boolean hasInsert) {
        // 笔录、司法确认申请书和分歧记录不需要调解员信息
        if (!dto.getDocumentType().equals(DocumentTypeEnum.MEDIATION_RECORD)
                && !dto.getDocumentType().equals(DocumentTypeEnum.INQUIRE_RECORD)
                && !dto.getDocumentType().equals(DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK)
                && !dto.getDocumentType().equals(DocumentTypeEnum.DISSENT_RECORD)) {
            // 将案件调解员加入成员列表
            CaseProtocolPersonnelReqDTO mediator = lawCasePersonnelService.getPersonnelByCaseUserType(dto.getCaseId(),
                    CaseUserTypeEnum.MEDIATOR.name());
            // Appends the case mediator to the request's own list, so the member loop and the
            // confirmer loop below both include the mediator.
            dto.getPersonnelList().add(mediator);
        }
        for (int i = 0; i < dto.getPersonnelList().size(); i++) {
            CaseProtocolPersonnelReqDTO reqDTO = dto.getPersonnelList().get(i);
            LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(reqDTO);
            // A personnelId sent with the request names an existing member row to update.
            lawCasePersonnel.setId(reqDTO.getPersonnelId());
            lawCasePersonnel.setLawCaseId(dto.getCaseId());
            lawCasePersonnel.setDocumentId(lawDocument.getId());
            lawCasePersonnel.setUpdateUser(dto.getUpdateUser());
            lawCasePersonnel.setDocumentType(lawDocument.getDocumentType());
            // Editing without a personnelId: the row is found by document, case, user and type,
            // and a missing row fails with SOURCE_NOT_FOUND. After a draft copy protocolId is
            // null, so this lookup is skipped.
            if (dto.getProtocolId() != null && reqDTO.getPersonnelId() == null) {
                LawCasePersonnel record = new LawCasePersonnel();
                record.setDocumentId(dto.getProtocolId());
                record.setLawCaseId(dto.getCaseId());
                record.setUserId(reqDTO.getUserId());
                record.setDocumentType(dto.getDocumentType().name());
                LawCasePersonnel personnel = lawCasePersonnelMapper.selectOne(record);
                AssertUtils.assertNotNull(personnel, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件文书用户不存在");
                lawCasePersonnel.setId(personnel.getId());
            }
            
            // Rows are updated only when they have an id and no draft was inserted; after a copy
            // the ids point at the published document's rows, so a new row is inserted instead.
            if (lawCasePersonnel.getId() != null && !hasInsert) {
                lawCasePersonnelService.updatePersonnel(lawCasePersonnel);
            } else {
                // 申请人/被申请人未选择代理人时，默认使用案件成员中的代理人
                if (reqDTO.getAgentId() == null && (CaseUserTypeEnum.APPLICANT.equals(reqDTO.getCaseUserType())
                        || CaseUserTypeEnum.RESPONDENT.equals(reqDTO.getCaseUserType()))) {
                    // Parties without a chosen agent inherit the agent stored on the case member
                    // with the same name.
                    this.setDocAgentInfo(dto.getCaseId(), lawCasePersonnel);
                }
                
                // The id is cleared so the insert gets a new key instead of reusing a published
                // row's id.
                lawCasePersonnel.setId(null);
                lawCasePersonnel.setCreateUser(dto.getCreateUser());
                lawCasePersonnelService.insertPersonnel(lawCasePersonnel);
            }
        }
        // 获取案件已存在的确认人数据
        List<LawWholeConfirm> confirmList = lawWholeConfirmService
                .getMediationClerkConfirm(new LawWholeConfirm(dto.getCaseId(), lawDocument.getId()));
        // 如果还没有确认人则将成员新增为确认人
        if (confirmList == null || confirmList.isEmpty()) {
            // Confirmers are created once per document: if any exist for this case and document,
            // later saves leave them as they are even when members change. Petition agents never
            // become confirmers.
            for (CaseProtocolPersonnelReqDTO reqDTO : dto.getPersonnelList()) {
                if (CaseUserTypeEnum.PETITION_AGENT.equals(reqDTO.getCaseUserType())) {
                    // 跳过申请代理人
                    continue;
                }
                LawWholeConfirm entity = new LawWholeConfirm();
                entity.setConfirmUserId(reqDTO.getUserId());
                entity.setDocumentType(lawDocument.getDocumentType());
                // A party with a non-null userType other than NATURAL_PERSON is confirmed under
                // its corporation name; a null userType or a natural person uses the person's
                // name.
                String confirmUserName = reqDTO.getUserType() != null
                        && !UserTypeEnum.NATURAL_PERSON.name().equals(reqDTO.getUserType()) ? reqDTO.getCorporation()
                                : reqDTO.getUserName();
                entity.setConfirmUserName(confirmUserName);
                entity.setConfirmUserType(reqDTO.getCaseUserType().name());
                entity.setLawCaseId(dto.getCaseId());
                entity.setDocumentId(lawDocument.getId());
                entity.setCreateUser(dto.getCreateUser());
                entity.setUpdateUser(dto.getUpdateUser());
                confirmList.add(entity);
                lawWholeConfirmService.insertLawWholeConfirm(entity);
            }
        }
    }
    
    private void setDocAgentInfo(Long caseId, LawCasePersonnel lawCasePersonnel) {
        // Matching is by name only; the loop does not stop, so if several case members share the
        // name and have agents, the last one in the list wins.
        List<MediationCasePersonnelDTO> list = lawCasePersonnelService.getMediationCasePersonnelList(caseId);
        for (MediationCasePersonnelDTO per : list) {
            if (per.getAgentId() != null && per.getName().equals(lawCasePersonnel.getUserName())) {
                lawCasePersonnel.setAgentId(per.getAgentId());
                lawCasePersonnel.setAgentName(per.getAgentName());
                lawCasePersonnel.setAgentSex(per.getAgentSex());
                lawCasePersonnel.setAgentPhone(per.getAgentPhone());
                lawCasePersonnel.setAgentIdCard(per.getAgentIdCard());
                lawCasePersonnel.setAgentType(per.getAgentType());
            }
        }
    }
    
    private String createDocName(Long lawCaseId, Long caseMeetingId, String documentType) {
        String index = "";
        // Only mediation and inquiry records get a number suffix: the count from
        // getGreaterThanCount plus one, so a count of 2 gives the type name followed by "3". Other
        // types use the bare type name.
        if (DocumentTypeEnum.MEDIATION_RECORD.toString().equals(documentType)
                || DocumentTypeEnum.INQUIRE_RECORD.toString().equals(documentType)) {
            int count = caseMeetingService.getGreaterThanCount(lawCaseId, caseMeetingId);
            count = count + 1;
            index = String.valueOf(count);
        }
        // valueOf needs documentType to be an exact constant name; a null or unknown value throws.
        return DocumentTypeEnum.valueOf(documentType).getName() + index;
    }
    
    /**
     * 保存 案件-文书相关的协助人员表
     *
     * @param lawDocument 文书
     * @param list 协助人员列表
     */
    private void saveMediatorHelpInfo(Long protocolId, LawDocument lawDocument, List<MediatorHelpPersonReqDTO> list) {
        // 文书ID不为空，即编辑场景,先清除旧记录
        if (protocolId != null) {
            // When editing, every helper member row and helper confirmer row of this document is
            // removed first, so the new list fully replaces the old one and an empty list clears
            // them.
            LawCasePersonnel record = new LawCasePersonnel();
            record.setLawCaseId(lawDocument.getLawCaseId());
            record.setDocumentId(lawDocument.getId());
            record.setCaseUserType(CaseUserTypeEnum.MEDIATOR_HELP.name());
            lawCasePersonnelMapper.delete(record);
            
            LawWholeConfirm confirm = new LawWholeConfirm();
            confirm.setLawCaseId(lawDocument.getLawCaseId());
            confirm.setDocumentId(lawDocument.getId());
            confirm.setConfirmUserType(CaseUserTypeEnum.MEDIATOR_HELP.name());
            lawWholeConfirmMapper.delete(confirm);
        }
        
        // A null or empty list inserts nothing.
        if (!CollectionUtils.isEmpty(list)) {
            List<LawCasePersonnel> recordList = Lists.newArrayList();
            List<LawWholeConfirm> confirmList = Lists.newArrayList();
            for (int i = 0; i < list.size(); i++) {
                MediatorHelpPersonReqDTO e = list.get(i);
                // userId is text and must parse as a long, since Long.valueOf throws
                // NumberFormatException otherwise; userOrder follows list position starting at 1.
                LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(Long.valueOf(e.getUserId()), e.getUserName(),
                        e.getPhone(), lawDocument);
                lawCasePersonnel.setUserOrder(i + 1);
                recordList.add(lawCasePersonnel);
                
                LawWholeConfirm confirm = new LawWholeConfirm(Long.valueOf(e.getUserId()), e.getUserName(),
                        lawDocument);
                confirmList.add(confirm);
            }
            // Each table is filled in a single batch insert call.
            lawCasePersonnelMapper.insertList(recordList);
            lawWholeConfirmMapper.insertList(confirmList);
        }
    }
    
}

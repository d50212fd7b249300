/*
 * Stores and queries case file attachments. Lookups and the personnel update are handed straight
 * to LawAttachmentMapper. Agent authorisation files and doc-address files are inserted through the
 * inherited insertSelective, then checked for a non-zero count, and their entity id is returned.
 * Meeting attachment lists go to a separate table through LawAttachmentGzzcMapper.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentGzzcMapper;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.AttachFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LawAttachmentServiceImpl extends BaseServiceImpl<LawAttachment>
        implements LawAttachmentService<LawAttachment> {

    private static final Logger log = LoggerFactory.getLogger(LawAttachmentServiceImpl.class);

    @Resource
    private LawAttachmentGzzcMapper lawAttachmentGzzcMapper;

    @Resource
    private LawAttachmentMapper lawAttachmentMapper;

    /**
     * 注释：查询案件相关文件附件
     */
    @Override
    public ArrayList<CaseMaterialResDTO> getLawAttachmentByCaseId(Long caseId, String objectType) {
        return lawAttachmentMapper.getLawAttachmentByCaseId(caseId, objectType);
    }

    @Override
    public void updateAttachmentByCaseIdAndPersonnelId(Long caseId, Long userId) {
        lawAttachmentMapper.updateAttachmentByCaseIdAndPersonnelId(caseId, userId);
    }

    @Override
    public CaseMaterialResDTO getLawAttachmentByCaseIdAndSignAndUserId(Long caseId, String sign, String userId,
                                                                       String personId) {
        return lawAttachmentMapper.getLawAttachmentByCaseIdAndSignAndUserId(caseId, sign, userId, personId);
    }

    /**
     * 注释：新增代理人文件
     */
    @Override
    public Long insertAgentAttachment(LawCasePersonnel lawCasePersonnel, String agentFileId, String agentFileName,
                                      Long caseId, String creatorName) {
        LawAttachment lawAttachment = new LawAttachment();
        lawAttachment.setFileName(agentFileName);
        lawAttachment.setFileId(agentFileId);
        lawAttachment.setPersonnelId(lawCasePersonnel.getUserId());
        lawAttachment.setCaseUserId(lawCasePersonnel.getId());
        lawAttachment.setObjectId(caseId);
        lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
        // The constant is on the left of equals, so a null agentType is not an error and falls to
        // the general case. Any value other than PRIVILEGE_AGENT gives
        // GENERAL_AGENT_AUTHORIZE_PROXY.
        if (AgentTypeEnum.PRIVILEGE_AGENT.name().equals(lawCasePersonnel.getAgentType())) {
            lawAttachment.setSign(DocumentEvidenceTypeEnum.PRIVILEGED_AGENT_AUTHORIZE_PROXY.name());
        } else {
            lawAttachment.setSign(DocumentEvidenceTypeEnum.GENERAL_AGENT_AUTHORIZE_PROXY.name());
        }
        lawAttachment.setCreateUser(creatorName);
        lawAttachment.setUpdateUser(creatorName);
        int count = this.insertSelective(lawAttachment);
        // A count of zero makes the assertion fail with DATABASE_FAIL, so callers never get an id
        // for a row that was not written.
        AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        // The id is never set in this method, so the value returned is whatever the insert wrote
        // back into the entity.
        return lawAttachment.getId();
    }

    @Override
    public Long insertDocAddressAttachment(DocAddressReqDTO docAddressReqDTO) {
        // converterAttachment builds all the fields from the request; after the insert the same
        // count check and id read-back are done as for agent files.
        LawAttachment lawAttachment = new LawAttachment().converterAttachment(docAddressReqDTO);
        int count = this.insertSelective(lawAttachment);
        AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        return lawAttachment.getId();
    }

    @Override
    public void addAttachmentList(List<AttachFilesReqDTO> dto, Long meetingId, Long caseId) {
        List<LawAttachmentGzzc> list = Lists.newArrayList();
        LawAttachmentGzzc lawAttachment = null;
        for (AttachFilesReqDTO attachFilesReqDTO : dto) {
            lawAttachment = new LawAttachmentGzzc();
            lawAttachment.setCategoryBig(attachFilesReqDTO.getCategoryBig());
            lawAttachment.setCategoryMiddle(attachFilesReqDTO.getCategoryMiddle());
            lawAttachment.setCategorySmall(attachFilesReqDTO.getCategorySmall());
            lawAttachment.setCreateUser(attachFilesReqDTO.getUserName());
            // All rows share the caseId and meetingId passed in; the per-item objectType comes
            // from the request, not from a fixed case type.
            lawAttachment.setObjectId(caseId);
            lawAttachment.setObjectType(attachFilesReqDTO.getObjectType());
            lawAttachment.setSign(attachFilesReqDTO.getSign());
            lawAttachment.setUpdateUser(attachFilesReqDTO.getUserName());
            lawAttachment.setUpdateTime(new Date());
            lawAttachment.setStatus(StatusEnum.USED.getCode());
            lawAttachment.setPreviewUrl(attachFilesReqDTO.getPreviewUrl());
            lawAttachment.setPersonnelId(attachFilesReqDTO.getUserId());
            lawAttachment.setMeetingId(meetingId);
            lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
            lawAttachment.setFileId(attachFilesReqDTO.getFileId());
            lawAttachment.setFileName(attachFilesReqDTO.getFileName());
            // fileExt is a one-entry JSON object that maps the file id to its name, for example
            // fileId f1 with name a.pdf gives {"f1":"a.pdf"}.
            JSONObject fileExt = new JSONObject();
            fileExt.put(attachFilesReqDTO.getFileId(), attachFilesReqDTO.getFileName());
            lawAttachment.setFileExt(fileExt.toString());
            lawAttachment.setCreateTime(new Date());
            lawAttachment.setCreateUser(attachFilesReqDTO.getUserName());
            lawAttachment.setRemark(attachFilesReqDTO.getRemark());
            lawAttachmentGzzcMapper.insert(lawAttachment);
        }
    }
}

/*
 * Manages the people attached to a mediation case (parties, agents, mediators and helpers) on top
 * of a MyBatis mapper. It covers plain query and write calls, role lookups, name joining by case
 * user type, and permission checks for uploading, downloading and deleting case materials. Most
 * reads go straight to lawCasePersonnelMapper. The permission checks combine the case's personnel
 * list with the case loaded through lawCaseService, and reject the caller through AssertUtils when
 * no rule grants access. A user counts as belonging to a case when their id equals either a row's
 * userId or its agentId, and several methods build on that test.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.dto.MediatorPersonnelDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.mortbay.log.Log;
import org.springframework.stereotype.Service;

@Service
public class LawCasePersonnelServiceImpl extends BaseServiceImpl<LawCasePersonnel> implements LawCasePersonnelService<LawCasePersonnel> {

    /**
     * Used only to load the case record inside the upload, download and delete permission checks.
     */
    @Resource
    private LawCaseService lawCaseService;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Override
    public List<LawCasePersonnel> selectCasePersonnel(Long caseId) {
        return lawCasePersonnelMapper.selectCasePersonnel(caseId);
    }

    @Override
    public List<LawCasePersonnel> selectCasePersonnelWithCheckSize(Long caseId) {
        // Same query as selectCasePersonnel, but an empty result becomes a SOURCE_NOT_FOUND
        // failure, so the permission checks below can rely on at least one person row.
        List<LawCasePersonnel> result = lawCasePersonnelMapper.selectCasePersonnel(caseId);
        AssertUtils.assertFalse(result.size() <= 0,
                DubboResultCodeEnums.SOURCE_NOT_FOUND,
                "人员不存在");
        return result;
    }

    @Override
    public List<LawCasePersonnel> selectCasePersonnelList(List<Long> caseIds) {
        return lawCasePersonnelMapper.selectCasePersonnelList(caseIds);
    }

    @Override
    public void removeList(UserIdListReqDTO reqDTO) {
        //1判断要删除的userIds不为空
        if(null == reqDTO.getUserIdList() || reqDTO.getUserIdList().size()<1){
            return;
        }
        //2更新删除标识字
        lawCasePersonnelMapper.removeList(reqDTO);
    }

    @Override
    public String getAgentPhone(Long caseId, Long docId, Long agentUserId) {
        List<CaseProtocolPersonnelResDTO> personLst = lawCasePersonnelMapper.getCaseProtocolPersonnelList(caseId,docId);
        // Keeps only rows whose agentId equals agentUserId; agentUserId must be non-null because
        // equals is called on it.
        List<CaseProtocolPersonnelResDTO> perLst = personLst.stream()
                .filter(p -> agentUserId.equals(p.getAgentId())).collect(Collectors.toList());
        // When no row matches, the result is a single space rather than null or an empty string;
        // with several matches the first row in mapper order wins.
        String agentPhone = " ";
        if(!CollectionUtils.isEmpty(perLst)) {
            agentPhone = perLst.get(0).getAgentPhone();
        }
        return agentPhone;
    }

    //根据caseId 、docId、userId和agentId来获取当前用户的身份（申请人、被申请人、律师、调解委员等）
    @Override
    public String getPersonCaseUserType(Long userId, Long caseId, Long docId, String docType) {
        //拿到对应协议内涵盖仅为人员列表
        List<LawCasePersonnel> casePersonLst = lawCasePersonnelMapper.getCasePersonList(userId, caseId, docId, docType);
        // An empty result fails with INTERNAL_ERROR, so a null return only means no row matched
        // userId in either the agent or the user column.
        AssertUtils.assertFalse(CollectionUtils.isEmpty(casePersonLst)
                , DubboResultCodeEnums.INTERNAL_ERROR
                ,"案件相关人员不存在");
        //这里根据当前user信息判断其身份信息
        String caseUserType = null;
        // Agent matches are scanned first and direct user matches second, so a user who is an
        // agent on one row and a party on another gets the party's case user type. Within each
        // loop there is no break, so the last matching row wins.
        for(LawCasePersonnel per :casePersonLst){
            if (userId.equals(per.getAgentId())) {
                caseUserType = per.getAgentType();
            }
        }
        for(LawCasePersonnel per :casePersonLst){
            if (userId.equals(per.getUserId())) {
                caseUserType = per.getCaseUserType();
            }
        }
        return caseUserType;
    }

    //获取对应user对应person
    @Override
    public CaseProtocolPersonnelResDTO getCurrentPerson(CaseProtocolPersonnelResDTO currentPerson, List<CaseProtocolPersonnelResDTO> personLst, Long userId, Boolean userTypeFlag) {
        // A non-null currentPerson short-circuits the search, so callers can chain a userId lookup
        // and then an agentId lookup and keep the first hit.
        if( currentPerson!= null){
            return currentPerson;
        }
        for (CaseProtocolPersonnelResDTO personnel : personLst) {
            // userTypeFlag true compares against userId and false against agentId; the first match
            // wins, and null is returned when nothing matches.
            if(userId.equals(userTypeFlag?personnel.getUserId():personnel.getAgentId())){
               currentPerson = personnel;
               break;
            }
        }
        return currentPerson;
    }

    @Override
    public ArrayList<CaseProtocolPersonnelResDTO> selectCasePersonnelArray(Long caseId) {
        List<LawCasePersonnel> personList = this.selectCasePersonnel(caseId);
        // Each row is converted with caseProtocolPersonnelResDTOConvert and collected into an
        // ArrayList, which the declared return type requires.
        return personList.stream().map(LawCasePersonnel::caseProtocolPersonnelResDTOConvert).collect(Collectors.toCollection(ArrayList::new));
    }

    //获取协议的人员列表
    @Override
    public List<MediationCasePersonnelDTO> getCasePersonListByAgentAndDoc(Long caseId, Long documentId, String documentType, Long agentId, String agentType) {

        List<MediationCasePersonnelDTO> casePersonLst = lawCasePersonnelMapper
                .getPersonnelListByAgentAndDoc(caseId,documentId,documentType,agentId,agentType);
        Log.info("getCasePersonListByAgent casePersonLst {}",casePersonLst);
        // A null or empty mapper result is replaced by a new empty list, so callers can iterate
        // without a null check.
        if(CollectionUtils.isEmpty(casePersonLst)) return new ArrayList<>();
        return casePersonLst;
    }

    //获取代理人代表的代理列表
    @Override
    public List<MediationCasePersonnelDTO> getCasePersonListByAgent(Long caseId, Long agentId, String agentType) {

        List<MediationCasePersonnelDTO> casePersonLst = lawCasePersonnelMapper
                .getPersonnelListByAgent(caseId,agentId,agentType);
        Log.info("getCasePersonListByAgent casePersonLst {}",casePersonLst);
        // Same empty-result handling as the document-filtered variant above; getUserIdsByAgent
        // relies on this method.
        if(CollectionUtils.isEmpty(casePersonLst)) return new ArrayList<>();
        return casePersonLst;
    }

    //这里会把获取的UserId加入List中，并且过滤掉为空或为0的UserId
    @Override
    public List<Long> getUserIdsByAgent(Long caseId, Long agentId, String agentType) {
        List<Long> userIds = new ArrayList<>();
        List<MediationCasePersonnelDTO> perLst = getCasePersonListByAgent(caseId,agentId,agentType);
        Log.info("getUserIdsByAgent casePersonList {}",perLst);
        if(CollectionUtils.isEmpty(perLst)) return userIds;

        for (MediationCasePersonnelDTO per : perLst) {
            // Rows with a null or zero userId are skipped and duplicates are kept, e.g. user ids
            // [5, null, 0, 7, 5] yield [5, 7, 5].
            if(per.getUserId() == null||per.getUserId().equals(0L) ) continue;
            userIds.add(per.getUserId());
        }
        Log.info("getUserIdsByAgent userIds {}",userIds);
        return userIds;
    }

    @Override
    public LawCasePersonnelNameDTO getPersonName(List<LawCasePersonnel> personnelList, String separator) {
        // A null or blank separator falls back to a comma.
        separator = StringUtils.isBlank(separator) ? "," : separator;

        List<String> applicantName = new ArrayList<>();
        List<String> respondentName = new ArrayList<>();
        List<String> mediationName = new ArrayList<>();
        List<String> mediationHelpName = new ArrayList<>();
        List<String> mediationHelpTemName = new ArrayList<>();
        // Each person lands in at most one list, because the type is compared against five
        // distinct constants. Other types, such as agents, are ignored, and order within each list
        // follows personnelList.
        for (LawCasePersonnel lawCasePersonnel: personnelList) {
            String userName = lawCasePersonnel.getUserName();
            String caseUserType = lawCasePersonnel.getCaseUserType();
            if (CaseUserTypeEnum.RESPONDENT.toString().equals(caseUserType)) {
                respondentName.add(userName);
            }
            if (CaseUserTypeEnum.APPLICANT.toString().equals(caseUserType)) {
                applicantName.add(userName);
            }
            if (CaseUserTypeEnum.MEDIATOR.toString().equals(caseUserType)) {
                mediationName.add(userName);
            }
            if (CaseUserTypeEnum.MEDIATOR_HELP.toString().equals(caseUserType)) {
                mediationHelpName.add(userName);
            }
            if (CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString().equals(caseUserType)) {
                mediationHelpTemName.add(userName);
            }
        }
        // An empty list joins to an empty string. Guava's Joiner throws NullPointerException on a
        // null element, so matched rows need a user name. Example: applicants A and B with
        // separator ";" give "A;B".
        return new LawCasePersonnelNameDTO(
                Joiner.on(separator).join(applicantName),
                Joiner.on(separator).join(respondentName),
                Joiner.on(separator).join(mediationName),
                Joiner.on(separator).join(mediationHelpName),
                Joiner.on(separator).join(mediationHelpTemName));
    }

    @Override
    public String getPersonName(List<LawCasePersonnel> personnelList, String separator, CaseUserTypeEnum userType) {
        String name = null;
        // All five joined strings are built and one is picked; a userType outside the five cases
        // leaves the result null.
        LawCasePersonnelNameDTO nameDTO = this.getPersonName(personnelList, separator);
        switch (userType) {
            case APPLICANT:
                name = nameDTO.getApplicantName();
                break;
            case RESPONDENT:
                name = nameDTO.getRespondentName();
                break;
            case MEDIATOR:
                name = nameDTO.getMediationName();
                break;
            case MEDIATOR_HELP:
                name = nameDTO.getMediationHelpName();
                break;
            case MEDIATOR_HELP_TEMPORARY:
                name = nameDTO.getMediationHelpTemName();
                break;
        }
        return name;
    }

    @Override
    public Boolean isCasePersonnel(Long caseId, Long userId) {
        List<LawCasePersonnel> casePersonnelList = this.selectCasePersonnel(caseId);
        return this.isCasePersonnel(casePersonnelList, userId);
    }

    @Override
    public Boolean isCasePersonnel(List<LawCasePersonnel> casePersonnelList, Long userId) {
        // The id is matched against both userId and agentId, so agents count as case personnel; an
        // empty list yields false.
        return casePersonnelList.stream().anyMatch(a -> userId.equals(a.getUserId()) || userId.equals(a.getAgentId()));
    }

    /**
     * 添加或更新人员信息
     */
    @Override
    public Boolean saveOrUpdate(MediatorPersonnelDTO mediatorPersonnelDTO) {
        int count = 0;

        LawCasePersonnel law = null;
        // The string comparison acts as a null check on fromMediatorId. Only a positive id
        // triggers a lookup of that user's existing row in the case.
        if (!String.valueOf(mediatorPersonnelDTO.getFromMediatorId()).equals("null")
                && mediatorPersonnelDTO.getFromMediatorId() > 0) {
            law=this.getCasePersonnel(mediatorPersonnelDTO.getCaseId(), mediatorPersonnelDTO.getFromMediatorId());
        }
        // With no existing row (fromMediatorId null, zero or not found), a new row is inserted
        // with the requested case user type; e.g. fromMediatorId 0 always inserts.
        if (law == null) {
            LawCasePersonnel lawCasePersonnel = new LawCasePersonnel();
            lawCasePersonnel.setCaseUserType(mediatorPersonnelDTO.getCaseUserType());
            lawCasePersonnel.setCreateUser(mediatorPersonnelDTO.getUserName());
            lawCasePersonnel.setUserId(mediatorPersonnelDTO.getMediatorId());
            lawCasePersonnel.setUserName(mediatorPersonnelDTO.getMediatorName());
            lawCasePersonnel.setUpdateUser(mediatorPersonnelDTO.getUserName());
            lawCasePersonnel.setPhone(mediatorPersonnelDTO.getPhone());
            lawCasePersonnel.setLawCaseId(mediatorPersonnelDTO.getCaseId());
            count = lawCasePersonnelMapper.insertSelective(lawCasePersonnel);
        } else {
            // The existing row is reassigned to the new mediator in place and keeps its case user
            // type, so the replaced person's slot is reused instead of adding a second row.
            law.setUserId(mediatorPersonnelDTO.getMediatorId());

            law.setUserName(mediatorPersonnelDTO.getMediatorName());

            law.setPhone(mediatorPersonnelDTO.getPhone());

            law.setCreateUser(mediatorPersonnelDTO.getUserName());
            law.setUpdateUser(mediatorPersonnelDTO.getUserName());
            count = lawCasePersonnelMapper.updateByPrimaryKeySelective(law);
        }
        // True only when the mapper reports at least one affected row, on either the insert or the
        // update path.
        return count > 0;
    }


    @Override
    public Boolean delPersonnel(Long caseId, Long userId) {
        int count = 0;
        LawCasePersonnel lawPersonnel = new LawCasePersonnel();
        lawPersonnel.setLawCaseId(caseId);
        lawPersonnel.setUserId(userId);
        lawPersonnel.setStatus(StatusEnum.USED.getCode());
        // Removal is a soft delete: the matched row's status is set to DELETE. A missing row
        // returns false without any write.
        LawCasePersonnel law = this.getCasePersonnel(caseId, userId);
        if (law != null) {
            law.setStatus(StatusEnum.DELETE.getCode());
            count = lawCasePersonnelMapper.updateByPrimaryKeySelective(law);
        }
        return count > 0;
    }

    @Override
    public void checkUpload(Long userId, Long caseId) {
        Boolean uploadFlag=false;
        //获取案件相关人员
        List<LawCasePersonnel> law=this.selectCasePersonnelWithCheckSize(caseId);
        //查询案件
        LawCase lawCase = lawCaseService.selectNormal(caseId);
        // The status string must name a CaseStatusEnum constant, because valueOf throws for any
        // other value.
        String lawCaseStatus = lawCase.getLawCaseStatus();
        if (CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(lawCaseStatus))) {
            // uploadFlag is still false here, so for an ended case this assertion always fails
            // with the completed-case message.
            AssertUtils.assertTrue(uploadFlag, DubboResultCodeEnums.PARAM_ERROR, "已完成的案件不可以再上传调解材料");
        }else{
            //处理案件，判断当前用户当前案件中的身份是否可以上传材料
            uploadFlag = this.isCasePersonnel(law,userId);

            //网格员是否可以上传申请材料
            if (lawCase.getGridOperatorId() != null
                    && String.valueOf(userId).equals(lawCase.getGridOperatorId().toString())) {
                // The grid operator id is compared with the user id as text, and a match grants
                // upload even when the user is not among the case personnel.
                uploadFlag = true;
            }
            //案件创建人可以上传申请材料
            if (userId.equals(lawCase.getCreatorId())) {
                uploadFlag = true;
            }

            // Any one of the three rules (case personnel, grid operator, creator) is enough to
            // pass.
            AssertUtils.assertTrue(uploadFlag, DubboResultCodeEnums.PARAM_ERROR, "对不起，您没有上传调解材料的权限");
        }
    }

    @Override
    public void checkDownload(AttachmentListReqDTO attachmentListReqDTO) {
        Boolean downloadFlag=false;
        Long userId = attachmentListReqDTO.getUserId();
        Long caseId = attachmentListReqDTO.getCaseId();
        List<String> roles = attachmentListReqDTO.getRoles();
        // The case is loaded before the personnel check, and selectCasePersonnelWithCheckSize
        // fails for a case with no personnel even when the caller created it.
        LawCase lawCase = lawCaseService.selectNormal(caseId);
        //1查询案件的添加人员列表
        List<LawCasePersonnel> law=this.selectCasePersonnelWithCheckSize(caseId);
        //2判断是否可以下载调解材料
        downloadFlag = this.isCasePersonnel(law,userId);
        //3自己创建的案件可以下载材料 或者 ORG_MANAGE身份的可以下载调解材料
        if(userId.equals(lawCase.getCreatorId())||roles.contains(RoleTypeEnum.ORG_MANAGE.name())){
            // The case creator, or any caller holding the ORG_MANAGE role, may download regardless
            // of membership; roles must be non-null for contains.
            downloadFlag = true;
        }
        AssertUtils.assertTrue(downloadFlag, DubboResultCodeEnums.PARAM_ERROR,"对不起，您没有下载调解材料的权限");
    }


    /**
     * 删除权限验证
     */
    @Override
    public void checkDel(DelFileReqDTO delFileReqDTO,LawAttachment lawAttach) {
        Boolean delFlag=false;
        Long userId = delFileReqDTO.getUserId();
        Long caseId = delFileReqDTO.getCaseId();
        List<String> roles = delFileReqDTO.getRoles();
        List<LawCasePersonnel> law=this.selectCasePersonnelWithCheckSize(caseId);
        // Unlike the upload and download checks, the case is loaded with selectNormalNotEnd here.
        LawCase lawCase = lawCaseService.selectNormalNotEnd(caseId);
        // Rules are checked per row in order, and the first rule that fires ends the loop. So a
        // row making the user a mediator or mediator helper grants deletion before the
        // PETITION_AGENT rule can deny it. A denial only stops the scan, and rows about other
        // users match no rule, so the scan moves on.
        for (LawCasePersonnel dto : law) {
            //1当前用户如果当前案件是调解员，则可以删除
            if (null != dto.getUserId() && dto.getUserId().equals(userId)
                    && (CaseUserTypeEnum.MEDIATOR.name().equals(dto.getCaseUserType())
                        ||CaseUserTypeEnum.MEDIATOR_HELP.name().equals(dto.getCaseUserType()))) {
                delFlag = true;
                break;
            }
            //2PETITION_AGENT身份不可以删除当前案件材料
            if (null != dto.getUserId() && dto.getUserId().equals(userId) && CaseUserTypeEnum.PETITION_AGENT.name().equals(dto.getCaseUserType())) {
                delFlag = false;
                break;
            }
            //3如果当前用户不是调解员，并且是自己上传的材料，则可以删除
            if (null != dto.getUserId() && dto.getUserId().equals(userId)
                    && !CaseUserTypeEnum.MEDIATOR.name().equals(dto.getCaseUserType())
                    && lawAttach.getPersonnelId().equals(userId)) {
                delFlag = true;
                break;
            }
            //4查询如果当前用户是代理人并且，上传材料的被委托人是当前用户，则可以删除
            if(null != dto.getAgentId() && dto.getAgentId().equals(userId) && lawAttach.getPersonnelId().equals(userId)){
                delFlag = true;
                break;
            }
        }
        //5当前用户是案件的创建人且有DISPUTE_REGISTRAR角色，可以删除案件材料
        if (lawCase.getCreatorId().equals(userId)) {
            if (roles.contains(RoleTypeEnum.DISPUTE_REGISTRAR.name())) {
                delFlag = true;
            }
        }
        AssertUtils.assertTrue(delFlag, DubboResultCodeEnums.PARAM_ERROR,
                "对不起，您没有删除调解材料的权限");
    }

    /**
     * 查询协议相关人员
     */
    @Override
    public List<CaseProtocolPersonnelResDTO> getCaseProtocolPersonnelList(Long caseId, Long documentId) {
        return lawCasePersonnelMapper.getCaseProtocolPersonnelList(caseId, documentId);
    }

    @Override
    public List<CaseProtocolPersonnelResDTO> getPersonnelList(Long caseId, String documentType) {
        return lawCasePersonnelMapper.getPersonnelList(caseId, documentType);
    }


    /**
     * 添加一条人员信息
     */
    @Override
    public int insertPersonnel(LawCasePersonnel lawCasePersonnel) {
        return lawCasePersonnelMapper.insertSelective(lawCasePersonnel);
    }

    @Override
    public int insertPersonnelList(List<LawCasePersonnel> lawCasePersonnelList) {
        return lawCasePersonnelMapper.insertList(lawCasePersonnelList);
    }

    /**
     * 根据id主键进行修改
     */
    @Override
    public int updatePersonnel(LawCasePersonnel lawCasePersonnel) {
        return lawCasePersonnelMapper.updateByPrimaryKeySelective(lawCasePersonnel);
    }

    /**
     * 根据caseId查询全部对象
     */
    @Override
    public List<MediationCasePersonnelDTO> getMediationCasePersonnelList(Long caseId) {
        return this.getMediationCasePersonnelList(caseId,null);
    }
    /**
     * 根据caseId和状态查询对象
     */
    @Override
    public List<MediationCasePersonnelDTO> getMediationCasePersonnelList(Long caseId,Integer status) {
        return lawCasePersonnelMapper.getMediationCasePersonnelList(caseId,status);
    }

    @Override
    public Map<Long, List<LawCasePersonnel>> getLawCasePersonnelMap(List<LawCasePersonnel> casePersonnelList, String userType) {
        // Keeps rows of the given case user type and groups them by lawCaseId. userType must be
        // non-null, and groupingBy throws NullPointerException for a row whose lawCaseId is null.
        return casePersonnelList.stream().filter(p -> userType.equals(p.getCaseUserType())).collect(Collectors.groupingBy(LawCasePersonnel::getLawCaseId));
    }

    @Override
    public List<String> getUserList(Map<Long, List<LawCasePersonnel>> userMap, Long caseId) {
        // caseId must be a key of userMap, since get returns null for a missing key. Example:
        // after grouping mediators, getUserList(map, 12) gives the mediator names of case 12.
        return userMap.get(caseId).stream().map(LawCasePersonnel::getUserName).collect(Collectors.toList());
    }

    @Override
    public CaseProtocolPersonnelReqDTO getPersonnelByCaseUserType(Long caseId, String caseUserType) {
        return lawCasePersonnelMapper.getPersonnelByCaseUserType(caseId,caseUserType);
    }

    @Override
    public List<LawCasePersonnel> getCasePersonList(Long caseId, Long docId) {
        // Passes null userId and docType to the same mapper query that getPersonCaseUserType calls
        // with all four arguments.
        return lawCasePersonnelMapper.getCasePersonList(null,caseId,docId,null);
    }

    @Override
    public LawCasePersonnel getCasePersonnel(Long caseId, Long userId) {
        return lawCasePersonnelMapper.getCasePersonnel(caseId,userId);
    }
}

/*
 * Queries over the people attached to a case, such as parties, agents, mediators and assistant
 * mediators, and over the members of each case document. Besides generic CRUD on LawCasePersonnel,
 * it finds personnel by case, user type, user, ID card, agent and creator. removeList marks a list
 * of users as deleted. Most lookups skip deleted rows, while getMediationCasePersonnelList takes a
 * status that, when null, admits every status.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCasePersonResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * Two methods take user IDs as one comma-separated string, such as '3,8,15', rather than a list:
 * queryPersonnelList's userIds and selectLawCasePersonnelByCreateUser's citePartyId. Callers must
 * pass that form. Methods that return one record, such as getCasePersonnel and
 * getPersonnelByCaseUserType, yield null when no row matches. The agent lookups treat a null
 * agentType as any type.
 */
public interface LawCasePersonnelMapper extends Mapper<LawCasePersonnel>, MySqlMapper<LawCasePersonnel> {

    /** 案件未删除的人员，按ID */
    List<LawCasePersonnel> selectCasePersonnel(Long caseId);

    /** 案件中用户 id 在列表（逗号分隔）中的未删除人员 */
    List<LawCasePersonnel> queryPersonnelList(@Param("lawCaseId") Long lawCaseId, @Param("userIds") String userIds);

    /** 给定案件未删除的人员，按案件、ID */
    List<LawCasePersonnel> selectCasePersonnelList(@Param("caseIds") List<Long> caseIds);

    /** 案件某类型的人员，按ID */
    List<LawCasePersonnel> selectCaseUserType(@Param("caseId") Long caseId, @Param("caseUserType") String caseUserType);

    /** 案件中该用户的人员记录，没有时为 null */
    LawCasePersonnel getCasePersonnel(@Param("caseId") Long caseId, @Param("userId") Long userId);

    /** 案件某类型的第一个人员，没有时为 null */
    CaseProtocolPersonnelReqDTO getPersonnelByCaseUserType(@Param("caseId") Long caseId, @Param("caseUserType") String caseUserType);

    /** 文书的成员，documentId 为空时为案件人员，按顺序 */
    List<CaseProtocolPersonnelResDTO> getCaseProtocolPersonnelList(@Param("caseId") Long caseId, @Param("documentId") Long documentId);

    /** 案件某类型文书的成员，按顺序 */
    List<CaseProtocolPersonnelResDTO> getPersonnelList(@Param("caseId") Long caseId, @Param("documentType") String documentType);

    /** 案件（及文书）的人员，userId 为当事人或代理人；为空的条件不限 */
    List<LawCasePersonnel> getCasePersonList(@Param("userId") Long userId, @Param("caseId") Long caseId,
            @Param("documentId") Long documentId, @Param("documentType") String documentType);

    /** 案件人员，status 为空不限，按ID */
    List<MediationCasePersonnelDTO> getMediationCasePersonnelList(@Param("caseId") Long caseId, @Param("status") Integer status);

    /** 代理人所代理的案件人员，agentType 为空不限 */
    List<MediationCasePersonnelDTO> getPersonnelListByAgent(@Param("caseId") Long caseId, @Param("agentId") Long agentId,
            @Param("agentType") String agentType);

    /** 代理人在文书中所代理的成员，agentType 为空不限 */
    List<MediationCasePersonnelDTO> getPersonnelListByAgentAndDoc(@Param("caseId") Long caseId, @Param("documentId") Long documentId,
            @Param("documentType") String documentType, @Param("agentId") Long agentId, @Param("agentType") String agentType);

    /** 删除（置为已删除）案件中给定用户的人员记录 */
    int removeList(UserIdListReqDTO reqDTO);

    /** 身份证号对应的使用中案件人员 */
    List<LawCasePersonnel> selectPersonnelsByIdCard(@Param("idCard") String idCard);

    /** 重新分配时被替换的调解员，即案件当前的调解员，没有时为 null */
    MediationCasePersonnelDTO getMediatorByRedistribution(@Param("caseId") Long caseId);

    /** 案件中由某人添加的人员，排除 citePartyId（逗号分隔的用户ID）中已引用的 */
    List<LawCasePersonnel> selectLawCasePersonnelByCreateUser(@Param("caseId") Long caseId,
            @Param("citePartyId") String citePartyId, @Param("createUser") String createUser);

    /** 用户（本人）参与的使用中案件数 */
    Long countUserCase(@Param("userId") Long userId);

    /** 案件的使用中人员，不含该用户本人 */
    ArrayList<LawCasePersonResDTO> queryPersonList(@Param("caseId") Long caseId, @Param("userId") Long userId);

    /** 案件中由该用户代理的人员 */
    ArrayList<LawCasePersonResDTO> queryPersonListAgent(@Param("caseId") Long caseId, @Param("userId") Long userId);


    /** 案件的协助调解员 */
    List<LawCasePersonnel> selectMediatorHelpPersonnel(@Param("caseId") Long caseId);

    /** 案件各文书的成员 */
    List<LawCasePersonnel> selectDocumentPersonnel(@Param("caseId") Long caseId);}

/*
 * Central store for mediation cases. Generic CRUD on LawCase comes from the tk.mybatis bases. The
 * declared methods cover updates by case number, report and dashboard counts, per-mediator and
 * per-user counts, and lookups by third-party case ID. They also cover paged lists paired with
 * counts and a cascade of status updates for deletion. Deleting a case takes one call per related
 * table, from the case through its personnel, documents, attachments, progress, meetings, meeting
 * attendees and confirmations. A caller that skips one call leaves that table's rows unchanged.
 * Test organisations are kept out by passing their IDs as testOrgIds, and several per-user counts
 * return HashMaps keyed by column name.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.CountDTO;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.dto.requestdto.AnalyzeCaseReportReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListOrgsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.requestdto.QueryMediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountByAreaMothResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountOfAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProbabilityResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MapDisputeStatisticsHuaiAnResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MedResoStatisticsResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListOrgsResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkBenchResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionAgentDetailCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionCaseCountResDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.requestdto.WaitSignDocumentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitSignDocumentResDTO;
import com.dravivan.odr.referee.dto.requestdto.ManualPushAliReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MonitorCaseReqDTO;

/**
 * 案件。统计只算未删除的案件，日期条件按创建时间，起止日期都含，为空不限。
 */
public interface LawCaseMapper extends Mapper<LawCase>, MySqlMapper<LawCase> {

    /** 按案号更新案件状态、进度与更新人 */
    int updateCaseProgress(@Param("lawCaseStatus") String lawCaseStatus, @Param("caseNo") String caseNo,
            @Param("caseProgress") String caseProgress, @Param("bjrName") String bjrName);

    /** 按案号查案件：主体ID、主体名称（案号）、创建人ID，remark 为纠纷类型 */
    ProgressAddReqDTO getSubjectId(@Param("caseNo") String caseNo);

    /** 新增一条进展 */
    int addProgress(ProgressAddReqDTO dto);

    /** 新增一个附件，挂在给定主体上 */
    int addLawAttachment(@Param("dto") LawAttachmentResDTO dto, @Param("objectType") String objectType,
            @Param("objectId") Long objectId);

    /** 自 minMonth（yyyy-MM，含）起各区域每月案件数 */
    ArrayList<CaseCountByAreaMothResDTO> countByAreaMonth(@Param("minMonth") String minMonth);

    /** 各纠纷类型案件数，多的在前 */
    ArrayList<DisputeTypeResDTO> countEveryDisputeType(AnalyzeCaseReportReqDTO reqDTO);

    /**
     * Counts cases whose distributary value equals the argument, under the interface-wide date
     * rules. With countByCreatorType and countByCaseProgress it forms three single-value counts a
     * report can call once per category value and compare with countAllCase. The primitive long
     * return suits a count query, which always yields one row.
     */
    long countByDistributary(@Param("distributary") String distributary, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Counts cases of one creator type within the date range; same shape as countByDistributary,
     * so a report can loop over creator types with fixed startDate and endDate.
     */
    long countByCreatorType(@Param("creatorType") String creatorType, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Counts cases at one progress within the date range; the progress is a String here, whereas
     * countByMediatorHelpAndCaseProgress takes CaseProgressEnum.
     */
    long countByCaseProgress(@Param("caseProgress") String caseProgress, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各区域案件数，多的在前 */
    ArrayList<CaseCountOfAreaResDTO> countOfEveryArea(AnalyzeCaseReportReqDTO reqDTO);

    /** 成功率与失败率 */
    CaseProbabilityResDTO selectCaseProbability(AnalyzeCaseReportReqDTO reqDTO);

    /**
     * Total case count under the same AnalyzeCaseReportReqDTO as countEveryDisputeType,
     * countOfEveryArea and selectCaseProbability, so it can serve as the denominator when those
     * counts become shares; for example 30 cases of one type out of 120 is 25 percent.
     */
    long countAllCase(AnalyzeCaseReportReqDTO reqDTO);

    /** 各进度的案件数 */
    MapDisputeStatisticsHuaiAnResponseDTO getHuaiAnFollowProcess(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各调解员案件数，多的在前 */
    ArrayList<MedResoStatisticsResponseDTO> medResourceMedNum(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各机构案件数，多的在前 */
    ArrayList<MedResoStatisticsResponseDTO> medResourceOrgNum(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各调解员调解成功率，高的在前 */
    ArrayList<MedResoStatisticsResponseDTO> medResourceSuccessRateMedNum(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各机构调解成功率，高的在前 */
    ArrayList<MedResoStatisticsResponseDTO> medResourceSuccessRateOrgNum(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 某天（更新日期）申请司法确认的案件，不含给定（测试）机构的，按ID */
    ArrayList<JudicialCaseInfoResDTO> getMediationCaseList(@Param("dateStr") String dateStr,
            @Param("testOrgIds") List<String> testOrgIds);

    /** 给定案号中未删除且不属于给定（测试）机构的 */
    List<String> filterCaseNo(@Param("caseNoList") List<String> caseNoList, @Param("testOrgIds") List<String> testOrgIds);

    /** 文件所属案件（不属于给定测试机构）的ID，没有时为 null */
    Long checkCaseByFileId(@Param("fileId") String fileId, @Param("testOrgIds") List<String> testOrgIds);

    /** 各调解员（id）的案件数；isEnd 为 true 只计已结案（有结案时间）的，false 只计未结的，为空不限 */
    ArrayList<CountDTO> countByMediatorIdsAndEndTime(@Param("mediatorIds") List<Long> mediatorIds, @Param("isEnd") Boolean isEnd);

    /** 各用户（id）作为给定类型案件人员的案件数，isEnd 同上 */
    ArrayList<CountDTO> countLawCaseNumByUser(@Param("caseUserTypes") List<CaseUserTypeEnum> caseUserTypes,
            @Param("userIds") List<Long> userIds, @Param("isEnd") Boolean isEnd);

    /** 各调解员（id）处于给定状态的案件数 */
    ArrayList<CountDTO> countByMediatorIdsAndLawCaseStatus(@Param("mediatorIds") List<Long> mediatorIds,
            @Param("lawCaseStatus") List<String> lawCaseStatus);

    /** 用户作为给定类型案件人员（如协助调解员）、处于某进度的案件数 */
    Integer countByMediatorHelpAndCaseProgress(@Param("userId") Long userId, @Param("caseProgress") CaseProgressEnum caseProgress,
            @Param("caseUserType") CaseUserTypeEnum caseUserType);

    /** 机构区域编码以给定前缀开头、处于某进度的案件数 */
    Integer queryCaseNumByProgress(QueryMediationStatusCountReqDTO reqDTO);

    /** 案件基础信息，案件不存在（或已删除）时为 null */
    MediationCaseBaseDTO getMediationCaseBaseInfoById(Long caseId);

    /** 第三方案件ID（存于 remark）对应案件的基础信息，没有时为 null */
    MediationCaseBaseDTO selectByCiteCaseId(String citeCaseId);

    /** 第三方案件ID（存于 remark）对应的案件，多件时取最新的，没有时为 null */
    LawCase selectEntityByCiteCaseId(String citeCaseId);

    /** 案件列表，新的在前 */
    List<LawCase> listMediationInfo(MediationListDTO listDTO);

    /** 案件列表的总数 */
    Integer countMediationInfo(MediationListDTO listDTO);

    /** 各调解员调解中（START）的案件数，没有的不列 */
    ArrayList<MediationListCountResDTO> countMediatorCaseNum(@Param("mediatorIds") List<Long> mediatorIds);

    /** 用户作为给定类型案件人员的案件，新的在前 */
    List<LawCase> selectCase(@Param("userId") Long userId, @Param("caseUserType") String caseUserType);

    /** 有机构的案件（ID、机构与机构区域编码） */
    List<LawCase> queryCaseOrgAreaCodeList();

    /** 更新给定案件的机构区域编码 */
    int updateCaseList(@Param("orgAreaCode") String orgAreaCode, @Param("caseIds") List<Long> caseIds);

    /** 网格员在该机构未结的案件 */
    List<LawCase> selectGridMemberOpenCase(@Param("userId") Long userId, @Param("orgId") Long orgId);

    /** 该机构其他网格员未结的案件数，各为 {userId, caseNumber} */
    ArrayList<HashMap<String, Long>> selectGridMemberCase(@Param("userId") Long userId, @Param("orgId") Long orgId);

    /** 申请人代理人代理的案件按进度的数（待受理含申请中） */
    PetitionCaseCountResDTO getPetitionCaseCount(PetitionAgentCountReqDTO reqDTO);

    /** 申请人代理人代理的案件按纠纷类型、进度的数 */
    List<PetitionAgentDetailCountResDTO> getPetitionAgentDetailCount(PetitionAgentCountReqDTO reqDTO);

    /** 各调解员（id）调解中的案件数（num） */
    ArrayList<CountDTO> countByMediatorId();

    /** 各机构（id）调解中的案件数（num） */
    ArrayList<CountDTO> countByOrgId();

    /** 各调解员调解中的案件数，键 userId、caseNum；没有案件的调解员不在其中 */
    List<HashMap<String, Long>> getUserMediationCase(@Param("userIds") List<Long> userIds);

    /** 网格员创建的、处于给定状态的案件数 */
    Integer countGridOperatorCaseNum(@Param("userId") Long userId, @Param("caseStatus") List<String> caseStatus);

    /** 有信息同步单位的案件数 */
    Integer countMediationInfoOrgs(MediationListOrgsReqDTO reqDTO);

    /** 一页有信息同步单位的案件，新的在前 */
    List<MediationListOrgsResDTO> listMediationInfoOrgs(MediationListOrgsReqDTO reqDTO);

    /** 案件置为给定状态（删除） */
    int deleteCase(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件人员置为给定状态 */
    int deleteCasePerson(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件文书置为给定状态 */
    int deleteCaseDoc(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件附件置为给定状态 */
    int deleteCaseAttachment(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件进展置为给定状态 */
    int deleteCaseProgress(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件会议置为给定状态 */
    int deleteCaseMeeting(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件会议的参会人员置为给定状态 */
    int deleteCaseMeetingPer(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 案件文书确认记录置为给定状态 */
    int deleteCaseConfirm(@Param("status") Integer status, @Param("caseId") Long caseId, @Param("updateUser") String updateUser);

    /** 调解员名下使用中案件按进度的数量 */
    WorkBenchResDTO workbenchCount(@Param("userId") Long userId);


    /** 用户待签署文书的案件：已发送（承诺书、分歧记录不需发送）而用户尚未确认的文书，按案件汇总，最新的案件在前 */
    ArrayList<WaitSignDocumentResDTO> getWaitSignDocumentList(WaitSignDocumentReqDTO reqDTO);

    /** 用户有待签署文书的案件数 */
    Integer countWaitSignDocumentList(WaitSignDocumentReqDTO reqDTO);


    /** 要手动推送到阿里的案件：给定的案件，或结案时间在区间内的案件（为空不限） */
    ArrayList<LawCase> selectForAli(ManualPushAliReqDTO reqDTO);

    /** 案件监控：满足监控条件的案件 */
    List<LawCase> queryMonitorList(MonitorCaseReqDTO reqDTO);}

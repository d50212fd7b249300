package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseStatistics;
import com.dravivan.odr.referee.dto.hszy.AcceptCaseInfoDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoListReqDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoResDTO;
import com.dravivan.odr.referee.dto.hszy.CountDTO;
import com.dravivan.odr.referee.dto.hszy.LawCaseStatisticsDTO;
import com.dravivan.odr.referee.dto.requestdto.DateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeSubjectStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediateStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OrgCaseStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DateAreaCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseEveryDayResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationAssistStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsApplicantRoleResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsAreaCaseCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsCountDateResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsDisputeTypeAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsMediateResultResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsOrgAreaResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 案件统计。案件只算未删除的；areaCode 为地区编码前缀，日期按案件创建时间，起止都含，为空不限；
 * cutLength 为子地区编码长度，按它截取机构区域编码分组。
 */
public interface LawCaseStatisticsMapper extends Mapper<LawCaseStatistics>, MySqlMapper<LawCaseStatistics> {

    /** 已统计的每天案件数（law_case_statistics），每天一条 */
    List<LawCaseEveryDayResDTO> queryBeforeDayStatisticsList(@Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 每天各纠纷类型、各机构区域的案件数，不含给定（测试）机构的案件 */
    List<LawCaseEveryDayResDTO> everyDayTaskStatisticsList(@Param("startDate") String startDate,
            @Param("endDate") String endDate, @Param("orgIdsList") List<String> orgIdsList);

    /** 地区内的案件数 */
    Integer lawCaseCount(@Param("areaCode") String areaCode);

    /** 地区内每天的案件数（取自 law_case_statistics），按日期 */
    List<StatisticsCountDateResDTO> lawCaseStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 地区内各纠纷类型的案件数、转诉讼数、司法确认数 */
    List<DisputeStatisticsResDTO> lawCaseAlltatisticsList(DisputePlatMapStatisticsReqDTO reqDTO);

    /** 地区内调解成功数 caseSuccessCount 与失败数 caseFailCount */
    Map<String, Object> lawCaseSuccessAndFailCount(DisputePlatMapStatisticsReqDTO reqDTO);

    /** 各子地区各纠纷类型的案件数 */
    List<StatisticsDisputeTypeAreaResDTO> disputeTypeAreaStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 阿里来源（origin 以 ALI 开头）的案件，各子地区各纠纷类型的数量 */
    List<StatisticsDisputeTypeAreaResDTO> disputeTypeALiStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 各子地区各机构的案件数 */
    List<StatisticsOrgAreaResDTO> orgAreaStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 给定各机构的案件数，多的在前 */
    ArrayList<StatisticsOrgAreaResDTO> queryOrgCaseCount(OrgCaseStatisticsReqDTO reqDTO);

    /** 各纠纷类型的案件数，多的在前 */
    ArrayList<DisputeTypeResDTO> queryDisputeTypeCount(DisputeSubjectStatisticsReqDTO reqDTO);

    /** 每天各子地区的案件数 */
    ArrayList<DateAreaCountResDTO> dateAreaCountStatistics(DisputeStatisticsReqDTO reqDTO);

    /** 各子地区的案件数、调解成功与失败数 */
    List<StatisticsAreaCaseCountResDTO> areaCaseCount(DisputeStatisticsReqDTO reqDTO);

    /** 各类申请人（用户类型）的案件数 */
    List<StatisticsApplicantRoleResDTO> applicantRoleCount(DisputeStatisticsReqDTO reqDTO);

    /** 地区内各调解员的案件数 */
    List<MediateStatisticsResDTO> mediaterStatusStatistics(DisputeStatisticsReqDTO reqDTO);

    /** 各调解结果（案件进度）的案件数 */
    List<StatisticsMediateResultResDTO> mediateResultStatistics(DisputeStatisticsReqDTO reqDTO);

    /** 各调解员的案件数，多的在前 */
    ArrayList<MediateStatisticsResDTO> caseStatisticsByMediator(MediateStatisticsReqDTO reqDTO);

    /** 各调解机构的案件数，多的在前 */
    ArrayList<MediateStatisticsResDTO> caseStatisticsByOrgId(MediateStatisticsReqDTO reqDTO);

    /** 各协助调解员（案件人员 MEDIATOR_HELP）的案件数，多的在前 */
    ArrayList<MediationAssistStatisticsResDTO> caseAssistStatisticsByMediatorHelpId(MediateStatisticsReqDTO reqDTO);

    /** 日期内（按创建日期）的案件数；queryStatus 为 end 只计已结案的，notEnd 只计未结的 */
    Integer queryCaseListByDateCount(CaseInfoListReqDTO reqDTO);

    /** 日期内的案件，新的在前，分页 */
    ArrayList<CaseInfoResDTO> queryCaseListByDate(CaseInfoListReqDTO reqDTO);

    /** 日期内的案件ID */
    ArrayList<Long> queryCaseIdListByDate(CaseInfoListReqDTO reqDTO);

    /** 每天新增的案件数，name 为 yyyy-MM-dd */
    ArrayList<CountDTO> queryCaseDispute(DateReqDTO reqDTO);

    /** 每天受理（调解开始）的案件数，name 为 yyyy-MM-dd */
    ArrayList<CountDTO> queryCaseProgress(DateReqDTO reqDTO);

    /** 日期内最新受理的十件案件 */
    ArrayList<AcceptCaseInfoDTO> queryAcceptCaseTop10(DateReqDTO reqDTO);

    /** 日期内新增案件中调解成功与失败的数量 */
    LawCaseStatisticsDTO queryLawCaseStatistics(DateReqDTO reqDTO);

    /** 给定案件中已受理（有受理进展）的案件ID */
    ArrayList<Long> queryLawCaseProgressAcceptStatistics(DateReqDTO reqDTO);

    /** 给定案件中有转移进展的案件ID */
    ArrayList<Long> queryLawCaseProgressTransferStatistics(DateReqDTO reqDTO);

    /** 日期内新增案件各纠纷类型的数量，多的在前 */
    ArrayList<CountDTO> queryCaseDisputeStatistics(DateReqDTO reqDTO);

    /** 日期内新增案件当事人各性别的人数 */
    ArrayList<CountDTO> queryCaseUserSexStatistics(DateReqDTO reqDTO);

    /** 日期内新增案件当事人的年龄（按身份证号出生日期） */
    ArrayList<Integer> queryCaseUserAgeStatistics(DateReqDTO reqDTO);
}

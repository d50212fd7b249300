package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseStatistics;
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
}

package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.AnalyzeCaseReportReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountByAreaMothResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountOfAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProbabilityResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MapDisputeStatisticsHuaiAnResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MedResoStatisticsResponseDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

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

    long countByDistributary(@Param("distributary") String distributary, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    long countByCreatorType(@Param("creatorType") String creatorType, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    long countByCaseProgress(@Param("caseProgress") String caseProgress, @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /** 各区域案件数，多的在前 */
    ArrayList<CaseCountOfAreaResDTO> countOfEveryArea(AnalyzeCaseReportReqDTO reqDTO);

    /** 成功率与失败率 */
    CaseProbabilityResDTO selectCaseProbability(AnalyzeCaseReportReqDTO reqDTO);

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
}

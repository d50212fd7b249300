/*
 * Serves the referee statistics remote API by combining local case counts from
 * LawCaseStatisticsMapper with dispute counts from the consultancy service, area data from the
 * area service and dictionary entries from the user service. Most area-based methods first pass
 * the request through dispose, which looks up the area and its children, records the area level,
 * cut length and code list on the request, and truncates the area code to a prefix the mapper
 * queries use. After the mapper calls, recoverAreaCode pads the returned area codes back to full
 * length. Failures inside each try block are caught and returned as DubboResult errors instead of
 * being thrown. A scheduled entry point fills the daily case statistics table by inserting only
 * dates that are not already stored.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.areas.api.AreaServiceApi;
import com.dravivan.odr.areas.api.dto.AreasInfoDTO;
import com.dravivan.odr.areas.api.dto.requestdto.AreaReqDTO;
import com.dravivan.odr.areas.api.dto.responsedto.AreasResDTO;
import com.dravivan.odr.consultancy.api.DisputesStatisticsApi;
import com.dravivan.odr.consultancy.dto.requestdto.DisputeInfoStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.requestdto.PlatMapStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.response.StatisticsInfoCountDateResDTO;
import com.dravivan.odr.referee.api.StatementStatisticsApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.ClassUtil;
import com.dravivan.odr.referee.dao.mapper.LawCaseStatisticsMapper;
import com.dravivan.odr.referee.domain.entity.LawCaseStatistics;
import com.dravivan.odr.referee.dto.AreaCodeDTO;
import com.dravivan.odr.referee.dto.DisputeAreaDTO;
import com.dravivan.odr.referee.dto.PlatMapStatisticsDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeSubjectStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediateStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OrgCaseStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DateAreaCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.DictionaryInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesSubjectStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseEveryDayResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationAssistStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.PlatMapStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsAreaCaseCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsCountDateResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsDisputeTypeAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsOrgAreaResDTO;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.dravivan.odr.user.api.DictionaryServiceApi;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.DictionaryReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DictionaryResDTO;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class StatementStatisticsApiServiceImpl implements StatementStatisticsApi {

    private static final Logger log = LoggerFactory.getLogger(StatementStatisticsApiServiceImpl.class);

    /**
     * Source of the DISPUTE_TYPE and PETITION_DISPUTE_TYPE dictionary entries that name the
     * dispute types in the type statistics responses.
     */
    @Resource
    private DictionaryServiceApi dictionaryServiceApi;


    /**
     * Local dictionary lookup; everyDayTaskStatisticsList reads LAW_CASE_INIT_DATE from it when
     * the statistics table is still empty.
     */
    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private LawCaseStatisticsMapper lawCaseStatisticsMapper;

    /**
     * Used by dispose to fetch an area by its code and its child areas by parent code.
     */
    @Resource
    private AreaServiceApi areaServiceApi;

    /**
     * Remote consultancy statistics; its dispute counts are combined with local case counts.
     */
    @Resource
    private DisputesStatisticsApi disputesStatisticsApi;

    /**
     * Supplies the test organisation ids that are passed to the daily statistics query.
     */
    @Resource
    private UserDubboService userDubboService;

    /**
     * dispose compares child area names with this value to skip a single placeholder child level,
     * or to drop such children when there are several.
     */
    private static final String MUNICIPAL_DISTRICT = "市辖区";

    //地区代码长度
    private static final int AREA_CODE_LENGTH = 12;
    //省级比较用的地区代码长度
    private static final int PROVINCE_AREA_CODE_LENGTH = 10;
    //地区代码后缀
    private static final char AREA_CODE_SUFFIX = '0';

    /**
     * 地区代码层级的长度map
     * key: 1-省级，2-地级，3-区县级，4-乡镇级，5-村级
     * value: 2,4,6,9,12 地区代码长度
     */
    Map<Integer, Integer> levelLengthMaps = new ImmutableMap.Builder<Integer, Integer>()
        .put(1, 2)
        .put(2, 4)
        .put(3, 6)
        .put(4, 9)
        .put(5, 12).build();

    /**
     * 调解统计数据
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> disputeStatisticsData(DisputeStatisticsReqDTO reqDTO) {
        return DubboResultBuilder.error("咨询调解统计失败");
    }


    /**
     * 定时任务每天的案件统计
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public DubboResult everyDayTaskStatisticsList(String startDate, String endDate) {
        try {
            List<String> orgIdsList = userDubboService.getTestOrgIdsList();

            // An empty statistics table means this is the first run, so counting starts from the
            // configured initial date instead of the caller's startDate.
            int count = lawCaseStatisticsMapper.selectCount(new LawCaseStatistics());
            if (count == 0) {
                String initDate = dictionaryService.getDictionaryValue("LAW_CASE_INIT_DATE");
                // When the dictionary has no LAW_CASE_INIT_DATE, the caller's startDate is kept.
                if(Objects.nonNull(initDate)){
                    startDate = initDate;
                }
            }
            List<LawCaseEveryDayResDTO> oldList = lawCaseStatisticsMapper.queryBeforeDayStatisticsList(startDate, endDate);
            // Keys are the dates already stored in the range. Collectors.toMap throws on two rows
            // with the same happenDate, and the catch block then returns an error.
            Map<String,Integer> map = oldList.stream().collect(Collectors.toMap(LawCaseEveryDayResDTO::getHappenDate,LawCaseEveryDayResDTO::getNum));
            List<LawCaseEveryDayResDTO> newList =  lawCaseStatisticsMapper.everyDayTaskStatisticsList(startDate, endDate, orgIdsList);

            // Only dates missing from the existing rows are inserted. For example, if the stored
            // dates are D1 and D2 and the new rows are D1, D2 and D3, only D3 is written.
            List<LawCaseEveryDayResDTO> addList = newList.stream().filter(dto->!map.containsKey(dto.getHappenDate())).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(addList)){
                List<LawCaseStatistics> statisticsList = addList.stream().map(dto ->new LawCaseStatistics(dto)).collect(Collectors.toList());
                //每2000条切片，分多次插入
                List<List<LawCaseStatistics>> partitions = Lists.partition(statisticsList, 2000);
                for (List<LawCaseStatistics> ls : partitions) {
                    lawCaseStatisticsMapper.insertList(ls);
                }
            }

        } catch (Exception e) {
            log.error("everyDayStatisticsList fail  : startDate: {}, endtDate: {}, msg: {} ", startDate, endDate, "定时任务每天的分类调解案件数量统计");
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "定时任务每天的分类调解案件数量统计");
        }
        return DubboResultBuilder.success();
    }


    /**
     * 分类调解案件数量统计
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> disputeCountAndLawCaseCount(DisputeStatisticsReqDTO reqDTO) {
        try {

            // Trailing zeros are stripped down to the area level's length so the code works as a
            // prefix. For example, "320100000000" becomes "3201". This step throws when areaCode is null.
            reqDTO.setAreaCode(areaCodePrefix(reqDTO.getAreaCode()));

            DisputeStatisticsResDTO resDTO = new DisputeStatisticsResDTO();
            // The same prefix is used for both the remote dispute count and the local counts, so
            // both totals cover the same area.
            DubboResult<Integer> dubboResult = disputesStatisticsApi.disputeCountByAreaCode(reqDTO.getAreaCode());
            AssertUtils.assertTrue(dubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷统计数量失败");
            Integer disputeCount = dubboResult.getData();
            Integer lawCaseCount = lawCaseStatisticsMapper.lawCaseCount(reqDTO.getAreaCode());
            // Both counts are unboxed here. A null from either source throws NullPointerException,
            // which the catch turns into DATABASE_FAIL.
            resDTO.setAllNum(disputeCount + lawCaseCount);
            resDTO.setDisputeCount(disputeCount);
            resDTO.setLawCaseCount(lawCaseCount);
            //统计法案数量
            resDTO.setLawCaseStatisticsList(lawCaseStatisticsMapper.lawCaseStatisticsList(reqDTO));

            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("disputeCountAndLawCaseCount fail  : params: {} ", reqDTO);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }

    @Override
    public DubboResult<PlatMapStatisticsResDTO> platMapStatistics(DisputePlatMapStatisticsReqDTO reqDTO) {
        PlatMapStatisticsResDTO resDTO = new PlatMapStatisticsResDTO();
        try {
            // Only the dates are forwarded, so the dispute count is not split by area.
            PlatMapStatisticsReqDTO param = new PlatMapStatisticsReqDTO(reqDTO.getStartDate(), reqDTO.getEndDate());

            DubboResult<Integer> dubboResult = disputesStatisticsApi.platMapDisputeCountStatisticsListByType(param);
            AssertUtils.assertTrue(dubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷统计数量失败");
            Integer disputeCount = dubboResult.getData();
            resDTO.setDisputeCount(disputeCount);

            List<PlatMapStatisticsDTO> platMaps = Lists.newArrayList();

            for (AreaCodeDTO areaInfo : reqDTO.getAreaCodeList()) {
                PlatMapStatisticsDTO dto = new PlatMapStatisticsDTO();
                dto.setAreaCode(areaInfo.getAreaCode());
                // Each area is cut to the prefix length of its own level. For example,
                // "320100000000" at level 2 becomes "3201". reqDTO is overwritten on each pass, so
                // after the loop it holds the last area's prefix.
                reqDTO.setAreaCode(areaInfo.getAreaCode().substring(0, levelLengthMaps.get(areaInfo.getLevel())));
                List<DisputeStatisticsResDTO> resDTOS = lawCaseStatisticsMapper.lawCaseAlltatisticsList(reqDTO);
                // The map must contain caseSuccessCount and caseFailCount. A missing key or null
                // value makes toString throw, and the whole call then returns an error.
                Map<String, Object> successAndFailCountMap = lawCaseStatisticsMapper.lawCaseSuccessAndFailCount(reqDTO);
                // The law case, suit and judicial counts are sums over every row the mapper
                // returns for this prefix.
                dto.setLawCaseCount(resDTOS.stream().mapToInt(DisputeStatisticsResDTO::getLawCaseCount).sum());
                dto.setCaseSuccessCount(Integer.valueOf(successAndFailCountMap.get("caseSuccessCount").toString()));
                dto.setCaseFailCount(Integer.valueOf(successAndFailCountMap.get("caseFailCount").toString()));
                dto.setSuitCount(resDTOS.stream().mapToInt(DisputeStatisticsResDTO::getSuitCount).sum());
                dto.setJudicialCount(resDTOS.stream().mapToInt(DisputeStatisticsResDTO::getJudicialCount).sum());
                platMaps.add(dto);
            }
            resDTO.setPlatMapStatisticsList(platMaps);
            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("platMapStatistics fail  : params: {} ", reqDTO);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }


    /**
     * 分类调解案件list统计
     *
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> disputeListAndLawCaseList(DisputeStatisticsReqDTO reqDTO) {
        DisputeStatisticsResDTO resDTO = new DisputeStatisticsResDTO();

        // dispose runs before the try block, so an area lookup failure here is thrown to the
        // caller and not returned as an error result.
        dispose(reqDTO);

        try {
            //分类调解案件list统计
            resDTO.setLawCaseStatisticsList(lawCaseStatisticsMapper.lawCaseStatisticsList(reqDTO));
            // The area code passed here is the prefix that dispose set, not the caller's full
            // code.
            DubboResult<ArrayList<StatisticsInfoCountDateResDTO>> arrayListDubboResult = disputesStatisticsApi.disputeCountStatisticsList(new DisputeInfoStatisticsReqDTO(reqDTO.getAreaCode(),reqDTO.getStartDate(),reqDTO.getEndDate(),null));
            AssertUtils.assertTrue(arrayListDubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "按日期统计咨询数量失败");
            ArrayList<StatisticsInfoCountDateResDTO> list = arrayListDubboResult.getData();
            // CollectionUtils.isEmpty treats null and empty the same way, so the response always
            // carries a non-null dispute list.
            if(!CollectionUtils.isEmpty(list)){
                List<StatisticsCountDateResDTO> resDTOList = list.stream().map(a->new StatisticsCountDateResDTO(a.getNum(),a.getDateTime())).collect(Collectors.toList());
                resDTO.setDisputeStatisticsList(resDTOList);
            }else{
                resDTO.setDisputeStatisticsList(Lists.newArrayList());
            }
           return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("disputeListAndLawCaseList fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }


    /**
     * 分类调解数量 - 按地区统计
     *
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> disputeTypeAreaStatisticsList(DisputeStatisticsReqDTO reqDTO) {
        try {
            DisputeStatisticsResDTO resDTO = dispose(reqDTO);
            List<StatisticsDisputeTypeAreaResDTO> resList = lawCaseStatisticsMapper.disputeTypeAreaStatisticsList(reqDTO);
            // recoverAreaCode reads the level and prefix that dispose stored on reqDTO, so it must
            // run after dispose.
            resList = recoverAreaCode(resList, "orgAreaCode", reqDTO);
            resDTO.setDisputeTypeAreaStatisticsList(resList);
            DictionaryReqDTO dic = new DictionaryReqDTO();
            dic.setParentCode("DISPUTE_TYPE");
            DubboResult<DictionaryResDTO> dictionaryInfo = dictionaryServiceApi.searchDictionaryInfo(dic);
            AssertUtils.assertTrue(dictionaryInfo.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷类型字典数据查询失败");
            // The dictionary codes and names are returned in the order the dictionary service
            // gives them.
            List<DictionaryInfoDTO> data = dictionaryInfo.getData().getData();

            List<DictionaryInfoResDTO> dicRes = data.stream().map(d->new DictionaryInfoResDTO(d.getCode(),d.getName())).collect(Collectors.toList());
            resDTO.setDisputeTypeList(dicRes);

            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("disputeTypeAreaStatisticsList fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }

    /**
     * 机构 - 按地区统计
     *
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> orgAreaStatisticsList(DisputeStatisticsReqDTO reqDTO) {
        try {
            DisputeStatisticsResDTO resDTO = dispose(reqDTO);
            List<StatisticsOrgAreaResDTO> resList = lawCaseStatisticsMapper.orgAreaStatisticsList(reqDTO);
            resList = recoverAreaCode(resList, "orgAreaCode", reqDTO);
            resDTO.setOrgAreaStatisticsList(resList);
            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("orgAreaStatisticsList fail  : params: {} ", reqDTO);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }


    /**
     * 去掉地区代码末尾的0，保留到所在层级的长度
     */
    private String areaCodePrefix(String areaCode) {
        String prefix = areaCode.replaceAll("0+$", "");
        if (prefix.isEmpty()) {
            return prefix;
        }
        for (Integer length : levelLengthMaps.values()) {
            // Math.min stops the substring from running past a short input. For example, "32015"
            // has a 5-digit prefix that matches length 6, and the result is "32015".
            if (length >= prefix.length()) {
                return areaCode.substring(0, Math.min(length, areaCode.length()));
            }
        }
        // Reached only when more than 12 significant digits remain, so the stripped value is
        // returned as it is.
        return prefix;
    }

    /**
     * 将截取过的地区代码恢复为完整的地区代码
     *
     * @param <T>
     * @param resList
     * @param areaCodeNameInTClass
     * @param reqDTO
     * @return
     */
    private <T> List<T> recoverAreaCode(List<T> resList, String areaCodeNameInTClass, DisputeStatisticsReqDTO reqDTO) {
        String areaCode = reqDTO.getAreaCode();
        resList.forEach(dto -> {

                    String dtoAreaCode = (String) ClassUtil.getFieldValueByFieldName(areaCodeNameInTClass, dto);

                    // The 10-digit comparison matches the province's own row whether the mapper
                    // returned it as "32" or as a longer zero-padded code.
                    if (reqDTO.getAreaCodeLevel() == 1 && StringUtils.rightPad(areaCode, PROVINCE_AREA_CODE_LENGTH, AREA_CODE_SUFFIX).equals(StringUtils.rightPad(dtoAreaCode, PROVINCE_AREA_CODE_LENGTH, AREA_CODE_SUFFIX))) {
                        ClassUtil.setFieldValueByFieldName(dto, areaCodeNameInTClass, StringUtils.rightPad(dtoAreaCode, PROVINCE_AREA_CODE_LENGTH, AREA_CODE_SUFFIX));
                    } else {
                        ClassUtil.setFieldValueByFieldName(dto, areaCodeNameInTClass, StringUtils.rightPad(dtoAreaCode, AREA_CODE_LENGTH, AREA_CODE_SUFFIX));
                    }
                }
        );
        return resList;


    }

    /**
     * 处理地区信息
     *
     * @param reqDTO
     */
    private DisputeStatisticsResDTO dispose(DisputeStatisticsReqDTO reqDTO) {

        DisputeStatisticsResDTO resDTO = new DisputeStatisticsResDTO();

        String areaCode = reqDTO.getAreaCode();


        AreaReqDTO area = new AreaReqDTO();
        area.setCode(areaCode);
        AreaReqDTO areaSub = new AreaReqDTO();
        areaSub.setParentCode(areaCode);
        List<String> areaCodeList = Lists.newArrayList();
        DubboResult<AreasResDTO> areaDubboResult = areaServiceApi.searchAreasInfo(area);
        AssertUtils.assertTrue(areaDubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷统计查询地址失败");
        // The children are found by parent code. These results decide the list and the cut length
        // used to group query results by child area.
        DubboResult<AreasResDTO> areaSubDubboResult = areaServiceApi.searchAreasInfo(areaSub);
        AssertUtils.assertTrue(areaSubDubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷统计查询地址失败");

        List<AreasInfoDTO> areaDubboList = areaDubboResult.getData().getData();
        List<AreasInfoDTO> areaSubDubboList = areaSubDubboResult.getData().getData();
        //当子区域只有一个市辖区时，直接查下一级
        if (areaSubDubboList.size() == 1) {
            AreasInfoDTO dto = areaSubDubboList.get(0);
            if (MUNICIPAL_DISTRICT.equals(dto.getName())) {
                areaSub.setParentCode(dto.getCode());
                areaSubDubboResult = areaServiceApi.searchAreasInfo(areaSub);
                areaSubDubboList = areaSubDubboResult.getData().getData();
            }
        } else if (areaSubDubboList.size() > 1) {
            // With several children, entries with the placeholder name are dropped so they do not
            // appear as separate areas.
            areaSubDubboList = areaSubDubboList.stream().filter(a -> !MUNICIPAL_DISTRICT.equals(a.getName())).collect(Collectors.toList());
        }

        // If the area is not found, areaCodeLevel is left unset and the level check below fails on
        // the empty list.
        if (areaDubboList.size() > 0) {
            resDTO.setAreaName(areaDubboList.get(0).getName());
            reqDTO.setAreaCodeLevel(areaDubboList.get(0).getLevel());
        }

        if (!areaSubDubboList.isEmpty()) {
            // Children are appended after the area itself, so index 0 stays the requested area for
            // the level check below.
            areaDubboList.addAll(areaSubDubboList);
            //获取子区域的地址级别，根据地址级别截取地址code位数
            Integer level = areaSubDubboList.get(0).getLevel();
            // All children are assumed to share the first child's level when the cut length is
            // chosen.
            Integer cutLength = levelLengthMaps.get(level);
            reqDTO.setCutLength(cutLength);
        }

        // A village has no children to group by, so the full 12-digit code is used as the cut
        // length.
        if (areaDubboList.get(0).getLevel() == 5) {
            reqDTO.setCutLength(12);
        }

        // The codes and names reported to the client are the same list that goes into
        // reqDTO.areaCodeList.
        List<DisputeAreaDTO> areaList = areaDubboList.stream().map(areasDubbo -> new DisputeAreaDTO(areasDubbo.getCode(), areasDubbo.getName())).collect(Collectors.toList());
        resDTO.setDisputeAreaList(areaList);

        areaCodeList = areaList.stream().map(DisputeAreaDTO::getAreaCode).collect(Collectors.toList());
        reqDTO.setAreaCodeList(areaCodeList);

        //当前级的代码
        areaCode = areaCode.substring(0, levelLengthMaps.get(reqDTO.getAreaCodeLevel()));
        reqDTO.setAreaCode(areaCode);
        log.info("dispose -> resDTO: {}", JSON.toJSONString(resDTO));
        return resDTO;
    }

    /**
     * 获取机构的纠纷调解数量
     *
     * @param reqDTO 请求参数
     * @return 机构纠纷调解数量
     */
    @Override
    public DubboResult<ArrayList<StatisticsOrgAreaResDTO>> queryOrgCaseCount(OrgCaseStatisticsReqDTO reqDTO) {

        try {
            return DubboResultBuilder.success(lawCaseStatisticsMapper.queryOrgCaseCount(reqDTO));
        } catch (Exception e) {
            log.error("queryOrgCaseCount fail  : params: {} ", reqDTO, e);
            e.printStackTrace();
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "机构的纠纷调解数量");
        }
    }

    /**
     * 纠纷类型数量统计
     *
     * @param reqDTO 请求参数
     * @return 各纠纷类型数量
     */
    @Override
    public DubboResult<ArrayList<DisputeTypeResDTO>> queryDisputeTypeCount(DisputeSubjectStatisticsReqDTO reqDTO) {

        try {
            ArrayList<DisputeTypeResDTO> list = lawCaseStatisticsMapper.queryDisputeTypeCount(reqDTO);
            return DubboResultBuilder.success(list);
        } catch (Exception e) {
            log.error("queryDisputeTypeCount fail  : params: {} ", reqDTO, e);
            e.printStackTrace();
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "纠纷类型统计失败");
        }
    }



    /**
     * 分类调解数量 - 按地区统计 - ALi
     *
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<DisputeStatisticsResDTO> disputeTypeAreaStatisticsList2(DisputeStatisticsReqDTO reqDTO) {
        try {
            DisputeStatisticsResDTO resDTO = dispose(reqDTO);
            List<StatisticsDisputeTypeAreaResDTO> resList = lawCaseStatisticsMapper.disputeTypeAreaStatisticsList(reqDTO);
            // This list is returned with the codes as the mapper gives them; only resList goes
            // through recoverAreaCode.
            List<StatisticsDisputeTypeAreaResDTO> aLiList = lawCaseStatisticsMapper.disputeTypeALiStatisticsList(reqDTO);
            log.info("disputeTypeAreaStatisticsList2: {}",JSON.toJSONString(resList));
            log.info("aLiList: {}", JSON.toJSONString(aLiList));

            resList = recoverAreaCode(resList, "orgAreaCode", reqDTO);
            resDTO.setDisputeTypeAreaStatisticsList(resList);
            resDTO.setALiList(aLiList);

            List<String> codes = Arrays.asList("DISPUTE_TYPE","PETITION_DISPUTE_TYPE");
            DubboResult<DictionaryResDTO> dictionaryInfo = dictionaryServiceApi.getDictionaryByParentCode(codes);
            AssertUtils.assertTrue(dictionaryInfo.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷类型字典数据查询失败");
            List<DictionaryInfoDTO> allTypes = dictionaryInfo.getData().getData();
            // The two dictionary groups are merged into one code-to-name map. A code that appears
            // in both groups makes toMap throw, and the call then returns an error.
            Map<String,String> typeMap = allTypes.stream().collect(Collectors.toMap(DictionaryInfoDTO::getCode,DictionaryInfoDTO::getName));

            // The ordering query gets only the date range, so the type order reflects all areas
            // and not just the requested one.
            ArrayList<DisputeTypeResDTO> orderTypeList = lawCaseStatisticsMapper.queryDisputeTypeCount(new DisputeSubjectStatisticsReqDTO(reqDTO.getStartDate(), reqDTO.getEndDate()));
            // A counted code that is not in either dictionary group gets a null name.
            List<DictionaryInfoResDTO> dicRes = orderTypeList.stream().map(d->new DictionaryInfoResDTO(d.getDisputeCode(),typeMap.get(d.getDisputeCode()))).collect(Collectors.toList());

            List<String> orderCodes = dicRes.stream().map(DictionaryInfoResDTO::getCode).collect(Collectors.toList());
            //把未统计到的纠纷类型追加到列表末尾
            allTypes.stream().map(d->new DictionaryInfoResDTO(d.getCode(),d.getName())).filter(dic->!orderCodes.contains(dic.getCode())).peek(dic->dicRes.add(dic)).count();

            resDTO.setDisputeTypeList(dicRes);
            log.info("resDTO: {}", JSON.toJSONString(resDTO));
            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("disputeTypeAreaStatisticsList2 fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "咨询调解统计失败");
        }
    }

    /**
     * 纠纷专题分析统计
     *
     * @param reqDTO dto
     * @return res
     */
    @Override
    public DubboResult<DisputesSubjectStatisticsResDTO> disputesSubjectStatistics(DisputeStatisticsReqDTO reqDTO) {
        DisputesSubjectStatisticsResDTO resDTO = new DisputesSubjectStatisticsResDTO();
        // The caller's original code is saved before dispose truncates reqDTO.areaCode, and the
        // per-date total rows are labelled with this saved value.
        String areaCode = reqDTO.getAreaCode();
        try {
            dispose(reqDTO);

            //按日期、地区统计数量
            ArrayList<DateAreaCountResDTO> list = lawCaseStatisticsMapper.dateAreaCountStatistics(reqDTO);

            // The per-date sum covers every row, including any row for the current area itself.
            Map<String, Integer> map = list.stream().collect(Collectors.groupingBy(DateAreaCountResDTO::getDateTime, Collectors.summingInt(DateAreaCountResDTO::getNum)));
            //排除当前地区本身，子地区代码补全为完整长度
            List<DateAreaCountResDTO> dtoList = list.stream().filter(dto -> !StringUtils.rightPad(reqDTO.getAreaCode(), AREA_CODE_LENGTH, AREA_CODE_SUFFIX).equals(StringUtils.rightPad(dto.getAreaCode(), AREA_CODE_LENGTH, AREA_CODE_SUFFIX))).map(dto -> {
                        dto.setAreaCode(StringUtils.rightPad(dto.getAreaCode(), AREA_CODE_LENGTH, AREA_CODE_SUFFIX));
                        return dto;
                    }
            ).collect(Collectors.toList());

            //补充当前地区每天的合计
            map.forEach((key, val) -> {
                // For example, child rows (D, "320102", 2) and (D, "320104", 5) give the added row
                // (7, D, original code).
                dtoList.add(new DateAreaCountResDTO(val, key, areaCode));
            });

            // Sorting by date and then code places each date's rows together. A zero-padded parent
            // code such as "320100000000" sorts before its children.
            dtoList.sort(Comparator.comparing(DateAreaCountResDTO::getDateTime).thenComparing(DateAreaCountResDTO::getAreaCode));
            resDTO.setDateAreaCountList(dtoList);
            //根据地区不同划分案件所属的类型及其数量
            List<StatisticsAreaCaseCountResDTO> resList = lawCaseStatisticsMapper.areaCaseCount(reqDTO);
            // The per-area case counts get the same code padding as the other area statistics.
            resList = recoverAreaCode(resList, "orgAreaCode", reqDTO);

            resDTO.setAreaCaseCountList(resList);
            //纠纷申请人角色统计
            resDTO.setStatisticsApplicantRoleList(lawCaseStatisticsMapper.applicantRoleCount(reqDTO));
            //调解员调解案件统计
            resDTO.setStatisticsAreaCaseCount(lawCaseStatisticsMapper.mediaterStatusStatistics(reqDTO));
            //法案调解结果分布图列表
            resDTO.setMediateResultStatistics(lawCaseStatisticsMapper.mediateResultStatistics(reqDTO));

            return DubboResultBuilder.success(resDTO);
        } catch (Exception e) {
            log.error("纠纷专题统计 disputesSubjectStatistics fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "纠纷专题分析统计失败");
        }
    }


    /**
     * 调解员案件统计
     *
     * @return res
     */
    @Override
    public DubboResult<ArrayList<MediateStatisticsResDTO>> caseStatisticsByMediator(MediateStatisticsReqDTO reqDTO) {
        try {
            return DubboResultBuilder.success(lawCaseStatisticsMapper.caseStatisticsByMediator(reqDTO));
        } catch (Exception e) {
            log.error("调解员案件统计 caseStatisticsByMediator fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "#mediator案件统计失败".replace("#mediator", CaseCommonUtil.setAreaMediatorName()));
        }
    }

    @Override
    public DubboResult<ArrayList<MediateStatisticsResDTO>> caseStatisticsByOrgId(MediateStatisticsReqDTO reqDTO) {
        try {
            return DubboResultBuilder.success(lawCaseStatisticsMapper.caseStatisticsByOrgId(reqDTO));
        } catch (Exception e) {
            log.error("调解员案件统计 caseStatisticsByMediator fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "调解机构案件统计失败");
        }
    }


    @Override
    public DubboResult<ArrayList<MediationAssistStatisticsResDTO>> caseAssistStatisticsByMediatorHelpId(MediateStatisticsReqDTO reqDTO) {

        try {
            return DubboResultBuilder.success(lawCaseStatisticsMapper.caseAssistStatisticsByMediatorHelpId(reqDTO));
        } catch (Exception e) {
            log.error("调解业绩协助调解员统计 caseAssistStatisticsByMediatorHelpId fail  : params: {} ", reqDTO, e);
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "#mediator案件统计失败".replace("#mediator", CaseCommonUtil.setAreaMediatorName()));
        }
    }

}

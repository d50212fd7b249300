/*
 * Builds a dispute status message for one case and hands it to DisputeToAliProducerImpl for the
 * message queue, but only when the running app is zhengzhouodr. disputePush loads the case
 * summary, its personnel and its progress rows. packageData then turns the case's street code into
 * a numeric oid, using area remarks fetched from AreaServiceApi, before the DTO is assembled. A
 * different app name or a malformed ALI origin ends the call without sending. A missing case, a
 * failed area lookup or an unmapped street fails an assertion instead.
 */
package com.dravivan.odr.referee.service.dubbo.ali;

import com.alibaba.fastjson.JSON;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.areas.api.AreaServiceApi;
import com.dravivan.odr.areas.api.dto.AreasInfoDTO;
import com.dravivan.odr.areas.api.dto.base.DubboBaseObject;
import com.dravivan.odr.areas.api.dto.requestdto.AreaReqDTO;
import com.dravivan.odr.areas.api.dto.responsedto.AreasResDTO;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliPersonRequestDTO;
import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.enums.AliCaseStatusEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.producer.impl.DisputeToAliProducerImpl;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AliApiServiceImpl implements AliApiService {

    private static final Logger log = LoggerFactory.getLogger(AliApiServiceImpl.class);

    @Resource
    LawCaseMapper lawCaseMapper;
    @Resource
    LawProgressService lawProgressService;
    @Resource
    LawCasePersonnelMapper lawCasePersonnelMapper;
    @Resource
    DisputeToAliProducerImpl disputeToAliProducerImpl;

    @Resource
    private AreaServiceApi areaServiceApi;

    /**
     * 阿里纠纷状态推送
     * @param caseId
     * @param aliCaseStatusEnum
     */
    @Override
    public void disputePush(Long caseId, AliCaseStatusEnum aliCaseStatusEnum) {
        // The enum name is lowercased, but the context app name is compared as is, so only an
        // exact lowercase "zhengzhouodr" passes.
        String zhengzhouodr = AppNameEnums.ZHENGZHOUODR.toString().toLowerCase();
        if (!zhengzhouodr.equals(AppNameContextHolder.getAppName())) {
            //指定是 服务 'zhengzhouodr' 的项目，才可以推送阿里纠纷状态推送
            return;
        }

        MediationCaseBaseDTO cases = lawCaseMapper.getMediationCaseBaseInfoById(caseId);
        AssertUtils.assertNotNull(cases, ErrorCode.CASE_NOT_EXIST, "案件不存在");
        log.info("disputePush -> cases: {}", JSON.toJSONString(cases));

        String origin = cases.getOrigin();
        log.info("disputePush -> origin: {}", origin);

        String disputeCode = null;
        // Origins starting with ALI must split on '-' into exactly three parts, otherwise nothing
        // is sent: "ALI1-a-b" passes, while "ALI1-a" returns early. Other origins skip this check.
        if (origin.startsWith("ALI")) {
            if (origin.split("-").length != 3) {
                log.info("push.to.ali..........第3方案件状态数据有误............");
                return;
            }
            // The first segment becomes disputeCode, for example "ALI1" from "ALI1-a-b".
            disputeCode = origin.split("-")[0];
            log.info("push.to.ali..........第3方案件唯一标识 disputeCode: {} ............", disputeCode);
        }

        List<LawCasePersonnel> lawCasePersons = lawCasePersonnelMapper.selectCasePersonnel(caseId);
        List<LawProgress> progressList = lawProgressService.listLawProgress(SubjectTypeEnum.LAW_CASE_TYPE.name(), caseId);
        // Progress rows are sorted in place by ascending id before being packed.
        progressList.sort(Comparator.comparingLong(BaseObject::getId));
        log.info("disputePush -> progressList: {}", JSON.toJSONString(progressList));

        DisputeToAliRequestDTO requestDTO = packageData(cases, lawCasePersons, progressList);
        // The pushed status comes from the caller's enum name and is set after packing.
        requestDTO.setStatus(aliCaseStatusEnum.getName());
        log.info("disputePush -> requestDTO: {}", JSON.toJSONString(requestDTO));

        /**
         * 纠纷状态信息发送到mq
         */
        disputeToAliProducerImpl.sendDisputeToAliMsg(requestDTO);

    }

    private DisputeToAliRequestDTO packageData(MediationCaseBaseDTO cases, List<LawCasePersonnel> lawCasePersons, List<LawProgress> progressList) {
        // Personnel are converted first, independently of the area lookup below.
        List<DisputeToAliPersonRequestDTO> person = DisputeToAliPersonRequestDTO.packAliDisputePush(lawCasePersons);

        //查询地区配置，按街道code取第3方地区id
        log.info("push.to.ali.caseId: {} ...........", cases.getId());

        AreaReqDTO areaReqDTO = new AreaReqDTO();
        // Areas are fetched under a fixed parent code, with one remote call per push.
        areaReqDTO.setParentCode("410102000000");
        DubboResult<AreasResDTO> areaDubboResult = areaServiceApi.searchAreasInfo(areaReqDTO);
        log.info("disputePush -> areaDubboResult: {}", JSON.toJSONString(areaDubboResult));
        AssertUtils.assertTrue(areaDubboResult.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "纠纷统计查询地址失败");

        // The payload is cast to AreasResDTO, and its inner list is read.
        List<AreasInfoDTO> areaDubboList = ((AreasResDTO) areaDubboResult.getData()).getData();
        // Only areas with a non-blank remark enter the map from area code to remark. Two such
        // areas sharing a code make toMap throw IllegalStateException.
        Map<String, String> areaMap = areaDubboList.stream().filter(a -> StringUtils.isNotBlank(a.getRemark()))
                .collect(Collectors.toMap(AreasInfoDTO::getCode, DubboBaseObject::getRemark));

        log.info("disputePush -> areaMap: {}", JSON.toJSONString(areaMap));

        String addrName = cases.getStreetName();
        log.info("cases.getAreaCode: {}, cases.getStreetName: {}", cases.getAreaCode(), cases.getStreetName());

        // The value 3488 is the fallback oid when the case has no street name. Note that the blank
        // test is on the street name, while the lookup uses the street code. With a street name, a
        // mapped remark of "1234" yields 1234, a non-numeric remark makes parseInt throw
        // NumberFormatException, and an unmapped code fails with ILLEGAL_PARAMETER.
        int oid = 3488;
        if (StringUtils.isBlank(addrName)) {
            log.info("案件无街道信息,属于中原区");
        } else if (areaMap.containsKey(cases.getStreetCode())) {
            oid = Integer.parseInt(areaMap.get(cases.getStreetCode()));
        } else {
            log.info("packageData...没有配置第3方的地区code, cases: areaName:{}, streetName: {} ", cases.getAreaName(), cases.getStreetName());
            AssertUtils.assertTrue(false, APIResultCodeEnums.ILLEGAL_PARAMETER, "没有配置第3方的地区code");
        }

        log.info("push.to.ali.packageData: oid: {} ...........", oid);

        // Case data, personnel, sorted progress and oid are combined into the request DTO;
        // disputePush fills in its status afterwards.
        return DisputeToAliRequestDTO.packAliDisputePush(cases, person, progressList, oid);
    }


}

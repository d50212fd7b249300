/*
 * Pushes organizations, mediators and closed mediation cases to an external mediation court
 * platform through ThirdMediationUtil, as a scheduled job. thirdCourtDataPush first loads the
 * platform URL, secret key and account from the THIRD_COURT dictionary into instance fields, then
 * pushes organizations, mediators and cases in that order. Each push answered with code 0 records
 * a ThirdCourtPlatform row that maps the local id to the remote id, tagged by type. Later runs use
 * these rows to skip records already pushed, and later steps use them to find remote ids. The
 * organization push also caches the court code in Redis under THIRT_CODE, keyed by organization
 * id, and the mediator and case pushes read that cache, so a mediator or case is only sent once
 * its organization has been pushed.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.document.dto.requestdto.DocPersonnelReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;
import com.dravivan.odr.document.dto.responsedto.DocPersonnelResDTO;
import com.dravivan.odr.document.dto.responsedto.DocWholeConfirmResDTO;
import com.dravivan.odr.referee.api.ThirdCourtTaskApi;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.enums.ThirdCourtEnums;
import com.dravivan.odr.referee.converdto.ThirdCourtPlatformConvert;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.domain.entity.ThirdCourtPlatform;
import com.dravivan.odr.referee.dto.requestdto.SaveMediationForOpenReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveOrganizationReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ZaltaNexCodeResDTO;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.service.backend.document.DocumentBackendService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.dravivan.odr.referee.service.mybatis.ThirdCourtPlatformService;
import com.dravivan.odr.referee.util.DossierWordUtil;
import com.dravivan.odr.referee.util.ThirdMediationUtil;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.UserRoleInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 人民调解法院数据推送定时任务
 */

@Service
public class ThirdCourtTaskApiServiceImpl implements ThirdCourtTaskApi {

    private static final Logger log = LoggerFactory.getLogger(ThirdCourtTaskApiServiceImpl.class);

    @Resource
    private ThirdCourtPlatformService thirdCourtPlatformService;
    @Resource
    private ThirdMediationUtil thirdMediationUtil;
    @Resource
    private RedisService redisService;
    @Resource
    private ServicePersonService servicePersonService;
    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;
    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;
    @Resource
    private UserDubboService userDubboService;
    @Resource
    private DocumentBackendService documentService;
    @Resource
    private DossierWordUtil dossierWordUtil;
    @Resource
    private FileStorageApi fileStorageApi;
    @Resource
    private DictionaryService dictionaryService;

    /**
     * Holds the config values that getData fills in (secret key, URL and account, from dictionary
     * codes ZALTANEX_SECREKEY, ZALTANEX_URL and ZALTANEX_ACCOUT); all three are passed on every
     * remote call and stay null until getData finds them.
     */
    private String thirdSecretKey;

    private String thirdUrl;

    private String account;

    /**
     * 获取人民法院调解配置
     *
     * @return
     */
    public String getData() {

        // Scans all THIRD_COURT entries and fills in a field only when its code is present, so an
        // entry missing from a later run leaves the value read on an earlier run in place.
        List<DictionaryInfoDTO> list = dictionaryService.searchDictionaryInfo("THIRD_COURT", null);
        // With no entries at all the fields are left untouched, and thirdCourtDataPush then sees
        // whatever they held before.
        if (list.size() == 0) {
            log.info("获取人民调解法院配置为空");
            return null;
        }
        for (DictionaryInfoDTO dictionaryInfoDTO : list) {
            if (dictionaryInfoDTO.getCode().equals("ZALTANEX_URL")) {
                thirdUrl = dictionaryInfoDTO.getValue();
            }
            if (dictionaryInfoDTO.getCode().equals("ZALTANEX_SECREKEY")) {
                thirdSecretKey = dictionaryInfoDTO.getValue();
            }
            if (dictionaryInfoDTO.getCode().equals("ZALTANEX_ACCOUT")) {
                account = dictionaryInfoDTO.getValue();
            }
        }
        // Always returns null; callers read the fields, not the return value.
        return null;
    }


    /**
     * 新增人民法院配置组织
     *
     * @param dto
     */
    @Override
    public void saveOrganization(SaveOrganizationReqDTO dto) {
        // Sends the converted organization with the current config fields, so getData must have
        // run first or null config values are sent.
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = thirdMediationUtil.saveOrganization(ThirdCourtPlatformConvert.
                mapOrganizationConvert(dto), thirdUrl, thirdSecretKey, account);
        // A null response is rejected through AssertUtils with FAIL_DATABASE, so nothing is
        // stored.
        AssertUtils.assertNotNull(zaltaNexCodeResponseDTO, APIResultCodeEnums.FAIL_DATABASE, "请求第三方法院组织信息为空");
        System.out.println();
        // Only code 0 stores a mapping; with any other code no row is written, so the organization
        // is not filtered out and is pushed again on the next run.
        if (zaltaNexCodeResponseDTO.getCode() == 0) {
            // The mapping keeps the local organization id, the court code and remote id returned
            // by the platform, and the ORGANIZATION_TYPE tag.
            ThirdCourtPlatform thirdCourtPlatform = ThirdCourtPlatformConvert.
                    addThirdCourtPlatform(0, dto.getPlatformOrgId(), (long) zaltaNexCodeResponseDTO.getCourtCode(), zaltaNexCodeResponseDTO.getId(), ThirdCourtEnums.ORGANIZATION_TYPE.name());
            thirdCourtPlatformService.insertSelective(thirdCourtPlatform);
            // Caches the returned court code as a string keyed by local organization id;
            // queryMediator and userCase read it back and parse it with Integer.valueOf.
            redisService.set(RefereeRedisKeyEnum.THIRT_CODE, dto.getPlatformOrgId().toString(), String.valueOf(zaltaNexCodeResponseDTO.getCourtCode()));
        }

    }

    /**
     * 新增人民法院调解员
     *
     * @param dto
     */
    @Override
    public void saveMediator(SaveMediatorReqDTO dto) {
        // Same flow as saveOrganization for a mediator, except that no Redis entry is written.
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = thirdMediationUtil.saveMediator(ThirdCourtPlatformConvert.
                mapMediatorConvert(dto), thirdUrl, thirdSecretKey, account);
        AssertUtils.assertNotNull(zaltaNexCodeResponseDTO, APIResultCodeEnums.FAIL_DATABASE, "请求第三方法院调解员为空");
        if (zaltaNexCodeResponseDTO.getCode() == 0) {
            // The mapping is tagged MEDIATOR_TYPR and keyed by the local mediator id.
            ThirdCourtPlatform thirdCourtPlatform = ThirdCourtPlatformConvert.
                    addThirdCourtPlatform(0, dto.getPlatformMediatorId(), (long) zaltaNexCodeResponseDTO.getCourtCode(), zaltaNexCodeResponseDTO.getId(), ThirdCourtEnums.MEDIATOR_TYPR.name());
            thirdCourtPlatformService.insertSelective(thirdCourtPlatform);
        }

    }

    /**
     * 新增人民法院已结案件
     *
     * @param dto
     */
    @Override
    public void saveMediationForOpen(SaveMediationForOpenReqDTO dto) {
        // Same flow for a closed case; the response's court code is ignored here.
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = thirdMediationUtil.saveMediationForOpen(ThirdCourtPlatformConvert.
                mediationForOpenConvert(dto), thirdUrl, thirdSecretKey, account);
        AssertUtils.assertNotNull(zaltaNexCodeResponseDTO, APIResultCodeEnums.FAIL_DATABASE, "请求第三方法院推送案件为空");
        if (zaltaNexCodeResponseDTO.getCode() == 0) {
            // The court code stored in the mapping comes from the request dto, narrowed with
            // intValue and then widened to long, rather than from the response.
            ThirdCourtPlatform thirdCourtPlatform = ThirdCourtPlatformConvert.
                    addThirdCourtPlatform(0, dto.getCaseId(), (long) dto.getCourtCode().intValue(), zaltaNexCodeResponseDTO.getId(), ThirdCourtEnums.CASE_TYPE.name());
            thirdCourtPlatformService.insertSelective(thirdCourtPlatform);
        }

    }

    /**
     * 推送机构信息
     *
     * @return
     */
    public Boolean queryOrganization() {
        try {
            // Existing organization mappings, used below to skip organizations that were already
            // pushed.
            List<ThirdCourtPlatform> list = thirdCourtPlatformService.queryList(ThirdCourtEnums.ORGANIZATION_TYPE.name());
            BackstageOrganizationListReqDTO req = new BackstageOrganizationListReqDTO();
            req.setPageIndex(1);
            req.setPageSize(100);
            // 查询机构列表
            PageInfo<BackstageOrganizationResDTO> result = servicePersonService.queryOrganization(req);
            // A null page ends the run with false before anything is pushed.
            if (Objects.isNull(result)) {
                log.info("没有机构信息");
                return false;
            }
            List<BackstageOrganizationResDTO> organizationList = result.getList();
            // Records that already have a platform mapping of this type are filtered out, unless
            // deleted, so each organization is pushed at most once; only the first page of 100
            // organizations is examined per run.
            if (list.size() > 0) {
                organizationList = organizationList.stream().filter(item -> StatusEnum.DELETE.getCode().equals(item.getStatus()) || !list.stream().map(e -> e.getPlatformId())
                        .collect(Collectors.toList()).contains(item.getOrgId())).collect(Collectors.toList());
            }
            // Returns false when the filter leaves nothing to push or delete.
            if (organizationList.size() == 0) {
                log.info("没有机构信息");
                return false;
            }
            for (BackstageOrganizationResDTO organization : organizationList) {
                // Deleted organizations are kept by the filter even when already mapped, so that
                // the deletion can be sent to the platform; an organization with no mapping is a
                // no-op in delOrg.
                if (organization.getStatus().equals(StatusEnum.DELETE.getCode())) {
                    delOrg(organization);
                    continue;
                }
                // An organization missing its address, area code, phone or code is skipped and is
                // tried again on a later run.
                if (Objects.isNull(organization.getDetailedAddress()) || Objects.isNull(organization.getAreaCode())
                        || Objects.isNull(organization.getContactPhone()) || Objects.isNull(organization.getCode())) {
                    log.info("请完善机构请求参数");
                    continue;
                }
                //推送机构信息
                this.saveOrganization(ThirdCourtPlatformConvert.getSaveOrganizationRequestDTO(organization));
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed and true is still returned, so true only means
            // the run ended, not that every organization was pushed.
            log.error("调度机构信息异常", e);
        }
        return true;
    }

    /**
     * 机构删除
     *
     * @param organization
     */
    public void delOrg(BackstageOrganizationResDTO organization) {
        // Finds the organization's mapping by local id and type; with no mapping, nothing is sent.
        ThirdCourtPlatform thirdCourtPlatform = thirdCourtPlatformService.getThirdCourtPlatform(organization.getOrgId(),
                ThirdCourtEnums.ORGANIZATION_TYPE.name());
        if (Objects.nonNull(thirdCourtPlatform)) {
            // The delete request identifies the organization by the stored remote court code and
            // remote id, not by the local id.
            ZaltaNexCodeResDTO result = thirdMediationUtil.delOrg(ThirdCourtPlatformConvert.
                    delOrgMap(String.valueOf(thirdCourtPlatform.getThirdCourtCode()), thirdCourtPlatform.getThirdId()), thirdUrl, thirdSecretKey, account);
            // The mapping is marked DELETE only on code 0; after a null or failed response its
            // status is unchanged and the delete is tried again on a later run.
            if (result != null && result.getCode() == 0) {
                thirdCourtPlatform.setStatus(StatusEnum.DELETE.getCode());
                thirdCourtPlatformService.updateSelective(thirdCourtPlatform);
            }
        }
    }

    /**
     * 推送调解员信息
     *
     * @return
     */
    public Boolean queryMediator() {
        try {
            // Existing mediator mappings, used to skip mediators that were already pushed.
            List<ThirdCourtPlatform> list = thirdCourtPlatformService.queryList(ThirdCourtEnums.MEDIATOR_TYPR.name());
            BackstageUserListReqDTO dto = new BackstageUserListReqDTO();
            dto.setPageIndex(1);
            // Only the first page of up to 1000 users with the MEDIATOR role is examined per run.
            dto.setPageSize(1000);
            dto.setRoleType(MeetingUserTypeEnum.MEDIATOR.name());
            // 查询用户列表信息
            PageInfo<BackstageUserInfoResDTO> mediatorInfoList = userDubboService.listBackstageUser(dto);
            if (Objects.isNull(mediatorInfoList)) {
                log.info("查询不到调解员信息");
                return false;
            }
            List<BackstageUserInfoResDTO> listRelat = mediatorInfoList.getList();
            // Users that already have a mediator mapping are filtered out, unless deleted, so each
            // is pushed at most once.
            if (list.size() > 0) {
                listRelat = listRelat.stream().filter(item -> StatusEnum.DELETE.getCode().equals(item.getStatus()) || !list.stream().map(e -> e.getPlatformId())
                        .collect(Collectors.toList()).contains(item.getUserId())).collect(Collectors.toList());
            }
            if (listRelat.size() == 0) {
                log.info("调解员的数据没有需要推送");
                return false;
            }
            for (BackstageUserInfoResDTO userDetailDTO : listRelat) {
                // Deleted users go to delMediator instead of being pushed, mirroring the
                // organization flow.
                if (userDetailDTO.getStatus().equals(StatusEnum.DELETE.getCode())) {
                    delMediator(userDetailDTO);
                    continue;
                }
                // Users without any role entries cannot be tied to an organization, so they are
                // skipped.
                if (Objects.isNull(userDetailDTO.getUserRole()) || userDetailDTO.getUserRole().size() == 0) {
                    continue;
                }
                //获取用户的用户真实地址
                BackstageUserInfoResDTO userAddress = userDubboService.searchBackstageUser(userDetailDTO.getUserId());
                if (Objects.isNull(userAddress) || userAddress.getUserAddress().size() == 0) {
                    log.info("请完善调解员地址请求参数");
                    continue;
                }
                //获取法院的编号
                List<Long> longs = userDetailDTO.getUserRole().stream().filter(type ->
                        type.getOrganizationId() != null).map(UserRoleInfoDTO::getOrganizationId).collect(Collectors.toList());
                if (longs.size() == 0) {
                    log.info("请完善调解员请求参数");
                    continue;
                }

                // Court code cached by saveOrganization; it is null when that organization has not
                // been pushed yet, which makes the check below skip the mediator.
                String thirtCode = (String) redisService.get(RefereeRedisKeyEnum.THIRT_CODE, longs.get(0).toString());
                List<Long> orgIds = Lists.newArrayList();
                orgIds.add(longs.get(0));
                // Looks up mappings for the organization id; the first row's thirdId is sent as
                // the mediator's remote organization id.
                List<ThirdCourtPlatform> thirtOrgId = thirdCourtPlatformService.queryPlatfortmId(orgIds);
                userDetailDTO.setUserAddress(this.getAddress(userAddress.getUserAddress()));
                userDetailDTO.setIdCard(userAddress.getIdCard());
                userDetailDTO.setSex(userAddress.getSex());

                // Skips the mediator if the name, ID card, phone, cached court code or
                // organization mapping is missing; each is required by the push below.
                if (Objects.isNull(userDetailDTO.getUserName()) || Objects.isNull(userDetailDTO.getIdCard())
                        || Objects.isNull(userDetailDTO.getMobilePhone()) || Objects.isNull(thirtCode)
                        || thirtOrgId.size() == 0) {
                    log.info("请完善调解员请求参数");
                    continue;
                }
                if (Objects.isNull(userDetailDTO.getMobilePhone())) {
                    log.info("当事人手机号为空");
                    continue;
                }
                // Integer.valueOf parses the cached court code; a non-numeric value throws, and
                // the outer catch then ends the remaining loop for this run.
                this.saveMediator(ThirdCourtPlatformConvert.getSaveMediatorRequestDTO(userDetailDTO,
                        Integer.valueOf(thirtCode), thirtOrgId.get(0).getThirdId()));
            }
        } catch (Exception e) {
            System.out.println();
            log.error("查询调解员信息和保存或删除异常", e);
        }
        return true;
    }

    /**
     * Builds a one-element array from only the first address entry by joining province, city and
     * area names, e.g. provinceName A, cityName B, areaName C gives ["ABC"]; a null name is joined
     * as the text null, and an empty input makes get(0) throw.
     */
    public JSONArray getAddress(JSONArray userAddress) {
        JSONArray newArry = new JSONArray();
        JSONObject json = (JSONObject) userAddress.get(0);
        String provinceName = (String) json.get("provinceName");
        String cityName = (String) json.get("cityName");
        String areaName = (String) json.get("areaName");
        newArry.add(provinceName + cityName + areaName);
        return newArry;
    }

    /**
     * 调节员删除
     *
     * @param userDetailDTO
     */
    public void delMediator(BackstageUserInfoResDTO userDetailDTO) {
        // Mirrors delOrg for mediators: looks up the MEDIATOR_TYPR mapping, sends the remote court
        // code and id, and marks the mapping DELETE only on code 0.
        ThirdCourtPlatform thirdCourtPlatform = thirdCourtPlatformService.getThirdCourtPlatform(userDetailDTO.getUserId(),
                ThirdCourtEnums.MEDIATOR_TYPR.name());
        if (Objects.nonNull(thirdCourtPlatform)) {

            ZaltaNexCodeResDTO result = thirdMediationUtil.delMediator(ThirdCourtPlatformConvert.
                    delMediator(String.valueOf(thirdCourtPlatform.getThirdCourtCode()), thirdCourtPlatform.getThirdId()), thirdUrl, thirdSecretKey, account);
            if (result != null && result.getCode() == 0) {
                thirdCourtPlatform.setStatus(StatusEnum.DELETE.getCode());
                thirdCourtPlatformService.updateSelective(thirdCourtPlatform);
            }
        }
    }

    /**
     * 推送案件信息
     * 1、如果没有第三方法院的调解机构id就不推送案件
     * 2、如果没有第三方调解员或者机构信息就不推送
     * 3、案件结案后推送
     *
     * @return
     */
    public Boolean queryMediationForOpen() {
        // Existing case mappings, used to skip rooms that were already pushed; unlike the other
        // two pushes there is no delete handling here.
        List<ThirdCourtPlatform> list = thirdCourtPlatformService.queryList(ThirdCourtEnums.CASE_TYPE.name());
        //根据状态查询调解会议室信息
        List<MediationMeetingRoom> listCase = mediationMeetingRoomMapper.queryColseRoom();
        if (list.size() > 0) {
            listCase = listCase.stream().filter(item -> !list.stream().map(e -> e.getPlatformId())
                    .collect(Collectors.toList()).contains(item.getId())).collect(Collectors.toList());
        }
        if (listCase.size() > 0) {
            for (MediationMeetingRoom caseInfo : listCase) {
                this.userCase(caseInfo);
            }
        }
        // Always returns true; userCase results are not inspected.
        return true;
    }


    /**
     * 第三方推送人民调解法院数据
     */
    public String userCase(MediationMeetingRoom caseInfo) {
        /**调解笔录**/
        List<DocAttachmentResDTO> mediationRecord = Lists.newArrayList();
        /**调解协议书**/
        List<DocAttachmentResDTO> mediationBook = Lists.newArrayList();
        // mediationRecord stays an empty list and mediationBookAtt stays null, and both are passed
        // to the converter as they are.
        DocAttachmentResDTO mediationBookAtt = null;
        // Loads every participant of the room, since the user-id filter is null; mediators and
        // parties are separated below.
        List<MediationMeetingUser> listUser = mediationMeetingUserMapper.queryMediationIdAndUserIds(caseInfo.getId(), null);
        //查询调解协议书
        List<DocWholeConfirmResDTO> confirm = documentService.queryListConfirm(caseInfo.getId(), "NO_DISSENT_MEDIATION_SCHEME", "false");
        if (confirm.size() > 0 && Objects.nonNull(confirm.get(0).getConfirm()) && confirm.get(0).getConfirm().equals("SIGN_YES")) {
            caseInfo.setAuthFlag(4);
        } else {
            caseInfo.setAuthFlag(5);
        }

        // User ids of the room's mediators; the first is used to find the organization, and the
        // whole list is used for the remote mediator lookup at the mapping query below.
        List<Long> platfortmIds = listUser.stream().filter(type -> type.getMeetingUserType().equals(MeetingUserTypeEnum.MEDIATOR.name()))
                .map(MediationMeetingUser::getUserId).collect(Collectors.toList());
        if (platfortmIds.size() == 0) {
            log.info("案件不存在调解员信息");
            return null;
        }
        // The organization comes from the first role of the first mediator; with no roles, or no
        // organization id on that role, the case is skipped.
        SearchServicePersonResDTO roleUserList = servicePersonService.searchServicePersonByUserId(platfortmIds.get(0));
        if (Objects.isNull(roleUserList) || roleUserList.getUserRoleRelationList().size() == 0) {
            log.info("机构信息不存在");
            return null;
        }
        if (Objects.isNull(((UserRoleInfoDTO) roleUserList.getUserRoleRelationList().get(0)).getOrganizationId())) {
            log.info("机构信息不存在");
            return null;
        }
        // Court code cached when the organization was pushed; if it is null the case is dropped at
        // the final check, after the parties have been processed.
        String thirtCode = (String) redisService.get(RefereeRedisKeyEnum.THIRT_CODE, ((UserRoleInfoDTO) roleUserList.getUserRoleRelationList().get(0)).getOrganizationId().toString());
        List<Long> orgIds = Lists.newArrayList();
        orgIds.add(((UserRoleInfoDTO) roleUserList.getUserRoleRelationList().get(0)).getOrganizationId());
        List<ThirdCourtPlatform> thirtOrgId = thirdCourtPlatformService.queryPlatfortmId(orgIds);
        //当事人数量统计
        int num = 0;
        int count = 0;

        //获取第三方调解员id
        List<ThirdCourtPlatform> thirtList = thirdCourtPlatformService.queryPlatfortmId(platfortmIds);
        // 0 marks a remote id that was not found; the later check rejects the case if either id is
        // still 0.
        Integer mediatorId = 0;
        Integer orgId = 0;
        if (thirtList.size() > 0) {
            mediatorId = Integer.valueOf(thirtList.get(0).getThirdId());
        }
        if (thirtOrgId.size() > 0) {
            orgId = Integer.valueOf(thirtOrgId.get(0).getThirdId());

        }
        // Validates each non-mediator participant; a missing ID card, phone or name aborts the
        // whole case, and since no mapping is written the case is tried again on the next run.
        for (MediationMeetingUser user : listUser) {
            if (user.getMeetingUserType().equals(MeetingUserTypeEnum.MEDIATOR.name())) {
                continue;
            }
            if (Objects.isNull(user.getIdCard())) {
                log.info("身份证信息为空");
                return null;
            }

            if (Objects.isNull(user.getMobilePhone()) || Objects.isNull(user.getUserName())) {

                log.info("案件人员信息为空");
                return null;
            }

            if (user.getMeetingUserType().equals(MeetingUserTypeEnum.APPLICANT.name())) {
                num++;
            }
            if (user.getMeetingUserType().equals(MeetingUserTypeEnum.RESPONDENT.name())) {
                count++;
            }
            //根据案件id和用户id查询人员地址
            DocPersonnelReqDTO dto = new DocPersonnelReqDTO(user.getMediationMeetingId(), null, user.getUserId());
            List<DocPersonnelResDTO> result = documentService.queryDocPersonnelList(dto);
            if (result.size() > 0 && Objects.nonNull(result.get(0).getAddress())) {
                user.setRemark(result.get(0).getAddress());
            } else {
                user.setRemark("暂无");
            }
        }

        // Needs at least two parties across both roles: one applicant and one respondent gives 2
        // and passes, two applicants also give 2 and pass, while a lone applicant gives 1 and is
        // rejected.
        if (num + count <= 1) {
            log.info("案件人员信息必须包含申请人或被申请人");
            return null;
        }
        if (mediatorId == 0 || orgId == 0) {
            log.info("第三方机构id或调解员id为空");
            return null;
        }
        if (Objects.isNull(thirtCode)) {
            return null;
        }
        // The case number is the current year, then the fixed text 吉01民调, then the room id; for
        // example room 57 ends in 吉01民调57. It is stored in the room's remark and sent with the
        // case.
        String caseNo = Java8DateUtils.getCurrentYear() + "吉01民调"+caseInfo.getId();
        caseInfo.setRemark(caseNo);
        this.saveMediationForOpen(ThirdCourtPlatformConvert.
                getSaveMediationForOpenReqDTO(caseInfo, listUser,
                        mediationRecord, mediationBookAtt, mediatorId, orgId, Integer.valueOf(thirtCode)));
        // Always returns null, both on success and when the case is skipped.
        return null;
    }


    /**
     * Fetches the file from storage, writes it out through DossierWordUtil and sets the preview
     * URL to the path of the resulting file.
     */
    public DocAttachmentResDTO getMediatorBookUrl(DocAttachmentResDTO mediationBook) {
        try {
            DubboResult<FileInfoResponseDTO> fileInfo = fileStorageApi.getFileInfo(mediationBook.getFileId());
            FileInfoResponseDTO data = null;
            byte[] bfile = null;
            if (fileInfo.isSuccess()) {
                data = fileInfo.getData();
                bfile = data.getFileByte();
            }
            // If the storage result is not successful, data is still null here; the resulting
            // exception is logged and the attachment is returned without a new preview URL.
            mediationBook.setPreviewUrl(dossierWordUtil.getFile(bfile, data.getFileName()).getPath());
        } catch (Exception e) {

            log.error("调解协议书生成url异常", e);
        }
        return mediationBook;
    }

    /**
     * Sets preview URLs in place on the given list and returns that same list; entries without a
     * file id are skipped.
     */
    public List<DocAttachmentResDTO> getMediatorRecord(List<DocAttachmentResDTO> mediationRecord) {

        try {
            for (DocAttachmentResDTO docAttachmentResDTO : mediationRecord) {
                if (Objects.isNull(docAttachmentResDTO.getFileId())) {
                    continue;
                }
                DubboResult<FileInfoResponseDTO> fileInfo = fileStorageApi.getFileInfo(docAttachmentResDTO.getFileId());
                FileInfoResponseDTO data = null;
                byte[] bfile = null;
                if (fileInfo.isSuccess()) {
                    data = fileInfo.getData();
                    bfile = data.getFileByte();
                }
                docAttachmentResDTO.setPreviewUrl(dossierWordUtil.getFile(bfile, data.getFileName()).getPath());
            }
        } catch (Exception e) {

            log.error("调解笔录生成url异常", e);
        }

        return mediationRecord;
    }

    /*
    * 定时调取调解推送
    * */
    @Override
    public DubboResult<Boolean> thirdCourtDataPush() {
        // Reloads the config on every run so that dictionary changes take effect without a
        // restart.
        this.getData();
        // With any config value missing, nothing is pushed and the call still succeeds, returning
        // false.
        if (Objects.isNull(thirdUrl) || Objects.isNull(thirdSecretKey) || Objects.isNull(account)) {
            log.info("获取配置失败");
            return DubboResultBuilder.success(false);
        }
        //机构信息推送
        this.queryOrganization();
        //调解员信息推送
        this.queryMediator();
        //已结案案件信息推送
        this.queryMediationForOpen();
        // Returns true whenever the config was present; the booleans returned by the three push
        // steps are ignored.
        return DubboResultBuilder.success(true);
    }

}

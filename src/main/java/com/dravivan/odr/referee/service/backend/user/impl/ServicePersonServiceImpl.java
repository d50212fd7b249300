/*
 * Wraps the remote user, service-person and organization APIs that this service uses into lookups
 * for people, mediators, organizations and area codes. Each lookup sends one remote call and
 * checks `isSuccess()` before it uses the data. Failures are handled in one of three ways,
 * depending on the method: an AssertUtils check with PARAM_ERROR, a logged error with a null
 * return, or an empty DTO. The three name-based searches keep results in Redis for one minute,
 * including a "no match" marker, so repeated lookups by the same name within that minute skip the
 * remote call. Area codes are picked by taking the most specific non-null level of an
 * organization's address codes.
 */
package com.dravivan.odr.referee.service.backend.user.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.util.JavaFileUtil;
import com.dravivan.odr.referee.dto.responsedto.MediationActualResDTO;
import com.dravivan.odr.referee.dto.responsedto.QueryOrganizationResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.user.api.BackstageOrganizationServiceApi;
import com.dravivan.odr.user.api.OrganizationServiceApi;
import com.dravivan.odr.user.api.ServicePersonServiceApi;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.common.enums.UserAddressTypeEnum;
import com.dravivan.odr.user.api.common.enums.UserCertificatesTypeEnum;
import com.dravivan.odr.user.api.dto.UserAddressInfoDTO;
import com.dravivan.odr.user.api.dto.UserCertificateInfoDTO;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationSearchReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.ServicePersonListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ServicePersonServiceImpl implements ServicePersonService {
    private static final Logger log = LoggerFactory.getLogger(ServicePersonServiceImpl.class);

    @Resource
    private ServicePersonServiceApi servicePersonServiceApi;
    @Resource
    private UserServiceApi userServiceApi;

    @Resource
    private OrganizationServiceApi organizationServiceApi;

    @Resource
    private BackstageOrganizationServiceApi backstageOrganizationServiceApi;
    
    @Resource
	private RedisService redisService;

    @Override
    public SearchServicePersonResDTO searchServicePerson(SearchServicePersonReqDTO searchReqDTO) {
        SearchServicePersonResDTO result = null;
        DubboResult<SearchServicePersonResDTO> resPersonDTO = servicePersonServiceApi.searchServicePerson(searchReqDTO);
        if (resPersonDTO.isSuccess()) {
            result = resPersonDTO.getData();
        }
        AssertUtils.assertNotNull(result, DubboResultCodeEnums.PARAM_ERROR, "未获取到人员信息");
        return result;
    }

    @Override
    public SearchServicePersonResDTO searchServicePersonByUserId(Long userId) {
        // Only the user id is set on the request, so the search is not scoped to any organization.
        SearchServicePersonReqDTO searchServicePersonReqDTO = new SearchServicePersonReqDTO();
        searchServicePersonReqDTO.setSearchUserId(userId);
        return searchServicePerson(searchServicePersonReqDTO);
    }

    @Override
    public OrganizationResDTO queryOrg(Long orgId) {
        OrganizationResDTO organizationResDTO = null;
        // A remote exception is logged here rather than thrown. `organizationResDTO` then stays
        // null and the assertion reports it as missing organization data.
        try {
            DubboResult<OrganizationResDTO> porganizationResDTO = organizationServiceApi.getOrganizationDetail(orgId);
            if (porganizationResDTO.isSuccess()) {
                organizationResDTO = porganizationResDTO.getData();
            }
        } catch (Exception e) {
            log.error("queryOrg error {}", e);
        }
        AssertUtils.assertNotNull(organizationResDTO, DubboResultCodeEnums.PARAM_ERROR, "未获取到机构信息");
        return organizationResDTO;
    }

    @Override
    public String searchBackstageOrganization(Long orgId) {
        BackstageOrganizationSearchReqDTO reqDTO = new BackstageOrganizationSearchReqDTO();
        reqDTO.setOrgId(orgId);
        try {
            // Only the contact phone is taken from the organization record. Both an unsuccessful
            // result and an exception fall through to the null return.
            DubboResult<BackstageOrganizationResDTO> result = backstageOrganizationServiceApi.searchBackstageOrganization(reqDTO);
            if (result.isSuccess()) {
                return result.getData().getContactPhone();
            }
            log.error("orgId {},result error {}", orgId, result);
        } catch (Exception e) {
            log.error("error {}", e);
        }
        return null;
    }

    @Override
    public ArrayList<UserInfoDTO> getUserInfoByOrganizationAdmin(Long orgId) {
        // Null, zero and negative ids are rejected without a remote call and give null, not an
        // empty list.
        if (orgId == null || orgId <= 0L) {
            log.info("机构id为空");
            return null;
        }
        try {
            // The lookup is limited to the ORG_MANAGE role, so only the organization's
            // administrators are returned.
            List<RoleTypeEnum> roleTypeEnumList = new ArrayList<>();
            roleTypeEnumList.add(RoleTypeEnum.ORG_MANAGE);
            DubboResult<ArrayList<UserInfoDTO>> result = organizationServiceApi.getUserInfoByOrgIdAndRoleType(orgId, roleTypeEnumList);
            if (result.isSuccess()) {
                return result.getData();
            }
            log.error("orgId {},result error {}", orgId, result);
        } catch (Exception e) {
            log.error("error {}", e);
        }
        return null;
    }

    @Override
    public SearchServicePersonResDTO getUserInfo(Long orgId, Long mediatorId) {
        SearchServicePersonReqDTO reqDTO = new SearchServicePersonReqDTO();
        // The organization id goes into the org-user field alongside the searched user id, so the
        // search is scoped to that organization.
        reqDTO.setOrgUserId(orgId);
        reqDTO.setSearchUserId(mediatorId);
        return searchServicePerson(reqDTO);
    }

    /**
     * 获取调解员详情
     */
    @Override
    public List<MediationActualResDTO> getMediatorActualInfo(Long mediatorId) {
        // The list holds at most one entry. It stays empty when `mediatorId` is null, and
        // otherwise holds the single mapped mediator.
        List<MediationActualResDTO> mediators = new ArrayList<>();
        if (null != mediatorId) {
            MediationActualResDTO actualResDTO = new MediationActualResDTO();
            SearchServicePersonReqDTO reqDTO = new SearchServicePersonReqDTO();
            reqDTO.setSearchUserId(mediatorId);
            // `searchServicePerson` asserts a non-null result, so `dto` can be used directly
            // below.
            SearchServicePersonResDTO dto = searchServicePerson(reqDTO);
            
            List<UserAddressInfoDTO> userAddressLst = dto.getUserAddress();
            // Each WORKING_ADDRESS entry overwrites the address fields, so when several exist the
            // last one in the list wins. Other address types are ignored.
            for (UserAddressInfoDTO userAddressInfo : userAddressLst) {
            	if(UserAddressTypeEnum.WORKING_ADDRESS == UserAddressTypeEnum.valueOf(userAddressInfo.getAddressType())) {
            		actualResDTO.setProvCode(userAddressInfo.getProvinceCode());
            		actualResDTO.setCityCode(userAddressInfo.getCityCode());
            		actualResDTO.setAreaCode(userAddressInfo.getAreaCode());
            		actualResDTO.setStreetCode(userAddressInfo.getStreetCode());
                    actualResDTO.setProvName(userAddressInfo.getProvinceName());
                    actualResDTO.setCityName(userAddressInfo.getCityName());
                    actualResDTO.setAreaName(userAddressInfo.getAreaName());
                    actualResDTO.setStreetName(userAddressInfo.getStreetName());
                    actualResDTO.setAddress(userAddressInfo.getDetailedAddress());
            	}
			}
            
            List<UserCertificateInfoDTO> userCertLst = dto.getUserCertificatesList();
            // As with addresses, the last OTHER_CREDENTIAL certificate's name is the one kept.
            for (UserCertificateInfoDTO userCert : userCertLst) {
            	if(UserCertificatesTypeEnum.OTHER_CREDENTIAL == UserCertificatesTypeEnum.valueOf(userCert.getType())) {
            		actualResDTO.setCertificateInfo(userCert.getCredentialsName());
            	}
			}
            
            actualResDTO.setUserId(dto.getUserId());
            actualResDTO.setName(dto.getUserName());
            actualResDTO.setHeadPortraitUrl(dto.getHeadPortraitUrl());
            
            // The role is fixed to MEDIATOR whatever the person's actual roles, because this
            // method only builds mediator details.
            actualResDTO.setRole(CaseUserTypeEnum.MEDIATOR.name());
            actualResDTO.setAbility(dto.getAbility());
            actualResDTO.setSex(dto.getSex());
            actualResDTO.setEducation(dto.getEducation());
            actualResDTO.setPhone(dto.getMobilePhone());
            actualResDTO.setOccupation(dto.getOccupation());
            actualResDTO.setExperience(dto.getExperience());
            // The service area name is reported as the company name.
            actualResDTO.setCompanyName(dto.getServiceAreaName());
            actualResDTO.setWorkOrganization(dto.getWorkOrganization());
            mediators.add(actualResDTO);
        }
        return mediators;
    }

	@Override
	public QueryOrganizationResDTO searchOrganizationByOrgName(String orgName) {
		log.info("{} core request orgName {}", JavaFileUtil.getMethodName(), orgName);
		// A cached JSON string, including the `{}` of an empty DTO stored after a miss, is
		// returned without any remote call.
		String json = redisService.get(RefereeRedisKeyEnum.ORG_INFO, orgName);
		if (StringUtils.hasText(json)) {
			return JSONObject.parseObject(json, QueryOrganizationResDTO.class);
		}
		BackstageOrganizationListReqDTO reqDTO = new BackstageOrganizationListReqDTO();
		// Only the first page of up to 10 matches is requested, and only its first entry is used.
		reqDTO.setPageIndex(1);
		reqDTO.setPageSize(10);
		reqDTO.setFullOrgName(orgName);
		
		// This call is not wrapped in try/catch, so a remote exception propagates to the caller.
		DubboResult<PageInfo<BackstageOrganizationResDTO>> dubboResult = backstageOrganizationServiceApi.listBackstageOrganization(reqDTO);
		log.info("dubbo result=============={}", dubboResult);
		if (dubboResult.isSuccess()) {
			List<BackstageOrganizationResDTO> list = dubboResult.getData().getList();
			if (!CollectionUtils.isEmpty(list)) {
				BackstageOrganizationResDTO res = list.get(0);
				// The area code passed in is the most specific non-null code of the matched
				// organization, as chosen by `getCaseOrgAreaCode`.
				QueryOrganizationResDTO orgInfo = new QueryOrganizationResDTO(res.getOrgId(), res.getName(), getCaseOrgAreaCode(res));
				redisService.set(RefereeRedisKeyEnum.ORG_INFO, orgName, JSONObject.toJSONString(orgInfo), 1L, TimeUnit.MINUTES);
				return orgInfo;
			}
			// An empty DTO is cached on no match, so the same name returns an empty result from
			// Redis for one minute. On an unsuccessful call nothing is cached and the next request
			// retries.
			redisService.set(RefereeRedisKeyEnum.ORG_INFO, orgName, JSONObject.toJSONString(new QueryOrganizationResDTO()), 1L, TimeUnit.MINUTES);
		}
		return new QueryOrganizationResDTO();
	}

	@Override
	public ServicePersonListResDTO searchUserInfo(String userName) {
		log.info("{} core request orgName {}", JavaFileUtil.getMethodName(), userName);
		// Cache entries share the PERSON_INFO space with `searchPersonInfoByUserNameAndRoleType`,
		// which adds a role suffix to its key.
		String json = redisService.get(RefereeRedisKeyEnum.PERSON_INFO, userName);
		if (StringUtils.hasText(json)) {
			return JSONObject.parseObject(json, ServicePersonListResDTO.class);
		}
		ServicePersonListReqDTO reqDTO = new ServicePersonListReqDTO();
		reqDTO.setUserName(userName);
		DubboResult<PageInfo<ServicePersonListResDTO>> dubboResult = userServiceApi.getServicePersonListPage(reqDTO);
		log.info("searchUserInfo -> dubbo result=============={}", dubboResult);
		if (dubboResult.isSuccess()) {
			List<ServicePersonListResDTO> list = dubboResult.getData().getList();
			if (!CollectionUtils.isEmpty(list)) {
				ServicePersonListResDTO user = list.get(0);
				// Only the first match of the page is cached and returned. Like the organization
				// search, a miss caches an empty DTO for one minute and an unsuccessful call
				// caches nothing.
				redisService.set(RefereeRedisKeyEnum.PERSON_INFO, userName, JSONObject.toJSONString(user), 1L, TimeUnit.MINUTES);
				return user;
			}
			redisService.set(RefereeRedisKeyEnum.PERSON_INFO, userName, JSONObject.toJSONString(new ServicePersonListResDTO()), 1L, TimeUnit.MINUTES);
		}
		return new ServicePersonListResDTO();
	}

	@Override
	public ServicePersonListResDTO searchPersonInfoByUserNameAndRoleType(String userName, RoleTypeEnum roleTypeEnum) {
		// `roleTypeEnum` must be non-null, since `name()` is called here. Guava's Joiner below
		// also rejects a null `userName`.
		log.info("{} core request userName {}, roleTypeEnum {}", JavaFileUtil.getMethodName(), userName, roleTypeEnum.name());
		
		// For example, user "li" with role ORG_MANAGE is cached under the suffix "li-ORG_MANAGE".
		// This keeps each role's result apart from the plain-name entries stored by
		// `searchUserInfo`.
		String personInfoSuffix = Joiner.on("-").join(userName, roleTypeEnum.name());
		String json = redisService.get(RefereeRedisKeyEnum.PERSON_INFO, personInfoSuffix);
		if (StringUtils.hasText(json)) {
			return JSONObject.parseObject(json, ServicePersonListResDTO.class);
		}
		DubboResult<PageInfo<ServicePersonListResDTO>> dubboResult = servicePersonServiceApi.getServicePersonByUserNameAndRoleType(userName, roleTypeEnum);
		log.info("dubbo result=============={}", dubboResult);
		// This follows the same first-match, one-minute cache and empty-DTO-on-miss pattern as the
		// other name searches.
		if (dubboResult.isSuccess()) {
			List<ServicePersonListResDTO> list = dubboResult.getData().getList();
			if (!CollectionUtils.isEmpty(list)) {
				ServicePersonListResDTO res = list.get(0);
				redisService.set(RefereeRedisKeyEnum.PERSON_INFO, personInfoSuffix, JSONObject.toJSONString(res), 1L, TimeUnit.MINUTES);
				return res;
			}
			redisService.set(RefereeRedisKeyEnum.PERSON_INFO, personInfoSuffix, JSONObject.toJSONString(new ServicePersonListResDTO()), 1L, TimeUnit.MINUTES);
		}
		return new ServicePersonListResDTO();
	}

	@Override
	public PageInfo<BackstageOrganizationResDTO> queryOrganization(BackstageOrganizationListReqDTO dto) {
        try {
            // The request DTO is passed through unchanged, so paging and filters are the caller's
            // choice. Failure or exception gives null rather than an empty page.
            DubboResult<PageInfo<BackstageOrganizationResDTO>> result  = backstageOrganizationServiceApi.listBackstageOrganization(dto);
            if (result.isSuccess()) {
                return result.getData();
            }
            log.error("organizationListReqDTO {},result error {}", dto, JSONObject.toJSONString(result));
        } catch (Exception e) {
            log.error("error {}", e);
        }
        return null;
    }

	@Override
	public UserInfoDTO searchUserInfoByUserId(Long userId) {
        try {
            // Returns null on an unsuccessful result or an exception, and logs both.
            DubboResult<UserInfoDTO> result  = userServiceApi.searchUserInfoByUserId(userId);
            log.info("查询用户信息 userId: {}, result: {}", userId, result);
            if (result.isSuccess()) {
                return result.getData();
            }
            log.error("searchUserInfoByUserId {},result error {}", userId, JSONObject.toJSONString(result));
        } catch (Exception e) {
            log.error("error {}", e);
        }
        return null;
	}
	
    @Override
    public String getOrgAreaCode(OrganizationResDTO organizationResDTO) {
        String orgAreaCode = null;
        if (Objects.nonNull(organizationResDTO.getCommunityCode())) {
            orgAreaCode = organizationResDTO.getCommunityCode();
        } else if (Objects.nonNull(organizationResDTO.getStreetCode())) {
            orgAreaCode = organizationResDTO.getStreetCode();
        } else if (Objects.nonNull(organizationResDTO.getAreaCode())) {
            orgAreaCode = organizationResDTO.getAreaCode();
        } else if (Objects.nonNull(organizationResDTO.getCityCode())) {
            orgAreaCode = organizationResDTO.getCityCode();
        } else if (Objects.nonNull(organizationResDTO.getProvinceCode())) {
            orgAreaCode = organizationResDTO.getProvinceCode();
        }
        return orgAreaCode;
    }

	/**
	 * This applies the same community-to-province priority as `getOrgAreaCode`, but to the
	 * backstage organization DTO; it is used when building the result of
	 * `searchOrganizationByOrgName`.
	 */
	private String getCaseOrgAreaCode(BackstageOrganizationResDTO organizationResDTO) {
		String orgAreaCode = null;
		if (Objects.nonNull(organizationResDTO.getCommunityCode())) {
			orgAreaCode = organizationResDTO.getCommunityCode();
		} else if (Objects.nonNull(organizationResDTO.getStreetCode())) {
			orgAreaCode = organizationResDTO.getStreetCode();
		} else if (Objects.nonNull(organizationResDTO.getAreaCode())) {
			orgAreaCode = organizationResDTO.getAreaCode();
		} else if (Objects.nonNull(organizationResDTO.getCityCode())) {
			orgAreaCode = organizationResDTO.getCityCode();
		} else if (Objects.nonNull(organizationResDTO.getProvinceCode())) {
			orgAreaCode = organizationResDTO.getProvinceCode();
		}
		return orgAreaCode;
	}
}

/*
 * Reads service persons, organizations and mediator practice records, keyed mostly by user ID,
 * organization ID or name. Most methods return user-service DTOs directly. getMediatorActualInfo
 * and searchOrganizationByOrgName return DTOs from the referee package instead.
 */
package com.dravivan.odr.referee.service.backend.user;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.responsedto.MediationActualResDTO;
import com.dravivan.odr.referee.dto.responsedto.QueryOrganizationResDTO;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;

import java.util.ArrayList;
import java.util.List;

public interface ServicePersonService {
	
	SearchServicePersonResDTO searchServicePerson(SearchServicePersonReqDTO reqDTO);

	SearchServicePersonResDTO searchServicePersonByUserId(Long userId);

	OrganizationResDTO queryOrg(Long orgId);

	String searchBackstageOrganization(Long orgId);

	/**
	 * 获取入参组织中所有管理员的用户信息
	 */
	ArrayList<UserInfoDTO> getUserInfoByOrganizationAdmin(Long orgId);

	/**
	 * Takes both a user and an organization ID, unlike searchServicePersonByUserId, which takes
	 * only the user.
	 */
	SearchServicePersonResDTO getUserInfo(Long userId, Long orgId);

	/**
	 * 获取调解员执业信息
	 *
	 * @param mediatorId
	 * @return
	 */
	List<MediationActualResDTO> getMediatorActualInfo(Long mediatorId);

	QueryOrganizationResDTO searchOrganizationByOrgName(String orgName);

	/**
	 * Takes the user ID as a String, unlike searchUserInfoByUserId, which takes a Long and returns
	 * a UserInfoDTO rather than a list DTO.
	 */
	ServicePersonListResDTO searchUserInfo(String userId);

	ServicePersonListResDTO searchPersonInfoByUserNameAndRoleType(String userName, RoleTypeEnum roleType);

	/**
	 * Paged query; filters and paging both come from the request DTO.
	 */
	PageInfo<BackstageOrganizationResDTO> queryOrganization(BackstageOrganizationListReqDTO reqDTO);

	UserInfoDTO searchUserInfoByUserId(Long userId);

	/**
	 * Takes an organization that has already been fetched, such as the result of queryOrg, rather
	 * than an ID.
	 */
	String getOrgAreaCode(OrganizationResDTO dubboResult);


}

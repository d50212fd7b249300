/*
 * Declares user-service calls for test user and organization IDs, back-office user listing and
 * detail, and batch registration of case users. The test IDs come in two forms: a DubboResult
 * holding one String, or a List of Strings.
 */
package com.dravivan.odr.referee.service.backend.user;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;
import com.dravivan.odr.user.api.dto.responsedto.BatchUserRegisterResDTO;

import java.util.List;

public interface UserDubboService {

	public DubboResult<String> getTestUserIds();

	public List<String> getTestUserIdList();

	public DubboResult<String> getTestOrgIds();

	public List<String> getTestOrgIdsList();
	
	/**
	 * 获取后台用户列表
	 * @param requestDTO
	 * @return
	 */
	PageInfo<BackstageUserInfoResDTO> listBackstageUser(BackstageUserListReqDTO requestDTO);
	
	/**
	 * 后台用户详情
	 * @param userId
	 * @return
	 */
	BackstageUserInfoResDTO searchBackstageUser(Long userId);

	/**
	 * 用户新增
	 * @param userIds
	 * @return
	 */
	List<BatchUserRegisterResDTO> caseUserListRegister(List<String> userIds);


}

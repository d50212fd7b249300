/*
 * Wraps the remote user APIs for internal test ids, backstage staff lookups and batch registration
 * of case users by phone. The list getters split the comma-separated id strings returned by the
 * remote calls. The two staff lookups log failures and return null, while batch registration fails
 * through AssertUtils using the remote message.
 */
package com.dravivan.odr.referee.service.backend.user.impl;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.dravivan.odr.user.api.BackstageUserServiceApi;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.UserServiceSecondApi;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;
import com.dravivan.odr.user.api.dto.responsedto.BatchUserRegisterResDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserDubboServiceImpl implements UserDubboService {

    private static final Logger log = LoggerFactory.getLogger(UserDubboServiceImpl.class);

    @Resource
    private UserServiceApi userServiceApi;
    @Resource
    private BackstageUserServiceApi backstageUserServiceApi;
    @Resource
    private UserServiceSecondApi userServiceSecondApi;

    @Override
    public DubboResult<String> getTestUserIds() {

        return userServiceApi.getInternalTestUserId();
    }

    @Override
    public List<String> getTestUserIdList() {
        // A blank string gives null, not an empty list. Otherwise the string is split on commas
        // without trimming, so "1,2, 3" becomes "1", "2" and " 3". `Arrays.asList` returns a
        // fixed-size list, so callers cannot add to or remove from it.
        String data = getTestUserIds().getData();
        if (StringUtils.isBlank(data)) {
            return null;
        } else {
            return Arrays.asList(data.split(","));
        }
    }

    @Override
    public DubboResult<String> getTestOrgIds() {

        return userServiceApi.getInternalTestOrgId();
    }

    @Override
    public List<String> getTestOrgIdsList() {
        // Parsed the same way as the test user ids: blank gives null, and other values are split
        // on commas without trimming.
        String data = getTestOrgIds().getData();
        if (StringUtils.isBlank(data)) {
            return null;
        } else {
            return Arrays.asList(data.split(","));
        }
    }

    @Override
    public PageInfo<BackstageUserInfoResDTO> listBackstageUser(BackstageUserListReqDTO dto) {
        DubboResult<PageInfo<BackstageUserInfoResDTO>> result = null;
        // The assertion's exception is caught and only logged, so a failure does not throw here. A
        // failed call, or a remote call that throws, returns null, which the caller skips.
        try {
            result = backstageUserServiceApi.listBackstageUser(dto);
            AssertUtils.assertTrue(result.isSuccess(), APIResultCodeEnums.FAIL_DATABASE, "获取调解员列表失败");
        } catch (Exception e) {
            log.error("调解员列表异常", e);
        }
        // The success check is repeated because the assertion's failure was caught above, so
        // `result` may still be an unsuccessful response.
        return result != null && result.isSuccess() ? result.getData() : null;
    }

    @Override
    public BackstageUserInfoResDTO searchBackstageUser(Long userId) {
        BackstageUserSearchReqDTO dto = new BackstageUserSearchReqDTO();
        dto.setUserId(userId);
        DubboResult<BackstageUserInfoResDTO> result = null;
        // Same catch-and-log pattern as listBackstageUser: a failed call returns null.
        try {
            result = backstageUserServiceApi.searchBackstageUser(dto);
            AssertUtils.assertTrue(result.isSuccess(), APIResultCodeEnums.FAIL_DATABASE, "查询工作人员失败");
        } catch (Exception e) {
            log.error("查询工作人员异常", e);
        }
        return result != null && result.isSuccess() ? result.getData() : null;
    }

    @Override
    public List<BatchUserRegisterResDTO> caseUserListRegister(List<String> phoneList) {
        // There is no try/catch here, so a remote exception or a failed assertion reaches the
        // caller. The assertion reports the remote side's own message with ILLEGAL_PARAMETER.
        DubboResult<ArrayList<BatchUserRegisterResDTO>> dubboResult = userServiceSecondApi.batchUserRegister(phoneList);
        AssertUtils.assertTrue(dubboResult.isSuccess(), APIResultCodeEnums.ILLEGAL_PARAMETER, dubboResult.getMessage());
        return dubboResult.getData();
    }
}

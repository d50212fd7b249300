/*
 * Requests page URLs from the DaoJiao service through DaoJiaoClient, one for a user login page and
 * one for a case detail page. Each call is signed with an MD5 hex digest of KEY, an identifier and
 * a millisecond timestamp, and the same timestamp and digest are passed to the client. The login
 * flow first loads the user through UserServiceApi and uses the user's mobile phone as the
 * identifier. The detail flow uses the caseId. A result code of "0" yields the "url" field parsed
 * from the JSON result string, and any other code yields an error carrying the service's message.
 */
package com.dravivan.odr.referee.service.dubbo.daojiao;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Md5Util;
import com.dravivan.odr.referee.api.daojiao.DaoJiaoPullApi;
import com.dravivan.odr.referee.domain.thirdparty.daojiao.DaoJiaoApiResult;
import com.dravivan.odr.referee.dto.requestdto.daojiao.DaoJiaoCaseDetailsReqDto;
import com.dravivan.odr.referee.dto.requestdto.daojiao.DaoJiaoLoginReqDto;
import com.dravivan.odr.referee.service.feignclient.DaoJiaoClient;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.common.enums.CTypeEnums;
import com.dravivan.odr.user.api.dto.UserInfoDTO;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DaoJiaoPullApiServicesImpl implements DaoJiaoPullApi {

    private static final Logger log = LoggerFactory.getLogger(DaoJiaoPullApiServicesImpl.class);

    @Resource
    private DaoJiaoClient daoJiaoClient;

    @Resource
    private UserServiceApi userServiceApi;

    /**
     * Prepended to every signature input, ahead of the identifier and the timestamp.
     */
    private static final String KEY = "YOUR_DAOJIAO_SIGN_KEY";


    /**
     * A lookup that does not report success goes to AssertUtils with PARAM_ERROR instead of
     * returning data.
     */
    private UserInfoDTO getUserInfo(Long userId) {
        DubboResult<UserInfoDTO> dubboResult = userServiceApi.searchUserInfoByUserId(userId);
        AssertUtils.assertTrue(dubboResult.isSuccess(), DubboResultCodeEnums.PARAM_ERROR, "用户不存在");
        return dubboResult.getData();
    }

    @Override
    public DubboResult<String> loginDaoJiao(Long userId, CTypeEnums cType) {
        UserInfoDTO userInfo = this.getUserInfo(userId);
        // Read once so the timestamp that is hashed is exactly the one sent to the client; two
        // separate reads could differ and the signature would not match.
        String timeStamp = System.currentTimeMillis() + "";
        String uId = userInfo.getMobilePhone();
        // The digest covers plain concatenation with no separators: for phone P and time T the
        // hashed text is KEY + P + T.
        String signSequence = Md5Util.md5Hex(KEY + uId + timeStamp);
        DaoJiaoLoginReqDto dto = new DaoJiaoLoginReqDto(uId, userInfo.getUserName(), "0", "1");
        log.info("道交登录请求参数--->[{}]", JSONObject.toJSONString(dto));
        // The mobile phone goes both into the signature and as the uId argument, so the two must
        // stay the same value.
        DaoJiaoApiResult result = daoJiaoClient.getLoginUrl(timeStamp, signSequence, uId, dto);
        log.info("道交登录返回参数--->[{}]", JSONObject.toJSONString(result));
        // Only the string code "0" counts as success; the result field is itself JSON text, and
        // its "url" member becomes the returned data.
        if (Objects.equals("0", result.getCode())) {
            JSONObject jsonObject = JSONObject.parseObject(result.getResult());
            return DubboResultBuilder.success(jsonObject.getString("url"));
        } else {
            return DubboResultBuilder.error(result.getMessage());
        }
    }

    @Override
    public DubboResult<String> getCaseDetailPage(String caseId, CTypeEnums cType) {
        String timeStamp = System.currentTimeMillis() + "";
        // The signature scheme is the same as for login, with caseId in place of the phone, so the
        // same caseId is also passed as the identifier argument.
        String signSequence = Md5Util.md5Hex(KEY + caseId + timeStamp);
        DaoJiaoCaseDetailsReqDto dto = new DaoJiaoCaseDetailsReqDto(caseId);
        log.info("道交详情请求参数--->[{}]", JSONObject.toJSONString(dto));
        DaoJiaoApiResult result = daoJiaoClient.caseDetails(timeStamp, signSequence, caseId, dto);
        log.info("道交详情返回参数--->[{}]", JSONObject.toJSONString(result));
        if (Objects.equals("0", result.getCode())) {
            JSONObject jsonObject = JSONObject.parseObject(result.getResult());
            return DubboResultBuilder.success(jsonObject.getString("url"));
        } else {
            return DubboResultBuilder.error(result.getMessage());
        }
    }
}

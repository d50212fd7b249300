/*
 * Connects the service to an external evidence-deposit HTTP API. It registers a user by phone
 * number, logs in by user id, uploads a file or files chosen by id into a named folder, and builds
 * a browser link to a folder. Each API URL is existingUrl followed by a fixed path. The org id is
 * read from the dictionary key CZ_THIRD_PARTY_SJSODR on every call. A JSON code of 1000 means
 * success; other codes give null, an empty list or an error DTO depending on the method. Any
 * exception is logged and rethrown as DubboBusinessException with SOURCE_NOT_FOUND. The upload
 * methods send a JWTToken header, and the register and login methods return an authToken.
 */
package com.dravivan.odr.referee.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.MyHttpClientUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.DepositEnum;
import com.dravivan.odr.referee.common.util.JavaFileUtil;
import com.dravivan.odr.referee.dto.responsedto.ExistingEvdenceResDTO;
import com.dravivan.odr.referee.dto.responsedto.ExistingEvidenceFileIdsResDTO;
import com.dravivan.odr.referee.dto.responsedto.ExistingEvidenceToken;
import com.dravivan.odr.referee.dto.responsedto.ExistintEvidenceUpladResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserExistingEvidenceResDTO;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DepositUtil {
    private static final Logger log = LoggerFactory.getLogger(DepositUtil.class);

    /**
     * Base address of the deposit API. The endpoint paths, which begin with a slash, are appended
     * to it with no separator.
     */
    @Value("${referee.existing.url}")
    private String existingUrl;

    /**
     * Base address used only by getLink to build the browser link to a folder page.
     */
    @Value("${referee.existing.jumpLinkUrl}")
    private String jumpLinkUrl;

    @Resource
    private DictionaryService dictionaryService;

    /**
     * Endpoint paths relative to existingUrl, joined to it by generateURL.
     */
    private static final String REGISTER = "/account/createUserForOtherPlatform";
    private static final String LOGIN = "/account/login";
    private static final String UPLOADE = "/evidence/uploadFilesForOtherPlatform";
    private static final String REUPLOADE = "/evidence/uploadFilesForOtherPlatformByfileIds";

    /**
     * Plain concatenation, so for LOGIN the result is existingUrl + "/account/login".
     */
    private String generateURL(String method) {
        StringBuffer url = new StringBuffer();
        url.append(existingUrl);
        url.append(method);
        return url.toString();
    }

    /**
     * Builds jumpLinkUrl + "/evidenceManage/folderDetail?evidenceGroupId=..&orgId=..&jwtToken=..".
     * Values are appended as they are, with no URL encoding, so a null depositGroupId appears as
     * the text "null".
     */
    public String getLink(String token, String caseNo, DepositEnum type,
        Long depositGroupId) {
        StringBuffer url = new StringBuffer();
        url.append(jumpLinkUrl);
        //跳转到第三方分享文件夹详情页
        url.append("/evidenceManage/folderDetail");
        url.append("?");
        url.append("evidenceGroupId=" + depositGroupId);
        url.append("&orgId=" + dictionaryService.getDictionaryValue("CZ_THIRD_PARTY_SJSODR"));
        url.append("&jwtToken=" + token);
        return url.toString();
    }

    /**
     * Serializes only the non-blank arguments to a JSON string. For example, getMaps("p", null,
     * "7", null) gives {"mobilePhone":"p","orgId":"7"}, and all-blank input gives {}.
     */
    private String getMaps(String mobilePhone, String userId, String orgId, String folderName) {
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(mobilePhone)) {
            json.put("mobilePhone", mobilePhone);
        }
        if (!StringUtils.isBlank(userId)) {
            json.put("userId", userId);
        }
        if (!StringUtils.isBlank(orgId)) {
            json.put("orgId", orgId);
        }
        if (!StringUtils.isBlank(folderName)) {
            json.put("folderName", folderName);
        }
        return json.toString();
    }

    /**
     * Registers a deposit account for a phone number and returns its user id and auth token, or
     * null when the API code is not 1000.
     */
    public ExistingEvidenceToken registerExistingEvidence(String mobilePhone) {

        // A blank phone number is rejected here, before any request is sent.
        AssertUtils.assertFalse(StringUtils.isBlank(mobilePhone), DubboResultCodeEnums.SOURCE_NOT_FOUND,
            "传入参数为空");

        String url = generateURL(REGISTER);
        String orgId = dictionaryService.getDictionaryValue("CZ_THIRD_PARTY_SJSODR");
        String maps = getMaps(mobilePhone, null, orgId, null);
        try {
            ExistingEvidenceToken existingEvidenceToken = null;
            log.info("url {}", url);
            Map<String, String> map = new HashMap<String, String>();
            // The JSON payload is AES-encrypted and sent as the single form field encryptedData,
            // which matches the form-urlencoded content type set below.
            map.put("encryptedData", AESUtil.encrypt(maps));
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/x-www-form-urlencoded");
            String result = HttpClientUtil.sendHttpPost(url, map, header, null);
            log.info("\n{}\n \nurl: {} result:{}", JavaFileUtil.getMethodName(), url, result);
            // This check runs inside the try block, so any exception it throws is caught below and
            // wrapped again as DubboBusinessException.
            AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "存证注册失败");
            JSONObject json = JSONObject.parseObject(result);
            // The code is cast and unboxed directly. A response with no code field therefore
            // raises an exception, which the catch block turns into DubboBusinessException.
            if ((Integer) json.get("code") != 1000) {
                return null;
            }

            JSONObject data = json.getJSONObject("data");
            Integer userId = (Integer) data.get("userId");

            // The integer userId from the response is widened to long for the token object.
            existingEvidenceToken = new ExistingEvidenceToken(userId.longValue(),
                (String) data.get("authToken"));
            return existingEvidenceToken;
        } catch (Exception e) {
            log.error("{} param {} error {}", JavaFileUtil.getMethodName(), url, e);
            throw new DubboBusinessException(DubboResultCodeEnums.SOURCE_NOT_FOUND, e.getMessage());
        }
    }

    public static void main(String[] args) {
    }

    /**
     * Logs in by user id and maps the response into a DTO. Returns null when the code is not 1000
     * or the data field is absent.
     */
    public UserExistingEvidenceResDTO existingEvidenceLogin(Long userId) {

        String url = generateURL(LOGIN);
        UserExistingEvidenceResDTO userExistingEvidenceResDTO = null;
        // String.valueOf turns a null userId into the text "null", which is not blank, so it is
        // still sent.
        String maps = getMaps(null, String.valueOf(userId), null, null);

        try {
            log.info("url {}", url);
            // Unlike registration, this payload goes out as plain JSON with no encryption.
            String result = MyHttpClientUtils.sendHttpPost(url, maps);
            log.info("\n{}\n \nurl: {} ", JavaFileUtil.getMethodName(), url);
            AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "存证登录失败");

            JSONObject json = JSONObject.parseObject(result);
            if (json.getInteger("code") == 1000) {
                // The data field is re-parsed from its string form, so it works whether the API
                // nests it as an object or as a JSON string.
                JSONObject data = JSONObject.parseObject(json.getString("data"));
                if (data != null) {
                    userExistingEvidenceResDTO = getUserExistingEvidenceResDTO(data);
                }
            }
            return userExistingEvidenceResDTO;
        } catch (Exception e) {
            log.error("{} param {} error {}", JavaFileUtil.getMethodName(), url, e);
            throw new DubboBusinessException(DubboResultCodeEnums.SOURCE_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * Uploads one file as a multipart form, carrying orgId and folderName, with the token in the
     * JWTToken header.
     */
    public ExistintEvidenceUpladResDTO upload(String folderName, String fileName, String jwtToken, File file) {
        String url = generateURL(UPLOADE);
        ExistintEvidenceUpladResDTO existintEvidenceUpladResDTO = null;
        try {
            log.info("url {}", url);
            Map<String, String> header = new HashMap<>();
            header.put("JWTToken", jwtToken);
            header.put("Accept", "application/json");
            Map<String, String> param = new HashMap<>();
            param.put("orgId", dictionaryService.getDictionaryValue("CZ_THIRD_PARTY_SJSODR"));
            param.put("folderName", folderName);
            String result = HttpClientUtil.httpPostFormFile(url, param, header, null, file);
            log.info("\n{}\n \nurl: {}  result {}", JavaFileUtil.getMethodName(), url, result);
            AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "存证上传失败");
            JSONObject json = JSONObject.parseObject(result);
            if (json.getInteger("code") == 1000) {
                JSONObject data = (JSONObject) json.get("data");
                Integer groupId = (Integer) data.get("groupId");
                // On success the DTO holds (key, null, groupId). On failure it holds (code,
                // message, null), so a null group id marks a failed upload.
                existintEvidenceUpladResDTO = new ExistintEvidenceUpladResDTO((String) data.get("key"), null,
                    groupId.longValue());
            } else {
                // Falls back to the code text when no message is present. For example, code 2001
                // with no message gives ("2001", "2001", null).
                String message = (String) json.get("message") == null ? (String.valueOf(json.getInteger("code")))
                    : (String) json.get("message");
                existintEvidenceUpladResDTO = new ExistintEvidenceUpladResDTO(String.valueOf(json.getInteger("code")),
                    message, null);
            }
            return existintEvidenceUpladResDTO;
        } catch (Exception e) {
            log.error("{} param {} error {}", JavaFileUtil.getMethodName(), url, e);
            throw new DubboBusinessException(DubboResultCodeEnums.SOURCE_NOT_FOUND, e.getMessage());
        }

    }

    /**
     * Copies the tokens and certification flag from data, and the profile fields from its nested
     * loginInfo object. A missing loginInfo throws here, and the caller's catch block wraps that
     * exception.
     */
    private UserExistingEvidenceResDTO getUserExistingEvidenceResDTO(JSONObject data) {
        UserExistingEvidenceResDTO userExistingEvidenceResDTO = new UserExistingEvidenceResDTO();
        ExistingEvdenceResDTO existingEvdenceResDTO = new ExistingEvdenceResDTO();
        userExistingEvidenceResDTO.setAuthToken((String) data.get("authToken"));
        userExistingEvidenceResDTO.setRefreshToken((String) data.get("refreshToken"));
        userExistingEvidenceResDTO.setIsCertification((String) data.get("isCertification"));

        JSONObject longinInfo = data.getJSONObject("loginInfo");
        existingEvdenceResDTO.setHeadImageUrl((String) longinInfo.get("headImageUrl"));
        existingEvdenceResDTO.setIsRealNameVerify((String) longinInfo.get("isRealNameVerify"));
        // roles is read as a String array through fastjson type conversion.
        String[] roles = longinInfo.getObject("roles", String[].class);
        existingEvdenceResDTO.setRoles(roles);
        existingEvdenceResDTO.setUserId(longinInfo.getLong("userId"));
        existingEvdenceResDTO.setUserName((String) longinInfo.get("userName"));
        existingEvdenceResDTO.setUserType((String) longinInfo.get("userType"));
        userExistingEvidenceResDTO.setExistingEvdenceResDTO(existingEvdenceResDTO);
        return userExistingEvidenceResDTO;
    }

    /**
     * Asks the API to place already-stored files, given by fileIds as one string parameter, into
     * folderName. Returns one DTO per returned item, or an empty list, never null, when the code
     * is not 1000 or data is absent.
     */
    public List<ExistingEvidenceFileIdsResDTO> uploadFilesForOtherPlatformByfileIds(String folderName, String jwtToken,
        String fileIds) {
        String url = generateURL(REUPLOADE);

        List<ExistingEvidenceFileIdsResDTO> existingEvidenceFileIdsResDTOList = new ArrayList<>();
        ExistingEvidenceFileIdsResDTO existingEvidenceFileIdsResDTO = new ExistingEvidenceFileIdsResDTO();
        try {
            log.info("url {}", url);
            Map<String, String> header = new HashMap<>();
            header.put("JWTToken", jwtToken);
            Map<String, String> param = new HashMap<>();
            param.put("orgId", dictionaryService.getDictionaryValue("CZ_THIRD_PARTY_SJSODR"));
            param.put("folderName", folderName);
            param.put("fileIds", fileIds);
            // There is no null assertion here. A null result makes parseObject return null, and
            // the next json access throws, which the catch block wraps.
            String result = HttpClientUtil.httpPostForm(url, param, header, null);

            JSONObject json = JSONObject.parseObject(result);
            log.info("\n{}\n \nurl: {}  result {}", JavaFileUtil.getMethodName(), url, result);
            if (json.getInteger("code") == 1000) {
                JSONArray data = json.getJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        existingEvidenceFileIdsResDTO = new ExistingEvidenceFileIdsResDTO(jsonObject.getString("key"),
                            jsonObject.getString("value"), Long.valueOf((String) jsonObject.get("groupId")));
                        existingEvidenceFileIdsResDTOList.add(existingEvidenceFileIdsResDTO);
                    }
                }
            }
            return existingEvidenceFileIdsResDTOList;
        } catch (Exception e) {
            log.error("{} param {} error {}", JavaFileUtil.getMethodName(), url, e);
            throw new DubboBusinessException(DubboResultCodeEnums.SOURCE_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * Folder names join the case number and the enum's name with an underscore. For example,
     * "C001" with a type named "X" gives "C001_X".
     */
    public String getFolderName(String caseNo, DepositEnum type) {
        return caseNo + "_" + type.getName();
    }

}

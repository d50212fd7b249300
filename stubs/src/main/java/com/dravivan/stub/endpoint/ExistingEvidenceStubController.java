package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the existing-evidence (deposit) platform (a third-party HTTP service not reachable
 * here): the setting {@code referee.existing.url} points at /stub/existing. A user's folders are
 * told by the JWTToken header and the folder name. An upload of a non-empty file whose name the
 * folder does not hold yet is kept and answered with code 1000, its key and the folder's
 * groupId; copying files it keeps (by key) into a folder gives each a new key. Other requests get
 * another code and a message. It records every file it keeps. Registering a phone (the AES-encrypted
 * JSON in {@code encryptedData}, key {@code stub.existing.aes-key}) answers the platform user of that
 * phone, numbered from 1 in order of registration, and the token "token" followed by the phone.
 */
@RestController
public class ExistingEvidenceStubController {

    private final AtomicInteger groupIds = new AtomicInteger();

    /** folder (token and name) to its group id */
    private final Map<String, Integer> groups = new ConcurrentHashMap<>();

    /** key to the file kept: folder, fileName, groupId */
    private final Map<String, JSONObject> files = new ConcurrentHashMap<>();

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/existing/evidence/uploadFilesForOtherPlatform")
    public JSONObject upload(@RequestHeader(value = "JWTToken", required = false) String token,
            @RequestParam String orgId, @RequestParam String folderName, @RequestPart("file") MultipartFile file) {
        if (token == null || token.isEmpty()) {
            return result(1001, "未登录", null);
        }
        if (file.isEmpty()) {
            return result(1002, "文件为空", null);
        }
        String folder = token + "/" + folderName;
        if (files.values().stream().anyMatch(kept -> folder.equals(kept.getString("folder"))
                && file.getOriginalFilename().equals(kept.getString("fileName")))) {
            return result(1003, "文件名重复", null);
        }
        JSONObject kept = keep(folder, folderName, file.getOriginalFilename());
        JSONObject data = new JSONObject();
        data.put("key", kept.getString("key"));
        data.put("groupId", kept.getInteger("groupId"));
        return result(1000, "success", data);
    }

    @PostMapping("/stub/existing/evidence/uploadFilesForOtherPlatformByfileIds")
    public JSONObject copy(@RequestHeader(value = "JWTToken", required = false) String token,
            @RequestParam String orgId, @RequestParam String folderName, @RequestParam String fileIds) {
        if (token == null || token.isEmpty()) {
            return result(1001, "未登录", null);
        }
        JSONArray data = new JSONArray();
        for (String key : fileIds.split(",")) {
            JSONObject old = files.get(key);
            if (old == null) {
                return result(1004, "文件不存在：" + key, null);
            }
            JSONObject kept = keep(token + "/" + folderName, folderName, old.getString("fileName"));
            JSONObject pair = new JSONObject();
            pair.put("key", key);
            pair.put("value", kept.getString("key"));
            pair.put("groupId", String.valueOf(kept.getInteger("groupId")));
            data.add(pair);
        }
        return result(1000, "success", data);
    }

    private JSONObject keep(String folder, String folderName, String fileName) {
        JSONObject kept = new JSONObject();
        kept.put("key", UUID.randomUUID().toString());
        kept.put("folder", folder);
        kept.put("folderName", folderName);
        kept.put("fileName", fileName);
        kept.put("groupId", groups.computeIfAbsent(folder, name -> groupIds.incrementAndGet()));
        files.put(kept.getString("key"), kept);
        received.add(kept);
        return kept;
    }

    private static JSONObject result(int code, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    public List<JSONObject> getReceived() {
        return received;
    }

    @Value("${stub.existing.aes-key}")
    private String aesKey;

    private final AtomicInteger userIds = new AtomicInteger();

    /** phone to the platform user registered for it */
    private final Map<String, Integer> users = new ConcurrentHashMap<>();

    @PostMapping("/stub/existing/account/createUserForOtherPlatform")
    public JSONObject register(@RequestParam String encryptedData) {
        String phone;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            phone = JSONObject.parseObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(encryptedData)),
                    StandardCharsets.UTF_8)).getString("mobilePhone");
        } catch (Exception e) {
            return result(1005, "解密失败", null);
        }
        if (phone == null || phone.isEmpty()) {
            return result(1006, "手机号为空", null);
        }
        JSONObject data = new JSONObject();
        data.put("userId", users.computeIfAbsent(phone, key -> userIds.incrementAndGet()));
        data.put("authToken", "token" + phone);
        return result(1000, "success", data);
    }
}

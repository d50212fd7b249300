package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.util.Md5Util;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stand-in for the DaoJiao (road-traffic dispute) platform (a third-party HTTP service not
 * reachable here): the setting {@code daojiao.url} points at this endpoint. A request is accepted
 * when its signSequence is the MD5 of the key {@code stub.daojiao.sign-key}, the uId header and the
 * timeStamp header; login answers with a login page for that user, case details with the page of a
 * case kept in the table daojiao_case. Answers carry code "0" on success and the result as JSON
 * text.
 */
@RestController
@RequestMapping("/stub/daojiao/lawProject/outerNetJudge")
public class DaoJiaoStubController {

    @Value("${stub.daojiao.sign-key}")
    private String signKey;

    @Resource
    private JdbcTemplate jdbcTemplate;

    @PostMapping("/jsWjfUserVerify")
    public JSONObject userVerify(@RequestHeader(value = "timeStamp", required = false) String timeStamp,
            @RequestHeader(value = "signSequence", required = false) String signSequence,
            @RequestHeader(value = "uId", required = false) String uId, @RequestBody JSONObject request) {
        if (!signed(timeStamp, signSequence, uId) || !uId.equals(request.getString("userPhone"))) {
            return answer("1", "签名校验失败", null);
        }
        return answer("0", "成功", page("/judge/login?uId=" + uId + "&token=" + Md5Util.md5Hex(uId + timeStamp)));
    }

    @PostMapping("/jsWjfCaseDetails")
    public JSONObject caseDetails(@RequestHeader(value = "timeStamp", required = false) String timeStamp,
            @RequestHeader(value = "signSequence", required = false) String signSequence,
            @RequestHeader(value = "uId", required = false) String uId, @RequestBody JSONObject request) {
        if (!signed(timeStamp, signSequence, uId) || !uId.equals(request.getString("caseId"))) {
            return answer("1", "签名校验失败", null);
        }
        List<String> kept = jdbcTemplate.queryForList("SELECT case_id FROM daojiao_case WHERE case_id = ?",
                String.class, uId);
        return kept.isEmpty() ? answer("2", "案件不存在", null) : answer("0", "成功", page("/judge/caseDetail?caseId=" + uId));
    }

    private boolean signed(String timeStamp, String signSequence, String uId) {
        return uId != null && timeStamp != null && Objects.equals(Md5Util.md5Hex(signKey + uId + timeStamp), signSequence);
    }

    private static JSONObject page(String path) {
        JSONObject result = new JSONObject();
        result.put("url", ServletUriComponentsBuilder.fromCurrentContextPath().path("/stub/daojiao").toUriString() + path);
        return result;
    }

    private static JSONObject answer(String code, String message, JSONObject result) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("result", result == null ? null : result.toJSONString());
        return answer;
    }
}

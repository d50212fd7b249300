package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the four-heart platform (a third-party HTTP service not reachable here): the setting
 * {@code fourheart.url} points at this endpoint. It records every case it gets and accepts one that
 * names its case number; its answer carries status.code "1" (accepted) or "0" (refused) and
 * status.text.
 */
@RestController
public class FourHeartStubController {

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/fourheart/case/flow")
    public JSONObject flow(@RequestBody JSONObject caseInfo) {
        received.add(caseInfo);
        boolean named = caseInfo.getString("caseNo") != null && !caseInfo.getString("caseNo").trim().isEmpty();
        JSONObject status = new JSONObject();
        status.put("code", named ? "1" : "0");
        status.put("text", named ? "accepted " + caseInfo.getString("caseNo") : "caseNo is required");
        JSONObject result = new JSONObject();
        result.put("status", status);
        return result;
    }

    public List<JSONObject> getReceived() {
        return received;
    }
}

package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the Ali dispute-push platform (a third-party HTTP service not reachable here): the
 * setting {@code zhengzhouodr.pushAliDisputeUrl} points at this endpoint. It records every dispute
 * it gets and accepts one that names its dispute code.
 */
@RestController
public class AliDisputeStubController {

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/ali/dispute/push")
    public JSONObject push(@RequestBody JSONObject dispute) {
        received.add(dispute);
        JSONObject result = new JSONObject();
        boolean named = dispute.getString("disputeCode") != null;
        result.put("code", named ? "200" : "400");
        result.put("msg", named ? "success" : "disputeCode is required");
        return result;
    }

    public List<JSONObject> getReceived() {
        return received;
    }
}

package com.dravivan.stub.endpoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the court intranet that takes the mediation records of court sessions (a server
 * not reachable here): the setting {@code referee.court.uploadKtxxUrl} points at this endpoint. It
 * records each upload's form fields and answers "true" when the case code (ahdm) and a non-empty
 * file came.
 */
@RestController
public class CourtUploadStubController {

    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/court/upload/sendKtxx")
    public String sendKtxx(@RequestParam Map<String, String> params, @RequestPart(value = "file", required = false) MultipartFile file) {
        received.add(params);
        return String.valueOf(params.get("ahdm") != null && file != null && !file.isEmpty());
    }

    public List<Map<String, String>> getReceived() {
        return received;
    }
}

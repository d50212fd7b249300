package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the GZZC document platform (a third-party HTTP service not reachable here): the
 * setting {@code gzzc.documentSignSyncUrlAsync} points at this endpoint. It records the room,
 * folder and file name of every upload and accepts it.
 */
@RestController
public class GzzcDocumentStubController {

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/gzzc/documentSignSyncAsync")
    public JSONObject upload(@RequestParam("roomid") String roomId, @RequestParam("folderid") String folderId,
            @RequestPart("files") MultipartFile file) {
        JSONObject upload = new JSONObject();
        upload.put("roomid", roomId);
        upload.put("folderid", folderId);
        upload.put("fileName", file.getOriginalFilename());
        received.add(upload);
        JSONObject result = new JSONObject();
        result.put("code", "200");
        result.put("msg", "success");
        return result;
    }

    public List<JSONObject> getReceived() {
        return received;
    }
}

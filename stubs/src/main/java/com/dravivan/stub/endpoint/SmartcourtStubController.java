package com.dravivan.stub.endpoint;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.util.AESUtil;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the court mediation platform (a third-party web service not reachable here): the
 * client stand-in {@code com.zaltanex.api.SmartcourtWBService} posts each operation to
 * /stub/smartcourt/{operation} with the account and the request XML, AES-encrypted with the key
 * {@code stub.smartcourt.secret-key}. It records every request, checks the fields the operation
 * needs (a numeric courtCode; a deletion must name an organisation or mediator it saved) and
 * answers, encrypted with the same key, {@code <Response><Result><Code>} 0 (with the new id, as
 * orgId, mediatorId or id, and the courtCode) or 1 with the reason in Msg.
 */
@RestController
public class SmartcourtStubController {

    private static final Map<String, List<String>> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put("saveOrganization", Arrays.asList("courtCode", "name", "areaCode", "type"));
        REQUIRED.put("saveMediator", Arrays.asList("courtCode", "name", "idcardNo", "orgId"));
        REQUIRED.put("saveMediationForOpen", Arrays.asList("courtCode", "mediation", "mediatorId", "organizationId"));
        REQUIRED.put("delOrg", Arrays.asList("courtCode", "orgId"));
        REQUIRED.put("delMediator", Arrays.asList("courtCode", "mediatorId"));
    }

    @Value("${stub.smartcourt.secret-key}")
    private String secretKey;

    private final AtomicLong ids = new AtomicLong();

    /** id given by a save, to the saving operation */
    private final Map<String, String> saved = new ConcurrentHashMap<>();

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/smartcourt/{operation}")
    public String call(@PathVariable String operation, @RequestParam String account, @RequestParam String content)
            throws Exception {
        Map<String, String> fields = new HashMap<>();
        try {
            Element request = new SAXReader().read(new StringReader(AESUtil.aesDecrypt(content, secretKey)))
                    .getRootElement();
            for (Element field : request.elements()) {
                fields.put(field.getName(), field.elements().isEmpty() ? field.getTextTrim() : field.asXML());
            }
        } catch (Exception e) {
            return answer(1, "报文解密或解析失败", null);
        }
        JSONObject record = new JSONObject();
        record.put("operation", operation);
        record.put("account", account);
        record.put("fields", fields);
        received.add(record);

        if (account.trim().isEmpty()) {
            return answer(1, "账号为空", null);
        }
        for (String name : REQUIRED.getOrDefault(operation, Arrays.asList())) {
            if (fields.get(name) == null || fields.get(name).isEmpty()) {
                return answer(1, "缺少" + name, null);
            }
        }
        String courtCode = fields.get("courtCode");
        if (!courtCode.matches("\\d{1,9}")) {
            return answer(1, "法院编码不对", null);
        }
        if (operation.startsWith("del")) {
            String id = "delOrg".equals(operation) ? fields.get("orgId") : fields.get("mediatorId");
            String saver = "delOrg".equals(operation) ? "saveOrganization" : "saveMediator";
            if (!saver.equals(saved.get(id))) {
                return answer(1, "delOrg".equals(operation) ? "机构不存在" : "调解员不存在", null);
            }
            saved.remove(id);
            return answer(0, "删除成功", null);
        }
        String id = String.valueOf(ids.incrementAndGet());
        saved.put(id, operation);
        String obj = "saveOrganization".equals(operation) ? "<orgId>" + id + "</orgId><courtCode>" + courtCode + "</courtCode>"
                : "saveMediator".equals(operation) ? "<mediatorId>" + id + "</mediatorId><courtCode>" + courtCode + "</courtCode>"
                : "<id>" + id + "</id>";
        return answer(0, "保存成功", obj);
    }

    private String answer(int code, String msg, String obj) throws Exception {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><Response><Result><Code>" + code + "</Code><Msg>" + msg
                + "</Msg></Result>" + (obj == null ? "" : "<Data Count='1'><Obj>" + obj + "</Obj></Data>") + "</Response>";
        return AESUtil.aesEncrypt(xml, secretKey);
    }

    public List<JSONObject> getReceived() {
        return received;
    }
}

/*
 * Wraps calls to a remote mediation-platform web service as a Spring component. Each instance
 * operation follows the same path: build an XML request, AES-encrypt it with the caller's secret
 * key, and invoke the remote operation under the given account. It then rejects a null reply,
 * decrypts the reply with the same key and parses it into a result DTO through ParseXmlUtil.
 * Failures caught as Exception are logged and turn into a null return. The static builders only
 * append text to a StringBuffer, so callers assemble larger messages from them. The logger is the
 * only field.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.dto.responsedto.ZaltaNexCodeResDTO;
import com.zaltanex.api.ISmartcourtWB;
import com.zaltanex.api.SmartcourtWBService;

import java.net.URL;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ThirdMediationUtil {

    private static final Logger log = LoggerFactory.getLogger(ThirdMediationUtil.class);

    /**
     * A new service object and port are built from the URL on every call; nothing is cached. A
     * malformed URL throws here and ends up in the caller's catch.
     */
    public ISmartcourtWB getSmartcourtWB(String thirdUrl) throws Exception {
        URL url = new URL(thirdUrl);
        SmartcourtWBService smartcourtWBService = new SmartcourtWBService(url);
        ISmartcourtWB iSmartcourtWB = smartcourtWBService.getSmartcourtWBPort();
        return iSmartcourtWB;
    }

    /**
     * 新时云,新增调解员接口
     * @param map
     * @return
     */
    public ZaltaNexCodeResDTO saveMediator(Map<String, String> map, String thirdUrl,
        String thirdSecretKey, String account){
        // Stays null when any step throws, so callers must null-check the return value.
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = null;
        try {
            // The key that encrypts the request is also the one that decrypts the reply.
            String secretContext = AESUtil.aesEncrypt(makeAppend(map), thirdSecretKey);
            String result = getSmartcourtWB(thirdUrl).saveMediator(account, secretContext);
            // A null reply becomes an exception here, so the catch below logs it and null is
            // returned instead of decrypting null.
            AssertUtils.assertNotNull(result, APIResultCodeEnums.RESULT_EMPTY, "人民法院调解平台保存调解员异常");
            String aesReuslt = AESUtil.aesDecrypt(result, thirdSecretKey);
            log.info("人民法院调解平台保存调解员接口返回信息 result{}", aesReuslt);
            // The decrypted reply is XML; ParseXmlUtil maps it onto the DTO.
            zaltaNexCodeResponseDTO = ParseXmlUtil.getXml(aesReuslt);
        } catch (Exception e) {
            log.error("人民法院调解平台保存调解员异常", e);
        }
        return zaltaNexCodeResponseDTO;
    }

    /**
     * 新时云,推送E调解结果
     * @param parans
     * @return
     */
    public ZaltaNexCodeResDTO saveMediationForOpen(String parans, String thirdUrl,
        String thirdSecretKey, String account){
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = null;
        try {
            // The payload is encrypted exactly as passed in, with no Request wrapper and no
            // escaping, so the caller must supply complete XML.
            String secretContext = AESUtil.aesEncrypt(parans, thirdSecretKey);
            String result = getSmartcourtWB(thirdUrl).saveMediationForOpen(account, secretContext);
            AssertUtils.assertNotNull(result, APIResultCodeEnums.RESULT_EMPTY, "人民法院调解平台保存案件异常");
            String aesReuslt = AESUtil.aesDecrypt(result, thirdSecretKey);
            log.info("人民法院调解平台保存案件接口返回信息 result{}", aesReuslt);
            zaltaNexCodeResponseDTO = ParseXmlUtil.getXml(aesReuslt);
        } catch (Exception e) {
            log.error("人民法院调解平台保存案件异常", e);
        }
        return zaltaNexCodeResponseDTO;
    }

    /**
     * 新时云,新增机构接口
     * @param map
     * @return
     */
    public ZaltaNexCodeResDTO saveOrganization(Map<String, String> map, String thirdUrl,
        String thirdSecretKey, String account){
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = null;
        try {
            // Same encrypt, call, decrypt and parse sequence as saveMediator, only against the
            // organization operation.
            String secretContext = AESUtil.aesEncrypt(makeAppend(map), thirdSecretKey);
            String result = getSmartcourtWB(thirdUrl).saveOrganization(account, secretContext);
            AssertUtils.assertNotNull(result, APIResultCodeEnums.RESULT_EMPTY, "人民法院调解平台保存机构信息异常");
            String aesReuslt = AESUtil.aesDecrypt(result, thirdSecretKey);
            log.info("人民法院调解平台保存机构接口返回信息 result{}", aesReuslt);
            zaltaNexCodeResponseDTO = ParseXmlUtil.getXml(aesReuslt);
        } catch (Exception e) {
            log.error("人民法院调解平台保存机构信息异常", e);
        }
        return zaltaNexCodeResponseDTO;
    }

    /**
     * 新时云,删除机构接口
     * @param map
     * @return
     */
    public ZaltaNexCodeResDTO delOrg(Map<String, String> map, String thirdUrl,
        String thirdSecretKey, String account){
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = null;
        try {
            String secretContext = AESUtil.aesEncrypt(makeAppend(map), thirdSecretKey);
            String result = getSmartcourtWB(thirdUrl).delOrg(account, secretContext);
            AssertUtils.assertNotNull(result, APIResultCodeEnums.RESULT_EMPTY, "人民法院调解平台删除机构信息异常");
            String aesReuslt = AESUtil.aesDecrypt(result, thirdSecretKey);
            // Unlike the save operations, the decrypted reply is not logged before parsing.
            zaltaNexCodeResponseDTO = ParseXmlUtil.getXml(aesReuslt);
        } catch (Exception e) {
            log.error("人民法院调解平台删除机构信息异常", e);
        }
        return zaltaNexCodeResponseDTO;
    }

    /**
     * 新时云,删除调解员接口
     * @param map
     * @return
     */
    public ZaltaNexCodeResDTO delMediator(Map<String, String> map, String thirdUrl,
        String thirdSecretKey, String account){
        ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = null;
        try {
            String secretContext = AESUtil.aesEncrypt(makeAppend(map), thirdSecretKey);
            String result = getSmartcourtWB(thirdUrl).delMediator(account, secretContext);
            AssertUtils.assertNotNull(result, APIResultCodeEnums.RESULT_EMPTY, "人民法院调解平台删除调解员异常");
            String aesReuslt = AESUtil.aesDecrypt(result, thirdSecretKey);
            // As in delOrg, the decrypted reply goes straight to the parser without being logged.
            zaltaNexCodeResponseDTO = ParseXmlUtil.getXml(aesReuslt);
        } catch (Exception e) {
            log.error("人民法院调解平台删除调解员异常", e);
        }
        System.out.println(zaltaNexCodeResponseDTO);
        return zaltaNexCodeResponseDTO;
    }




    /**
     * 新时云,拼接请求报文
     * @param map
     * @return
     */
    public static String makeAppend(Map<String,String> map){

        // Builds a flat Request document with one child element per map entry. Element order
        // follows the map's iteration order, so a HashMap gives no fixed order.
        StringBuffer sb = new StringBuffer();
        // 最外层
        sb.append("<Request>");
        for (String key : map.keySet()) {
            // Null values produce no element at all. For example, {"name":"A&B","tel":null} yields
            // "<Request><name>A&amp;B</name></Request>" plus CRLF.
            if (Objects.isNull(map.get(key))) {
                continue;
            }
            // Keys become tag names verbatim; only the values pass through escapeXml.
            sb.append("<" + key + ">");
            sb.append(escapeXml(map.get(key).toString()));
            sb.append("</" + key + ">");
        }

        sb.append("</Request>");
        // The trailing CRLF becomes part of the text that gets encrypted.
        sb.append("\r\n");
        System.out.println("请求参数格式" + sb.toString());

        return sb.toString();
    }

    /**
     * 新时云,推送E调解结果
     * @param map
     * @return
     */
    public static String makeMediation(Map<String,Object> map){

        // Wraps the entries in a mediation element. Values are appended via toString without
        // escapeXml, unlike the other builders.
        StringBuffer sb = new StringBuffer();
        // 最外层
        sb.append("<mediation>");
        for (String key : map.keySet()) {
            if (Objects.isNull(map.get(key))) {
                continue;
            }
            sb.append("<" + key + ">");
            sb.append(map.get(key).toString());
            sb.append("</" + key + ">");
        }

        sb.append("</mediation>");
        sb.append("\r\n");

        return sb.toString();
    }

    /**
     * Appends one party element to the caller's buffer and returns that same buffer, so it can be
     * called once per party to build a list inside an outer element.
     */
    public static StringBuffer makePartys(Map<String, Object> map, StringBuffer sb) {
        sb.append("<party>");
        for (String key : map.keySet()) {
            if (Objects.isNull(map.get(key))) {
                continue;
            }
            sb.append("<" + key + ">");
            sb.append(escapeXml(map.get(key).toString()));
            sb.append("</" + key + ">");
        }
        sb.append("</party>");
        return sb;
    }

    /**
     * Same pattern as makePartys, but produces a record element with escaped String values.
     */
    public static StringBuffer makeRecords(Map<String, String> map, StringBuffer sb) {
        sb.append("<record>");
        for (String key : map.keySet()) {
            if (Objects.isNull(map.get(key))) {
                continue;
            }
            sb.append("<" + key + ">");
            sb.append(escapeXml(map.get(key).toString()));
            sb.append("</" + key + ">");
        }
        sb.append("</record>");
        return sb;
    }

    /**
     * Writes bare key elements with no wrapping tag, so the caller must open and close the
     * enclosing element around this output.
     */
    public static StringBuffer makeCase(Map<String, String> map, StringBuffer sb) {
        for (String key : map.keySet()) {
            if (Objects.isNull(map.get(key))) {
                continue;
            }
            sb.append("<" + key + ">");
            sb.append(escapeXml(map.get(key).toString()));
            sb.append("</" + key + ">");
        }
        return sb;
    }

    /**
     * Escapes the five XML special characters, e.g. "a<b&c" becomes "a&lt;b&amp;c"; ampersand is
     * handled per character, so existing entities get double-escaped.
     */
    private static String escapeXml(String value) {
        // Presized to the input length; the buffer grows whenever an entity replaces a character.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                // Every other character, including non-ASCII text, is copied unchanged.
                default: out.append(c);
            }
        }
        return out.toString();
    }
}

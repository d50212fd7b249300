package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.user.api.OcrIdentifyServiceApi;
import com.dravivan.odr.user.api.dto.IndictmentPartysDTO;
import com.dravivan.odr.user.api.dto.IndictmentResDTO;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): OCR. A picture's text is
 * looked up in the table user_ocr_picture by file id; an indictment is parsed line by line: a line
 * starting with 原告 or 被告 is a party ("原告：名称，…住址：地址。"), a name ending in 公司 a
 * COMPANY, and a following 法定代表人 line its representative.
 */
@Service("ocrIdentifyServiceApi")
public class OcrIdentifyServiceApiStub implements OcrIdentifyServiceApi {

    private static final Pattern PARTY = Pattern.compile("^(原告|被告|法定代表人)[：:]([^，,。\\s]+)");

    private static final Pattern ADDRESS = Pattern.compile("(?:住址|住所地|地址)[：:]([^，,。\\s]+)");

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<String> getPictureContent(String fileId, String fileMd5) {
        List<String> texts = jdbcTemplate.queryForList("SELECT content FROM user_ocr_picture WHERE file_id = ?",
                String.class, fileId);
        return texts.isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "图片识别失败")
                : DubboResultBuilder.success(texts.get(0));
    }

    @Override
    public DubboResult<IndictmentResDTO> getIndictmentInfo(String content) {
        IndictmentResDTO res = new IndictmentResDTO();
        IndictmentPartysDTO last = null;
        for (String line : content.split("\\r?\\n")) {
            Matcher m = PARTY.matcher(line.trim());
            if (!m.find()) {
                continue;
            }
            IndictmentPartysDTO party = new IndictmentPartysDTO();
            party.setPartyType(m.group(1));
            party.setName(m.group(2));
            party.setPersonType(m.group(2).endsWith("公司") ? "COMPANY" : "PERSON");
            Matcher a = ADDRESS.matcher(line);
            if (a.find()) {
                party.setAddress(a.group(1));
            }
            if ("法定代表人".equals(m.group(1))) {
                if (last != null) {
                    last.setDlDto(party);
                }
                continue;
            }
            res.getPartysDTOs().add(party);
            last = party;
        }
        return res.getPartysDTOs().isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, "未识别到当事人")
                : DubboResultBuilder.success(res);
    }
}

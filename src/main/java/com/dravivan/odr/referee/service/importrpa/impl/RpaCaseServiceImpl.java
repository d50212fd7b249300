/*
 * Builds two lookup maps from spreadsheet files whose paths come from configuration, caching each
 * in Redis under the RPA key group for one minute. getDisputesFromExcel reads the first sheet with
 * POI and maps each text cell outside column 4 to a dispute value taken from column 4 of its row
 * or of the nearest earlier row that has one. getUserMapFromExcel reads rows with EasyExcel and
 * maps the column-5 text to a user built from columns 1, 6 and 11. Both methods catch parse
 * errors, then cache and return whatever entries were added before the error.
 */
package com.dravivan.odr.referee.service.importrpa.impl;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.util.StringUtils;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.dto.RpaUserInfoDTO;
import com.dravivan.odr.referee.service.importrpa.RpaCaseService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RpaCaseServiceImpl implements RpaCaseService {

    private static final Logger log = LoggerFactory.getLogger(RpaCaseServiceImpl.class);
    @Resource
    private RedisService redisService;

    @Value("${rpa.case.userExcel}")
    private String userTemple;

    @Value("${rpa.case.disputeExcel}")
    private String disputeTemple;

    private static final String RPA_DISPUTE = "RPA_DISPUTE";

    private static final String RPA_USER = "RPA_USER";

    @Override
    public Map<String, String> getDisputesFromExcel() {
        // A cached empty map counts as a miss, so after an empty or failed parse the file is read
        // again on the next call.
        Map<String, String> map = (Map) redisService.get(RefereeRedisKeyEnum.RPA,RPA_DISPUTE);
        if(Objects.nonNull(map) && !map.isEmpty()) {
            return map;
        } else {
            map = Maps.newHashMap();
        }
        // Holds the column-4 text of each visited row in visit order; getDispute indexes it by the
        // row counter line.
        List<String> list4 = Lists.newArrayList();
        try {
            InputStream inputStream = new FileInputStream(disputeTemple);
            try {
                // WorkbookFactory detects the file format, so either an xls or an xlsx file at the
                // configured path is accepted; only sheet index 0 is read.
                Workbook wb = WorkbookFactory.create(inputStream);
                Sheet sheet = wb.getSheetAt(0);

                Iterator<Row> rowIterator = sheet.rowIterator();
                int line = 0;
                while(rowIterator.hasNext()) {
                    Row r = rowIterator.next();
                    // Cells are visited from last to first, so in a row that has column 4, that
                    // column is recorded before columns 0 to 3 of the same row look up their
                    // dispute.
                    for(int i = r.getLastCellNum() - 1; i >= r.getFirstCellNum(); i --) {
                        // A missing cell inside the range returns null and is read as an empty value.
                        Cell cell = r.getCell(i);
                        String cellValue = "";
                        // Only string-typed cells are read; numeric, formula and other cell types
                        // count as empty.
                        if (cell != null && cell.getCellTypeEnum().equals(CellType.STRING)) {
                            cellValue = cell.getRichStringCellValue().getString();
                        }
                        if (i == 4) {
                            list4.add(cellValue);
                        } else if(StringUtils.hasText(cellValue)) {
                            // A text appearing again in a later cell overwrites the earlier
                            // mapping.
                            map.put(cellValue, getDispute(list4, line));
                        }
                    }
                    line++;
                }
            } finally {
                if (Collections.singletonList(inputStream).get(0) != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            log.error("RPA纠纷对照表解析错误!" + e);
        }

        // The map is cached even when it is partial or empty.
        redisService.set(RefereeRedisKeyEnum.RPA,RPA_DISPUTE, map, 1L , TimeUnit.MINUTES);
        return map;
    }

    /**
     * Returns list[index] when it has text, otherwise walks toward index 0 and returns the first
     * entry with text; if none has text it returns list[0] as it is. For [A, "", B], index 1 gives
     * A and index 2 gives B.
     */
    public static String getDispute(List<String> list, int index) {
        if (StringUtils.hasText(list.get(index))) {
            return list.get(index);
        }
        if (index > 0) {
            index--;
            return getDispute(list, index);
        }

        return list.get(0);
    }

    @Override
    public Map<String, RpaUserInfoDTO> getUserMapFromExcel() {
        // As with disputes, an empty cached map triggers a fresh read of the file.
        Map<String, RpaUserInfoDTO> map = (Map) redisService.get(RefereeRedisKeyEnum.RPA,RPA_USER);
        if(Objects.nonNull(map) && !map.isEmpty()) {
            return map;
        } else {
            map = Maps.newHashMap();
        }

        try {
            InputStream inputStream = new FileInputStream(userTemple);
            try {
                List<Object> excelDataList = EasyExcelFactory.read(inputStream,
                        new com.alibaba.excel.metadata.Sheet(2,0));
                // Starts at 1, so the first row returned by the read is never mapped.
                for (int i = 1; i < excelDataList.size(); i ++) {
                    List<String> line = (List) excelDataList.get(i);
                    // Columns 1, 6 and 11 form the user; column 5 is the key. Columns missing from
                    // a shorter row are read as null.
                    RpaUserInfoDTO user = new RpaUserInfoDTO(
                            trimVal(cellAt(line, 1)),
                            trimVal(cellAt(line, 6)),
                            trimVal(cellAt(line, 11)));
                    String key = trimVal(cellAt(line, 5));
                    // Rows with a blank key are dropped, and a repeated key keeps the user from
                    // the last such row.
                    if (com.dravivan.framework.util.StringUtils.isNotBlank(key)) {
                        map.put(key, user);
                    }
                }
            } finally {

                if (Collections.singletonList(inputStream).get(0) != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            log.error("RPA用户对照表解析错误!" + e);
        }
        // Cached for one minute even when the parse failed part way.
        redisService.set(RefereeRedisKeyEnum.RPA,RPA_USER, map, 1L , TimeUnit.MINUTES);
        return map;
    }

    private String trimVal(String value) {
        return com.dravivan.framework.util.StringUtils.deleteWhitespace(value);
    }

    private static String cellAt(List<String> line, int index) {
        return index < line.size() ? line.get(index) : null;
    }
}

/*
 * Gives template parsers a shared pipeline and cell-reading helpers, typed by the intermediate
 * object T that a parser produces. An implementation supplies parsingTempData, which reads a
 * stream into T, and toImportRequestDTO, which turns T into request objects. The default
 * parsingTemplateToImportCaseRequestDTO runs the two in that order and stamps each request with
 * the file name. The helpers read cells either from legacy Word tables by fixed positions or from
 * newer Word tables as alternating key and value cells put into a caller-supplied map.
 */
package com.dravivan.odr.referee.service.importrpa;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;

public interface TemplateService<T> {

    /**
     * 解析模板文件,返回导入案件的请求对象,解析失败返回null
     *
     * @param file
     * @return
     */
    default List<MediationImportCaseReqDTO> parsingTemplateToImportCaseRequestDTO(File file) {
        // Any exception from opening, parsing or converting, including a null list reaching
        // forEach, is caught below and becomes a null return, which signals a parse failure to the
        // caller.
        try {
            InputStream in = new FileInputStream(file);
            try {
                T tabAttrObj = this.parsingTempData(in, file.getName());
                List<MediationImportCaseReqDTO> requestList = this.toImportRequestDTO(tabAttrObj);
                // Each request carries the bare file name from File.getName, not the full path.
                requestList.forEach(req -> req.setOriginalFileName(file.getName()));
                return requestList;
            } finally {
                // Closing in finally releases the file even when parsing or conversion throws.
                if (Collections.singletonList(in).get(0) != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析模板
     *
     * @param in
     * @param fileName
     * @return
     * @throws Exception
     */
    T parsingTempData(InputStream in, String fileName) throws Exception;

    /**
     * 转DTO实体
     *
     * @param object
     * @return
     * @throws Exception
     */
    List<MediationImportCaseReqDTO> toImportRequestDTO(T object) throws Exception;

    /**
     * Reads the legacy Word table cells named by arr, whose entries are 1-based {row, column}
     * pairs, and returns their texts in the same order as arr; for example {{2, 3}} reads row
     * index 1, cell index 2. A cell whose joined text is blank yields an empty string, so the
     * result has one entry per pair.
     */
    default List<String> getTableCellValue2003(Table table, int[][] arr) {
        List<String> list = Lists.newArrayList();
        for (int i = 0; i < arr.length; i++) {
            int[] ints = arr[i];
            TableCell td = table.getRow(ints[0] - 1).getCell(ints[1] - 1);
            //一个单元格可能包含多个段落，逐段拼接
            int p = td.numParagraphs();
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < p; k++) {
                Paragraph para = td.getParagraph(k);
                String s = para.text(); //返回段落的文本内容。
                if (StringUtils.isNotBlank(s)) {
                    //去掉最后一个段落末尾的单元格结束符
                    if (k == p - 1) {
                        // The last character is dropped only when the final paragraph is
                        // non-blank; a blank final paragraph is appended unchanged.
                        s = s.substring(0, s.length() - 1);
                    }
                }
                sb.append(s);
            }
            if (StringUtils.isNotBlank(sb.toString())) {
                list.add(sb.toString());
            } else {
                list.add("");
            }

        }
        return list;
    }

    /**
     * Walks every row and pairs cell 0 with 1, 2 with 3 and so on as key and value, ignoring a
     * trailing unpaired cell, so a row k1, v1, k2 adds only k1 to v1. Both sides pass through
     * getCellVal, so blank text becomes a null key or value, and a key seen again in a later pair
     * or row overwrites the earlier value.
     */
    default void getTableCellValue2007Map(XWPFTable table, Map<String, String> map) {

        for (int i = 0; i < table.getRows().size(); i++) {
            //得到一个table中每行的单元格
            List<XWPFTableCell> tableCells = table.getRow(i).getTableCells();
            //取得当前行的key和value
            for (int j = 0; j < tableCells.size(); j++) {
                //判断j是否是奇数
                if (j % 2 != 0) {
                    //这里j是奇数,j-1就为偶数，取得这个奇数前一个单元格
                    String key = tableCells.get(j - 1).getText();
                    String val = tableCells.get(j).getText();
                    map.put(getCellVal(key), getCellVal(val));
                }
            }
        }
    }

    /**
     * Blank text and the literal string null both become null; anything else is returned trimmed
     * at both ends.
     */
    default String getCellVal(String text) {
        if ("null".equals(text) || StringUtils.isBlank(text)) {
            text = null;
        } else {
            text = text.trim();
        }
        return text;
    }

}

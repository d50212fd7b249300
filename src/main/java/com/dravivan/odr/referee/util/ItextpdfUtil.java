/*
 * Extracts the text of every page of a PDF with iText and joins the pages with no separator,
 * returning an empty string when reading fails.
 */
package com.dravivan.odr.referee.util;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * itext PDF 工具
 */
public class ItextpdfUtil {

    private static final Logger log = LoggerFactory.getLogger(ItextpdfUtil.class);

    private ItextpdfUtil() {
    }

    /**
     * 读取PDF（文件路径或地址）的全部文字，逐页相接；读不了时为空串
     */
    public static String readPdfToTxt(String pdf) {
        StringBuilder text = new StringBuilder();
        PdfReader reader = null;
        try {
            reader = new PdfReader(pdf);
            // iText numbers pages from 1, so the loop runs from 1 through getNumberOfPages
            // inclusive.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(PdfTextExtractor.getTextFromPage(reader, page));
            }
        } catch (IOException e) {
            log.error("读取PDF失败 {}", pdf, e);
            return "";
        } finally {
            if (reader != null) {
                // Closing in finally frees the reader on both the normal and the failed path.
                reader.close();
            }
        }
        return text.toString();
    }
}

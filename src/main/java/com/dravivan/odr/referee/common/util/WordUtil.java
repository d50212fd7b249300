package com.dravivan.odr.referee.common.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * word 转 pdf：取 docx 的文字（段落与表格），逐行写成 pdf（宋体）
 */
@Component
public class WordUtil {

    private static final Logger log = LoggerFactory.getLogger(WordUtil.class);

    /**
     * @return 转换成功为 true，失败（如不是 docx）为 false
     */
    public boolean wordToPdf(String wordPath, String pdfPath) {
        Document pdf = new Document();
        try (InputStream in = new FileInputStream(wordPath); XWPFDocument word = new XWPFDocument(in);
                XWPFWordExtractor extractor = new XWPFWordExtractor(word); OutputStream out = new FileOutputStream(pdfPath)) {
            PdfWriter.getInstance(pdf, out);
            pdf.open();
            Font font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12);
            for (String line : extractor.getText().split("\n")) {
                pdf.add(new Paragraph(line, font));
            }
            pdf.close();
            return true;
        } catch (Exception e) {
            log.error("word 转 pdf 失败 {}", wordPath, e);
            return false;
        }
    }
}

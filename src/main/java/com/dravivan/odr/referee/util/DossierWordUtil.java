/*
 * Builds three Word documents for a case dossier and stores each of them: a contents table, a back
 * cover and a cover filled in from a template. The contents table and back cover are built in
 * memory with Apache POI and serialized by toBytes. They then go to saveFile, which first writes
 * the bytes to StorageService and then registers the returned id as a case attachment through
 * AttachmentApi. The cover is rendered by FreeMarkerUtil to files under the tempDoc directory, at
 * paths that getPath derives from the case id, and is then read into storage before the same
 * saveFile step. The other helpers write bytes into that directory, resolve names inside it, or
 * split file names at the last dot.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.common.enums.DossierAttachmentTypeEnum;
import com.dravivan.odr.referee.common.enums.FileTypeEnum;
import com.dravivan.odr.referee.common.enums.TableContextEnums;
import com.dravivan.odr.referee.common.util.FreeMarkerUtil;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.dto.FileDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierWordResDTO;
import com.dravivan.odr.referee.enums.CategoryMiddleTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.storage.StorageService;
import com.dravivan.odr.referee.service.mybatis.DepositFileRelationService;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.google.common.collect.ImmutableMap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.Borders;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.TextAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STVerticalJc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * 卷宗word文档工具类
 *
 */
@Component
public class DossierWordUtil {

    private static final Logger log = LoggerFactory.getLogger(DossierWordUtil.class);

    @Resource
    private StorageService storageService;

    @Resource
    private AttachmentApi attachmentApi;

    /**
     * Resolved through Spring's ResourceUtils, so this may be a classpath: or file: location.
     * Every generated or written file goes under its absolute path.
     */
    @Value("${referee.document.tempDoc}")
    private String tempDoc;

    @Resource
    private DepositFileRelationService depositFileRelationService;


    /**
     * 卷内目录
     */

    public DossierWordResDTO directoryContent(List<DossAttachmentResDTO> listAttachmentList, Long caseId, Long userId, String userName) {

        //创建新的空白文档
        XWPFDocument document = new XWPFDocument();

        //创建标题
        XWPFParagraph titleParagraph = document.createParagraph();
        // The title run uses the display name of DOSSIER_CATALOGUE, at 20 pt, bold and centred.
        XWPFRun run = titleParagraph.createRun();
        run.setText((TableContextEnums.DOSSIER_CATALOGUE.getName()));
        run.setFontSize(20);
        run.setBold(true);
        titleParagraph.setAlignment(ParagraphAlignment.CENTER);
        titleParagraph.addRun(run);
        XWPFRun titleParagraphRun = titleParagraph.createRun();
        titleParagraphRun.setFontSize(20);

        XWPFTable comTable = document.createTable();
        //设置表格的间距
        comTable.setCellMargins(0, 1, 0, 1);
        comTable.setRowBandSize(24);
        comTable.setColBandSize(24);

        // 设置表格宽度
        CTTblWidth comTableWidth = comTable.getCTTbl().addNewTblPr().addNewTblW();
        comTableWidth.setType(STTblWidth.DXA);
        // Widths of type DXA are in twentieths of a point, so 9072 is 453.6 pt, which is 6.3
        // inches or about 16 cm.
        comTableWidth.setW(BigInteger.valueOf(9072));

        // createRow gives the new row as many cells as the table's first row has, which is one on
        // a freshly created table. That is why getCell(0) exists here and the other three columns
        // are added one by one.
        XWPFTableRow comTableRowOne = comTable.createRow();
        // 序号
        comTableRowOne.getCell(0).setText((TableContextEnums.SERIAL_NUMBER.getName()));
        // 文件名称
        comTableRowOne.addNewTableCell().setText((TableContextEnums.DOCUMENT_NAME.getName()));
        // 页号
        comTableRowOne.addNewTableCell().setText((TableContextEnums.PAGE_NUMBER.getName()));
        // 备注
        comTableRowOne.addNewTableCell().setText(TableContextEnums.REMARK.getName());
        //设置行高
        comTableRowOne.setHeight(1200);
        // Counts only the rows that are actually written, so numbering stays consecutive past
        // skipped entries. For example, types [A, blank, B] produce serial numbers 1 and 2.
        int i = 0;
        for (DossAttachmentResDTO value : listAttachmentList) {
            //跳过无类型文件和代理人身份证明文件
            if (StringUtils.isBlank(value.getFileType()) || value.getFileType().equals(DocumentEvidenceTypeEnum.AGENT_IDENTIFICATION_PAPER.toString())) {
                continue;
            }
            i = i + 1;
            // Each non-skipped fileType must be a constant name of DossierAttachmentTypeEnum.
            // Otherwise valueOf throws IllegalArgumentException, which aborts the whole method
            // before anything is saved.
            XWPFTableRow comTableRowTwo = comTable.createRow();
            //序号
            comTableRowTwo.getCell(0).setText("" + i + "");
            //文件名称
            comTableRowTwo.addNewTableCell().setText("" + DossierAttachmentTypeEnum.valueOf(value.getFileType()).getName() + "");
            // 页号
            comTableRowTwo.addNewTableCell().setText("");
            // 备注
            comTableRowTwo.addNewTableCell().setText("");
            //设置行高
            comTableRowTwo.setHeight(1200);
            comTableRowTwo.setRepeatHeader(true);
        }
        // Runs after every row exists, so vertical centring reaches the header and data cells
        // alike.
        List<XWPFTableRow> rows = comTable.getRows();
        for (XWPFTableRow xwpfTableRow : rows) {
            List<XWPFTableCell> cells = xwpfTableRow.getTableCells();
            for (int j = 0; j < cells.size(); j++) {
                XWPFTableCell cell = cells.get(j);
                CTTc cttc = cell.getCTTc();
                CTTcPr ctPr = cttc.addNewTcPr();
                ctPr.addNewVAlign().setVal(STVerticalJc.CENTER);
            }
        }

        //页脚
        CTSectPr sectPr = document.getDocument().getBody().addNewSectPr();
        new XWPFHeaderFooterPolicy(document, sectPr);

        String fileName = "卷内目录.doc";
        // The bytes saved are the serialized document, so the stored file holds the table built above.
        String fileId = saveFile(toBytes(document), fileName, caseId, userId, userName, DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_CATALOG.toString());
        // fileId is null when either the storage step or the attachment step in saveFile fails,
        // and the DTO is still returned.
        return new DossierWordResDTO(fileId, fileName);
    }


    /**
     * 卷宗封底
     */

    public DossierWordResDTO finalTable(LawCaseDossier lawBack) {
        //创建空白文档
        XWPFDocument document = new XWPFDocument();
        if (lawBack != null) {
            XWPFParagraph paras = document.createParagraph();
            paras.setAlignment(ParagraphAlignment.RIGHT);
            paras.setBorderLeft(Borders.LIGHT_BULB);
            paras.setBorderRight(Borders.LIGHT_BULB);
            paras.setBorderTop(Borders.LIGHT_BULB);
            paras.setBorderBottom(Borders.LIGHT_BULB);
            paras.setVerticalAlignment(TextAlignment.BOTTOM);

            XWPFRun run = paras.createRun();
            // Text position is in half-points, so 1200 moves this "." run by 600 pt.
            run.setTextPosition(1200);
            run.setText(".");

            //填写信息
            run = paras.createRun();
            //办理人
            run.setText(TableContextEnums.CREATE_NAME.getName());
            // Each setText call appends to the same run, so the label, the colon and the value
            // read as one piece of text. The underline and the 12 pt size apply to the whole run,
            // the label included.
            run.setText(":");
            run.setUnderline(UnderlinePatterns.SINGLE);
            run.setText(lawBack.getCreateUser());
            run.setFontSize(12);
            // The break makes the next run's label start on a new line.
            run.addBreak();

            //审核人
            run = paras.createRun();
            run.setText(TableContextEnums.AUDITOR_NAME.getName());
            run.setText(":");
            run.setUnderline(UnderlinePatterns.SINGLE);
            run.setText(lawBack.getAuditorName());
            run.setFontSize(12);
            run.addBreak();

            run = paras.createRun();
            //办理时间
            run.setText(TableContextEnums.CREATE_TIME.getName());
            run.setText(":");
            run.setUnderline(UnderlinePatterns.SINGLE);
            // The pattern gives a four-digit year, then a two-digit month and day, each followed
            // by its Chinese unit character.
            run.setText(Java8DateUtil.formatter(lawBack.getAuditorTime(), "yyyy年MM月dd日"));
            run.setFontSize(12);
            run.addBreak();
        }
        String fileName = "卷宗封底.doc";
        String fileId = saveFile(toBytes(document), fileName, lawBack.getLawCaseId(), lawBack.getCreatorId(), lawBack.getCreateUser(), DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_BACKCOVER.toString());
        return new DossierWordResDTO(fileId, fileName);
    }


    /**
     * 卷宗封面
     */

    public DossierWordResDTO getDossiserWord(LawCaseDossier lawBack) {
        // The template name is given without a path or extension and is handed to FreeMarkerUtil
        // as is.
        String tempFileName = "tpl_dossier_cover";
        String fileName = "卷宗封面.docx";
        // Stays null unless the template rendering reports success and storage returns an object.
        // Any exception is only logged.
        String fileId = null;
        // 需要插入ftl模板的值
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // Applicant names and dispute type are joined with no separator.
        dataMap.put("dossierName", lawBack.getApplicantNames() + lawBack.getDisputeType());
        dataMap.put("caseNo", lawBack.getCaseNo());
        dataMap.put("aggreeementNum", lawBack.getAgreementNumber());
        dataMap.put("mediator", lawBack.getMediatorsName());
        dataMap.put("caseCreateTime", Java8DateUtil.formatter(lawBack.getCaseCreateTime(), "yyyy-MM-dd"));
        dataMap.put("caseCompleteTime", Java8DateUtil.formatter(lawBack.getCaseCompleteTime(), "yyyy-MM-dd"));
        dataMap.put("createUser", lawBack.getCreateUser());
        // createTime and createTimed are both filled from getCaseCreateTime, the same value as
        // caseCreateTime.
        dataMap.put("createTime", Java8DateUtil.formatter(lawBack.getCaseCreateTime(), "yyyy-MM-dd"));
        // Only remark is replaced by an empty string when null; the other values are passed
        // through as they are.
        dataMap.put("remark", (lawBack.getRemark() == null ? "" : lawBack.getRemark()));
        dataMap.put("createUserd", lawBack.getCreateUser());
        dataMap.put("aduitorName", lawBack.getAuditorName());
        dataMap.put("createTimed", Java8DateUtil.formatter(lawBack.getCaseCreateTime(), "yyyy-MM-dd"));
        // 保存生成的word文件Path
        boolean flag;
        try {
            // Both paths are keyed by the case id. For id 42 they are <tempDoc>/42_temp.DOCX and
            // <tempDoc>/42.docx.
            flag = FreeMarkerUtil.outDocumentFile(getPath("dossiertempDocxPath", lawBack.getLawCaseId()), getPath("dossierDocxPath", lawBack.getLawCaseId()), tempFileName, dataMap);
            FileObjectDTO fileObjDto = new FileObjectDTO();
            if (flag) {
                String filePath = getPath("dossierDocxPath", lawBack.getLawCaseId());
                // The fileId returned to the caller comes from this storage call, not from the
                // later saveFile.
                fileObjDto = storageService.save(fileName, filePath);
                fileId = fileObjDto.getFileId();
                saveFile(fileObjDto.getFileByte(), fileName, lawBack.getLawCaseId(), lawBack.getCreatorId(), lawBack.getCreateUser(), DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_COVER.toString());
            }
        } catch (Exception e) {
            // Catches everything, including failures from storage and saveFile, so the caller only
            // sees a null fileId.
            log.error("卷宗封面异常", e);
        }
        return new DossierWordResDTO(fileId, fileName);
    }

    /**
     * Builds both known paths on every call and returns the one named by key. A key other than the
     * two listed yields null.
     */
    private String getPath(String key, Long id) {
        Map<String, String> maps = null;
        try {
            maps = new ImmutableMap.Builder<String, String>()
                    //卷宗封面路径
                    .put("dossierDocxPath", ResourceUtils.getFile(tempDoc).getAbsolutePath() + File.separator + id + ".docx")
                    //卷宗模板封面路径
                    .put("dossiertempDocxPath", ResourceUtils.getFile(tempDoc).getAbsolutePath() + File.separator + id + "_temp.DOCX")
                    .build();
        } catch (FileNotFoundException e) {
            log.error(String.format("找不到文件或目录, key=%s, id=%s", key, id));
        }

        return maps.get(key);
    }

    /**
     * Serializes the whole document into memory. IOException is rethrown unchecked, so callers
     * need no throws clause.
     */
    private byte[] toBytes(XWPFDocument document) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            document.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * Works in two steps, storage first and then attachment registration, and returns null if
     * either step fails. A file already stored stays in storage when registration fails. sign
     * tells the dossier documents apart, such as the catalog, back cover or cover constants.
     */
    public String saveFile(byte[] fileByte, String fileName, Long caseId, Long userId, String userName, String sign) {
        //保存文件
        String fileId = storageService.save(fileName, fileByte);
        if (StringUtils.isBlank(fileId)) {
            log.error("卷宗封面 fileId为空");
            return null;
        }
        //保存数据库
        BatchFilesReqDTO batchFilesReqDTO = new BatchFilesReqDTO();
        List<FileDTO> listFile = new ArrayList<FileDTO>();
        FileDTO fileDTO = new FileDTO(fileId, fileName);
        listFile.add(fileDTO);
        batchFilesReqDTO.setCaseId(caseId);
        batchFilesReqDTO.setUserId(userId);
        batchFilesReqDTO.setSign(sign);
        batchFilesReqDTO.setFiles(listFile);
        // File type, object type and middle category are fixed, so every dossier document is
        // registered under the same classification.
        batchFilesReqDTO.setFileType(FileTypeEnum.DOSSIER_FILE.toString());
        batchFilesReqDTO.setObjectType(SubjectTypeEnum.DOSSIER_WORD.toString());
        batchFilesReqDTO.setUserName(userName);
        batchFilesReqDTO.setCategoryMiddle(CategoryMiddleTypeEnum.DOCUMENT_MATERIAL.toString());
        DubboResult result = attachmentApi.batchSaveFile(batchFilesReqDTO);
        if (!result.isSuccess()) {
            log.error("保存附件失败");
            return null;
        }
        return fileId;
    }

    /**
     * 根据byte数组，生成文件
     */
    public File getFile(byte[] bfile, String fileName) throws Exception {
        // Writes the bytes to <tempDoc>/fileName, creating the directory if needed.
        // FileOutputStream replaces any existing file of that name.
        String filePath = ResourceUtils.getFile(tempDoc).getAbsolutePath();

        log.info("filePath=" + filePath);
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath + "/" + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream first flushes its buffered bytes into fos before fos is
            // closed.
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return file;
    }

    /**
     * Returns the suffix including the dot: "a.tar.gz" gives ".gz". A name without a dot is
     * returned whole, so "README" gives "README".
     */
    public static String ext(String fileName) {
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        }
        String result = fileName.substring(index, fileName.length());
        return result;
    }

    //去除后缀
    public static String fileName(String fileName) {
        // Cuts at the last dot: "a.tar.gz" gives "a.tar", and ".env" gives "" because the dot is
        // at index 0.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        }
        String result = fileName.substring(0, index);
        return result;
    }


    /**
     * Only creates the directory and a File handle; the file itself is not created or checked.
     * Returns null when tempDoc cannot be resolved.
     */
    public File getFileByPath(String fileName) {
        File file = null;
        try {
            String filePath = ResourceUtils.getFile(tempDoc).getAbsolutePath();
            log.info("filePath=" + filePath);
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath + "/" + fileName);
        } catch (FileNotFoundException e) {
            log.error("getFileByPath 错误：{}", e.getMessage());
        }

        return file;

    }
}

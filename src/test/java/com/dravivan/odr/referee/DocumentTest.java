/*
 * Test base over CaseTest that inserts case documents, the personnel and confirm rows of a
 * document's members, and a small signature image in storage, and reads parts back out of stored
 * docx files. member links both of its rows to the document by id and type, and docStatusTexts
 * sets the progress texts keyed by document status through the dictionary helper.
 */
package com.dravivan.odr.referee;

import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.service.backend.storage.StorageService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

/**
 * Puts in case documents, their members and confirmers, and signature images for the tests of the
 * document APIs.
 */
public abstract class DocumentTest extends CaseTest {

    @Resource
    protected LawDocumentMapper documentMapper;

    @Resource
    protected LawWholeConfirmMapper confirmMapper;

    @Resource
    protected StorageService storageService;

    protected LawDocument document(Long caseId, String type, String sendStatus) {
        LawDocument doc = new LawDocument();
        doc.setLawCaseId(caseId);
        doc.setDocumentType(type);
        doc.setDocName(type);
        doc.setSendStatus(sendStatus);
        // A random suffix makes each document's content differ from others inserted in the same
        // run.
        doc.setContent("内容" + newId());
        doc.setOrgName("调解中心");
        doc.setStatus(0);
        doc.setVersion(0);
        documentMapper.insertSelective(doc);
        return doc;
    }

    /** A member of the document and, unless a petition agent, its confirmer. */
    protected LawWholeConfirm member(LawDocument doc, String caseUserType, String name, Long userId) {
        LawCasePersonnel person = new LawCasePersonnel();
        person.setLawCaseId(doc.getLawCaseId());
        // The row is tied to the document by both id and type, with user order 1 and a
        // natural-person user type.
        person.setDocumentId(doc.getId());
        person.setDocumentType(doc.getDocumentType());
        person.setCaseUserType(caseUserType);
        person.setUserType("NATURAL_PERSON");
        person.setUserName(name);
        person.setUserId(userId);
        person.setUserOrder(1);
        person.setStatus(0);
        personnelMapper.insertSelective(person);
        // A confirm row for the same user and party type is added for every caseUserType passed
        // in, and it is what the helper returns.
        LawWholeConfirm confirm = new LawWholeConfirm(doc.getLawCaseId(), doc.getId());
        confirm.setDocumentType(doc.getDocumentType());
        confirm.setConfirmUserId(userId);
        confirm.setConfirmUserName(name);
        confirm.setConfirmUserType(caseUserType);
        confirmMapper.insertSelective(confirm);
        return confirm;
    }

    /** A signature image kept by the storage stand-in; returns its file id. */
    protected String signatureImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 20 RGB image written as PNG gives storage real image bytes; every pixel is
        // zero.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        return storageService.save("sign.png", png.toByteArray());
    }

    /** The named part of a stored docx, or null. */
    protected String part(String fileId, String name) throws IOException {
        // A docx file is a zip archive, so its parts are its zip entries, such as
        // word/document.xml.
        byte[] docx = storageService.getFileInfo(fileId).getFileByte();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(docx))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals(name)) {
                    // readAllBytes reads only the current entry, up to its end, and the text is
                    // taken as UTF-8.
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** Progress texts of the document statuses. */
    protected void docStatusTexts() {
        // The values hold #name# and #userType# markers as literal text.
        dictionary("START_DOC_CONFIRM", "#name#（#userType#）确认了文书");
        dictionary("START_DOC_MEDIATOR_SIGN", "#name#签署了文书");
        dictionary("START_DOC_CONFIRM_ALL", "文书已全部确认");
        dictionary("START_DOC_REFUSE", "#name#（#userType#）拒绝了文书");
        dictionary("START_DOC_REFUSE_ALL", "文书被拒绝");
    }
}

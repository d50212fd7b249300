/*
 * Declares the remote operations on case documents: protocol, dissent, record, promise and
 * judicial-confirmation books, plus signing and lookups. An implementation under the service.dubbo
 * package is exported as a Dubbo service. Most reads take a case id together with a
 * DocumentTypeEnum. Most writes take a save DTO and return either the document DTO or a Long.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.SaveJudicialConfirmBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SavePromiseBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitSignDocumentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialConfirmBookResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawDocumentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediatorHelpPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitSignDocumentResDTO;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;

import java.util.ArrayList;

/**
 * 案件文书：协议书、调解书、承诺书、司法确认申请书等
 */
public interface DocumentApi {

    DubboResult<Boolean> checkDocumentExist(Long id);

    /**
     * This method and getTempProtocolBook take the same case id and document type and return the
     * same ProtocolBookResDTO. The difference between them can only be seen in the implementation.
     */
    DubboResult<ProtocolBookResDTO> getProtocolBook(Long caseId, DocumentTypeEnum documentTypeEnum);

    DubboResult<ProtocolBookResDTO> getTempProtocolBook(Long caseId, DocumentTypeEnum documentTypeEnum);

    /**
     * The three save methods share SaveProtocolBookReqDTO as input and ProtocolBookResDTO as
     * output.
     */
    DubboResult<ProtocolBookResDTO> saveProtocolBook(SaveProtocolBookReqDTO dto);

    DubboResult<ProtocolBookResDTO> saveDissentBook(SaveProtocolBookReqDTO dto);

    DubboResult<ProtocolBookResDTO> saveRecordBook(SaveProtocolBookReqDTO dto);

    DubboResult sendProtocolBook(Long documentId);

    DubboResult getMediationScheme(Long caseId);

    DubboResult savePromiseBook(SavePromiseBookReqDTO dto);

    DubboResult<Long> getMediationIdByCaseId(Long caseId);

    /**
     * Takes the document id, the confirming user's id and that user's name, and returns a Long.
     */
    DubboResult<Long> refuseDocument(Long documentId, Long confirmUserId, String userName);

    /**
     * isNew is a boxed Integer, so a caller may pass null.
     */
    DubboResult<JudicialConfirmBookResDTO> getJudicialConfirmBook(Long caseId, DocumentTypeEnum documentTypeEnum, Integer isNew);

    /**
     * Saving and sending take the same SaveJudicialConfirmBookReqDTO and both return a Long.
     */
    DubboResult<Long> saveJudicialConfirmBook(SaveJudicialConfirmBookReqDTO dto);

    DubboResult<Long> sendJudicialConfirmBook(SaveJudicialConfirmBookReqDTO dto);

    /**
     * Maps a document id back to its case id, the reverse of the case-keyed lookups above.
     */
    DubboResult<Long> getCaseIdByDocId(Long docId);

    DubboResult<PageInfo<WaitSignDocumentResDTO>> getWaitSignDocumentList(WaitSignDocumentReqDTO reqDTO);

    DubboResult<ArrayList<DocumentListResDTO>> getAllDocumentByCaseId(Long caseId);

    DubboResult<ArrayList<MediatorHelpPersonResDTO>> getMediatorHelpPersonByCaseId(Long caseId);

    DubboResult<LawDocumentResDTO> getDocumentById(Long id);

    DubboResult getJudicialBookUrl(Long caseId);
}

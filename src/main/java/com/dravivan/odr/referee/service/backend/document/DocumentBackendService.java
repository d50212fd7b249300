/*
 * Declares three document lookups: a case's attachments filtered by type, whole-confirm records
 * for an object filtered by document type and order, and a document personnel list for a request.
 */
package com.dravivan.odr.referee.service.backend.document;

import com.dravivan.odr.document.dto.requestdto.DocPersonnelReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;
import com.dravivan.odr.document.dto.responsedto.DocPersonnelResDTO;
import com.dravivan.odr.document.dto.responsedto.DocWholeConfirmResDTO;

import java.util.List;

public interface DocumentBackendService {
    List<DocAttachmentResDTO> queryAttchment(Long caseId, String type);

    List<DocWholeConfirmResDTO> queryListConfirm(Long objectId, String docType, String order);

    List<DocPersonnelResDTO> queryDocPersonnelList(DocPersonnelReqDTO reqDTO);
}

/*
 * Declares the remote operations for archiving a case dossier and managing its attachments. These
 * cover generating, listing, submitting, auditing, sending back and withdrawing dossiers, and
 * adding, renaming and deleting files. An implementation under the service.dubbo package is
 * exported as a Dubbo service. Most methods wrap their result in DubboResult. delMaterialByFileId
 * returns nothing.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossGeneraterReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierAuditFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierRemarkReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DisplayDossierResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierAttchmentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierVolumeResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawProgressResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件卷宗归档及其材料
 */
public interface LawCaseDossierApi {

    /**
     * The attachment subset is chosen by a free-form String objectType instead of an enum.
     */
    DubboResult<ArrayList<LawAttachmentResDTO>> getLawAttachment(Long caseId, String objectType);

    DubboResult getGenerateFile(DossGeneraterReqDTO dossGeneraterReqDTO);

    DubboResult<PageInfo<DossierAttchmentListResDTO>> getDossierList(DossierListReqDTO dossierListReqDTO);

    DubboResult<ArrayList<LawProgressResDTO>> queryDossierList(Long caseId, String subjectType);

    /**
     * dossierBack takes an audit-failure DTO, whereas backOutDossier below needs only the dossier
     * id.
     */
    DubboResult dossierBack(DossierAuditFailReqDTO dossierAuditFailReqDTO);

    DubboResult backOutDossier(Long dossierId);

    /**
     * Submission takes its fields as plain arguments, with no request DTO.
     */
    DubboResult submitLawCaseDossier(Long caseId, String agreementNumber, String remark);

    /**
     * The auditor's id and name are passed alongside the dossier id, which is named dossiserId.
     */
    DubboResult auditLawCaseDossierPass(Long dossiserId, Long userId, String userName);

    DubboResult saveDossierFile(DossierFileReqDTO dossierFileReqDTO);

    DubboResult<DisplayDossierResDTO> displayFileDossier(Long caseId);

    DubboResult delDossierFile(DelFileReqDTO delFileReqDTO);

    DubboResult<ArrayList<DossAttachmentResDTO>> attachmentList(AttachmentListReqDTO attachmentListReqDTO);

    DubboResult modifyDossierName(DossierRemarkReqDTO dossierRemarkReqDTO);

    DubboResult<DossierVolumeResDTO> queryDossier(Long dossierId);

    DubboResult<ArrayList<DossAttachmentResDTO>> queryAttachmentListDossier(Long caseId);

    /**
     * Shares its name with AttachmentApi.queryLawAttachmentList but takes an AttachmentListReqDTO,
     * not an AttachmentListIdReqDTO.
     */
    DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentList(AttachmentListReqDTO dto);

    DubboResult delEvidenceDetails(DelFileReqDTO delFileReqDTO);

    /**
     * Declared void with no DubboResult wrapper, so the caller gets no status back and failures
     * can surface only as exceptions.
     */
    void delMaterialByFileId(Long id, String fileId, String fileName);
}

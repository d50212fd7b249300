/*
 * Groups the attachments of one material kind inside a dossier, labeled by a document name and a
 * DocumentEvidenceTypeEnum value.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 卷宗中一类材料
 */
@Data
public class DossierAttachmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String documName;

    private DocumentEvidenceTypeEnum documentEvidenceTypeEnum;

    private List<AttachmentResDTO> attachmentResDTO;
}

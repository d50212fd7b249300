/*
 * Request updating the remarks text of one dossier, chosen by id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 修改卷宗备注
 */
@Data
public class DossierRemarkReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String remarks;
}

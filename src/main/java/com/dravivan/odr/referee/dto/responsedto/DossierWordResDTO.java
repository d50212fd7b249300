/*
 * Identifies a generated dossier document by its stored file id and its file name. The all-args
 * constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生成的卷宗文档
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DossierWordResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;
}

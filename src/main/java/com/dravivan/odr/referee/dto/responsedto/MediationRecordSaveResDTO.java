/*
 * Returns the id of a saved record document; @AllArgsConstructor adds a one-argument constructor
 * that takes that id.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保存的笔录
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediationRecordSaveResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;
}

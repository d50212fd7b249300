/*
 * Returns the id of a saved objection document. It can be built empty or directly from that id.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保存的异议书
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediationDissentSaveResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;
}

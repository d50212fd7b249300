/*
 * Query for the material list of one case, carrying the requesting user's id and role names
 * alongside the case id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 材料列表查询
 */
@Data
public class AttachmentListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long userId;

    private List<String> roles;
}

/*
 * Batch wrapper holding a list of UpdateLitigantTypeReqDTO entries that are applied together, plus
 * the name of the user making the change.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量更新调解室当事人身份
 */
@Data
public class UpdateMediationRoomPersonReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UpdateLitigantTypeReqDTO> litigant;

    private String updateUser;
}

/*
 * Sending takes the same fields as saving, so it reuses the save request by inheritance and adds
 * no state of its own.
 */
package com.dravivan.odr.referee.dto.requestdto;

import org.springframework.beans.BeanUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发送会议笔录：与保存相同的内容
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MediationRecordSendReqDTO extends MediationRecordSaveReqDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Spring's BeanUtils copies every matching property into a fresh save request. The copy is
     * shallow, so the mediationParticipants list is the same object in both requests.
     */
    public MediationRecordSaveReqDTO convertMediationRecordSaveReqDTO() {
        MediationRecordSaveReqDTO saveReqDTO = new MediationRecordSaveReqDTO();
        BeanUtils.copyProperties(this, saveReqDTO);
        return saveReqDTO;
    }
}

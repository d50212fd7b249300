/*
 * Sending takes the same fields as saving, so it reuses the save request by inheritance and adds
 * no state of its own.
 */
package com.dravivan.odr.referee.dto.requestdto;

import org.springframework.beans.BeanUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发送异议书：与保存相同的内容
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MediationDissentSendReqDTO extends MediationDissentSaveReqDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Spring's BeanUtils copies each property that has a matching getter and setter. The copy is
     * shallow, so the new save request holds the same field values as this one.
     */
    public MediationDissentSaveReqDTO convertMediationDissentSaveReqDTO() {
        MediationDissentSaveReqDTO saveReqDTO = new MediationDissentSaveReqDTO();
        BeanUtils.copyProperties(this, saveReqDTO);
        return saveReqDTO;
    }
}

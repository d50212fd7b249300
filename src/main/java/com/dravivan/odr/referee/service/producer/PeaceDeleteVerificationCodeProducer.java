package com.dravivan.odr.referee.service.producer;

import com.dravivan.odr.referee.dto.requestdto.PeaceDeleteVerificationCodeReqDTO;

/**
 * <p>
 * 消除验证码mq
 * </p>
 *
 */
public interface PeaceDeleteVerificationCodeProducer {

    /**
     * 消除验证码mq
     * @param reqDTO
     */
    void deleteVerificationCode(PeaceDeleteVerificationCodeReqDTO reqDTO);

}

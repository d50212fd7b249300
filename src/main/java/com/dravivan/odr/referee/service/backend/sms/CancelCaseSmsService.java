/*
 * Declares SMS notices for a cancelled case: one for cancellation by a party, one for cancellation
 * by the mediator.
 */
package com.dravivan.odr.referee.service.backend.sms;

import com.dravivan.odr.referee.domain.entity.LawCase;

public interface CancelCaseSmsService {

    void sendCancelCaseMessage(LawCase lawCase, String messageStatus);

    void sendMediatorCancelCaseMessage(LawCase lawCase, String messageStatus);

}

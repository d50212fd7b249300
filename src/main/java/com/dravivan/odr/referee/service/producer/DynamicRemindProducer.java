/*
 * Declares the single operation that publishes a personal reminder request as a message.
 */
package com.dravivan.odr.referee.service.producer;

import com.dravivan.odr.referee.dto.requestdto.PersonRedRemindRequestDTO;

public interface DynamicRemindProducer {
	public void personRedRemind(PersonRedRemindRequestDTO personRedRemindRequestDTO);

}

/*
 * Sends a person's reminder as a RocketMQ message marked with subject type "case", keyed by user
 * id and date; any failure is logged and swallowed rather than propagated.
 */
package com.dravivan.odr.referee.service.producer.impl;

import com.dravivan.odr.referee.common.util.JavaFileUtil;
import com.dravivan.odr.referee.dto.requestdto.PersonRedRemindRequestDTO;
import com.dravivan.odr.referee.service.producer.DynamicRemindProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.time.LocalDate;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DynamicRemindProducerImpl implements DynamicRemindProducer {
	private static final Logger log = LoggerFactory.getLogger(DynamicRemindProducerImpl.class);
	@Resource
	private RocketProducerClient rocketProducerClient;

	@Override
	public void personRedRemind(PersonRedRemindRequestDTO personRedRemindRequestDTO) {
		try {
			// Overwrites the caller's DTO in place, so the object the caller holds also carries
			// "case" after the call.
			personRedRemindRequestDTO.setSubjectType("case");
			RocketMessageDto rocketMessageDTO = new RocketMessageDto("dynamicRemind",
					personRedRemindRequestDTO.getUserId() + LocalDate.now(), personRedRemindRequestDTO);
			rocketProducerClient.sendMessage(rocketMessageDTO);
		} catch (Exception e) {
			// Callers get no signal of a failed send; the only trace is this error log.
			log.error("{} param {},error {}", JavaFileUtil.getMethodName(), personRedRemindRequestDTO, e);
		}
	}

}

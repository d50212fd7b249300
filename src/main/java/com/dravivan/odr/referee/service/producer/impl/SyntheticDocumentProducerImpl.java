/*
 * Publishes a signature-image synthesis request under a fixed topic and tag, first stamping the
 * DTO with a business key from its ids; failures are logged and rethrown.
 */
package com.dravivan.odr.referee.service.producer.impl;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.common.util.JavaFileUtil;
import com.dravivan.odr.referee.dto.SyntheticConfirmsDTO;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;
import com.dravivan.odr.referee.service.producer.SyntheticDocumentProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SyntheticDocumentProducerImpl implements SyntheticDocumentProducer {

    private static final Logger log = LoggerFactory.getLogger(SyntheticDocumentProducerImpl.class);

    private static String tags = "syntheticImage";
    private static String topic = "syntheticDocumentTopic";

    @Resource
    private RocketProducerClient rocketProducerClient;

    @Override
    public void syntheticSignatureImage(SyntheticDocumentMqDTO msgDTO) {
        log.info("{} param {},sendMQ start", JavaFileUtil.getMethodName(), msgDTO);

        try {
            // Base key is "documentId.signatureImageId", e.g. document 7 and image 3 give "7.3".
            String bizKey = msgDTO.getDocumentId() + "." + msgDTO.getSignatureImageId();
            List<SyntheticConfirmsDTO> synConfirmsDTOLst = msgDTO.getSyntheticConfirms();
            // isNotEmpty treats null as empty; only the first confirmation is used, prefixing its
            // id, so confirmation 5 turns "7.3" into "5.7.3".
            if(CollectionUtils.isNotEmpty(synConfirmsDTOLst)){
                SyntheticConfirmsDTO synConfirmsDTO = synConfirmsDTOLst.get(0);
                bizKey = synConfirmsDTO.getId() + "." + bizKey ;
            }
            // Written back onto the DTO before sending so the message body carries the same key
            // passed to the message.
            msgDTO.setBizKey(bizKey);

            RocketMessageDto rocketMessageDTO = new RocketMessageDto(topic, tags, bizKey, msgDTO);

            DubboResult<?> res = rocketProducerClient.sendMessage(rocketMessageDTO);
            log.info("{} param {},sendMQ result {}", JavaFileUtil.getMethodName(), msgDTO, res);
            if(res.getData() != null){

            }
        } catch (Exception e) {
                log.error("{} param {},sendMQ error {}", JavaFileUtil.getMethodName(), msgDTO, e);
                // Only unchecked exceptions can reach here, so this precise rethrow compiles
                // without a throws clause and the caller sees the failure.
                throw e;
        }
    }
}

/*
 * Declares the operation that queues a signature-image synthesis request for a document.
 */
package com.dravivan.odr.referee.service.producer;

import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;

public interface SyntheticDocumentProducer {

    void syntheticSignatureImage(SyntheticDocumentMqDTO msgDTO);

}

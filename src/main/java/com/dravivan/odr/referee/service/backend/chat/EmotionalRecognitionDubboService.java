/*
 * Contract for running emotion-recognition statistics for one subject id.
 */
package com.dravivan.odr.referee.service.backend.chat;

import com.dravivan.framework.domain.DubboResult;

public interface EmotionalRecognitionDubboService {
    DubboResult executeEmotionalRecognitionStatistics(String subjectId);
}

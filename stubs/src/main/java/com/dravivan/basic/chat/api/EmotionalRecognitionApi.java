package com.dravivan.basic.chat.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * Stand-in for the platform's chat service (not served by any registry): emotional recognition
 * over the messages of a subject's rooms.
 */
public interface EmotionalRecognitionApi {

    /** 统计业务主体各房间的文字消息，返回统计的条数 */
    DubboResult<Integer> executeEmotionalRecognitionStatistics(String subjectId);
}

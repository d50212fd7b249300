/*
 * Spring service that passes an emotion-recognition statistics request for a subject id straight
 * to the injected remote API. It returns that API's result unchanged, adding no checks, logging or
 * error handling.
 */
package com.dravivan.odr.referee.service.backend.chat.impl;

import com.dravivan.basic.chat.api.EmotionalRecognitionApi;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.service.backend.chat.EmotionalRecognitionDubboService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EmotionalRecognitionDubboServiceImpl implements EmotionalRecognitionDubboService {

    private static final Logger log = LoggerFactory.getLogger(EmotionalRecognitionDubboServiceImpl.class);

    @Resource
    private EmotionalRecognitionApi emotionalRecognitionApi;

    @Override
    public DubboResult executeEmotionalRecognitionStatistics(String subjectId){
        // The result's success flag is not checked here, so callers must inspect it themselves.
        return emotionalRecognitionApi.executeEmotionalRecognitionStatistics(subjectId);
    }
}

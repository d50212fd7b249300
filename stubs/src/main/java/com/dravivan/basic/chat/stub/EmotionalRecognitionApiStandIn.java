package com.dravivan.basic.chat.stub;

import com.dravivan.basic.chat.api.EmotionalRecognitionApi;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's chat service (not served by any registry): emotional recognition has
 * no model here, so the statistics only count the text messages of the subject's rooms in
 * chat_message.
 */
@Service("emotionalRecognitionApi")
public class EmotionalRecognitionApiStandIn implements EmotionalRecognitionApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<Integer> executeEmotionalRecognitionStatistics(String subjectId) {
        return DubboResultBuilder.success(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM chat_message m"
                + " JOIN chat_room r ON r.room_id = m.room_id WHERE r.subject_id = ? AND m.message_type = 'TEXT'",
                Integer.class, subjectId));
    }
}

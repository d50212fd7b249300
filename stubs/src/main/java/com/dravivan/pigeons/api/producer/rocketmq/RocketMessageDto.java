package com.dravivan.pigeons.api.producer.rocketmq;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the maker's RocketMQ wrapper (not served by any registry): one message, its topic,
 * tags, business key and body.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RocketMessageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topic;

    private String tags;

    private String key;

    private Object body;

    public RocketMessageDto(String topic, String key, Object body) {
        this(topic, null, key, body);
    }
}

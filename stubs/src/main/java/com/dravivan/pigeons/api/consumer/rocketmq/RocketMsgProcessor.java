package com.dravivan.pigeons.api.consumer.rocketmq;

/**
 * Stand-in for the maker's RocketMQ wrapper (not served by any registry): a consumer of the
 * messages of one topic, bound to it by the setting {@code pigeons.consumer.<topic>}.
 */
public interface RocketMsgProcessor<T> {

    String process(T message);
}

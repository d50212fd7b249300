package com.dravivan.pigeons.api.producer.rocketmq;

import com.alibaba.fastjson.JSON;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the maker's RocketMQ wrapper (not served by any registry): there is no broker here,
 * so each message is handed in-process to the processor bean that the setting
 * {@code pigeons.consumer.<topic>} names, its body carried as JSON into the processor's type. A
 * message of a topic that no processor of this service consumes is logged and kept in the Redis
 * list {@code pigeons:unconsumed:<topic>}. As with a broker, the processor's work stays apart from the
 * sender's: a message sent inside a transaction is handled after that transaction commits, in a
 * transaction of its own.
 */
@Slf4j
@Component
public class RocketProducerClient {

    @Resource
    private ApplicationContext applicationContext;

    @Resource
    private Environment environment;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private PlatformTransactionManager transactionManager;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DubboResult<String> sendMessage(RocketMessageDto message) {
        String json = JSON.toJSONString(message.getBody());
        String processorName = environment.getProperty("pigeons.consumer." + message.getTopic());
        if (processorName == null) {
            log.warn("topic {} has no processor in this service, message {} kept", message.getTopic(), message.getKey());
            stringRedisTemplate.opsForList().rightPush("pigeons:unconsumed:" + message.getTopic(), JSON.toJSONString(message));
            return DubboResultBuilder.success(message.getKey());
        }
        RocketMsgProcessor processor = applicationContext.getBean(processorName, RocketMsgProcessor.class);
        Class<?> bodyType = ResolvableType.forClass(AopUtils.getTargetClass(processor)).as(RocketMsgProcessor.class)
                .getGeneric(0).resolve(Object.class);
        Runnable handle = () -> processor.process(JSON.parseObject(json, bodyType));
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            // Without a transaction the processor runs on the caller's thread before sendMessage
            // returns, unlike RocketMQ, where a broker hands the message to a consumer thread
            // later.
            process(message, processorName, handle);
            return DubboResultBuilder.success(message.getKey());
        }
        TransactionTemplate ownTransaction = new TransactionTemplate(transactionManager);
        ownTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                process(message, processorName, () -> ownTransaction.executeWithoutResult(status -> handle.run()));
            }
        });
        return DubboResultBuilder.success(message.getKey());
    }

    private static void process(RocketMessageDto message, String processorName, Runnable handle) {
        try {
            handle.run();
        } catch (RuntimeException e) {
            log.error("topic {} message {} failed in {}", message.getTopic(), message.getKey(), processorName, e);
        }
    }
}

package com.dravivan.framework.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's shared framework (not served by any registry): Redis access through
 * Spring Data Redis's RedisTemplate. A value is stored under its key enum followed by the key,
 * so RefereeRedisKeyEnum.CASE_NO with "12" is the Redis key "CASE_NO12".
 */
@Component
public class RedisService {

    private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

    public RedisService(RedisConnectionFactory connectionFactory) {
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.afterPropertiesSet();
    }

    public RedisTemplate<String, Object> getRedisTemplate() {
        return redisTemplate;
    }

    /** The value under the enum and key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(Enum<?> keyEnum, String key) {
        return (T) redisTemplate.opsForValue().get(keyEnum + key);
    }

    /** Stores the value under the enum and key, with no expiry. */
    public void set(Enum<?> keyEnum, String key, Object value) {
        redisTemplate.opsForValue().set(keyEnum + key, value);
    }

    /** Stores the value only when the key is free, expiring after the timeout; true when stored. */
    public Boolean setIfAbsent(Enum<?> keyEnum, String key, Object value, long timeout, TimeUnit unit) {
        return redisTemplate.opsForValue().setIfAbsent(keyEnum + key, value, timeout, unit);
    }

    public Boolean delete(Enum<?> keyEnum, String key) {
        return redisTemplate.delete(keyEnum + key);
    }

    /** Stores the value under the enum and key, expiring after the given time. */
    public void set(Enum<?> keyEnum, String key, Object value, long timeout, TimeUnit unit) {
        redisTemplate.opsForValue().set(keyEnum + key, value, timeout, unit);
    }

    /** Appends the value at the tail of the list named by the enum. */
    public Long listPush(Enum<?> keyEnum, Object value) {
        return redisTemplate.opsForList().rightPush(keyEnum.toString(), value);
    }

    /** Takes the value at the head of the list named by the enum, or null when it is empty. */
    public Object listPop(Enum<?> keyEnum) {
        return redisTemplate.opsForList().leftPop(keyEnum.toString());
    }

    /** The length of the list named by the enum. */
    public Long listSize(Enum<?> keyEnum) {
        return redisTemplate.opsForList().size(keyEnum.toString());
    }
}

/*
 * Consumes real-name authentication messages and applies them to mediation users through
 * MediationUserServiceImpl. The app name is bound first, and then a Redis lock keyed by the user
 * id is taken for 30 minutes; if the key already exists, the message is skipped. Under the lock
 * the message is validated and the update is run. A failure deletes the key, while success keeps
 * it until it expires, so another message for the same user within that window is skipped.
 */
package com.dravivan.odr.referee.service.processor;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.service.dubbo.MediationUserServiceImpl;
import com.dravivan.odr.user.api.dto.PeaceRealNameAuthenticationTopicDTO;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class UpdateUserInfoProcessor implements RocketMsgProcessor<PeaceRealNameAuthenticationTopicDTO> {

    private static long timeout = 30;
    private static TimeUnit timeE = TimeUnit.MINUTES;
    /**
     * The lock lifetime is timeout in timeE units, 30 minutes, and the keys live under
     * UPDATE_USERINFO.
     */
    private static RefereeRedisKeyEnum redisKeyE = RefereeRedisKeyEnum.UPDATE_USERINFO;

    @Resource
    RedisService redisService;

    @Resource
    private MediationUserServiceImpl mediationUserServiceImpl;

    @Override
    public String process(PeaceRealNameAuthenticationTopicDTO mqDTO) {
        log.info("UpdateUserInfoMQ consume, mqDTO {}", mqDTO.toString());

        Boolean lockFlag = false;
        Boolean succeFlag = false;
        // String concatenation turns user id 42 into "42" and a null id into "null". In the null
        // case the lock is still taken, then validation fails, and the finally block releases the
        // key.
        String lockKey = mqDTO.getUserId() + "";

        try {
            String appName = mqDTO.getAppName();
            AssertUtils.assertHasText(appName, DubboResultCodeEnums.PARAM_ERROR, "APPNAME为空");
            AppNameContextHolder.setAppName(appName);
            DataSourceContextHolder.setDBByAppName(appName);

            lockFlag = redisService.setIfAbsent(redisKeyE, lockKey, lockKey, timeout, timeE);
            log.info("UpdateUserInfoMQ consume, lockFlag {} bizKey {}", lockFlag, lockKey);

            if (lockFlag) {
                // 校验参数是否正确
                checkBasicInfoValid(mqDTO);
                // The returned count is only logged and does not affect whether the run counts as
                // a success.
                Integer count = mediationUserServiceImpl.consumeUpdateUserInfoMQ(mqDTO);
                log.info("UpdateUserInfoMQ consume, success count {} ", count);
                succeFlag = true;
            }
        } catch (Exception e) {
            log.error("UpdateUserInfoMQ consume fail, bizKey {} error {}", lockKey, e);
            throw e;
        } finally {
            log.info("UpdateUserInfoMQ consume, lockFlag {} succeFlag {} bizKey {}", lockFlag, succeFlag, lockKey);
            // A missing app name throws before setIfAbsent, which leaves lockFlag false, so no key
            // is deleted in that case.
            if (lockFlag && !succeFlag) {
                redisService.delete(redisKeyE, lockKey);
            }
        }

        return null;
    }

    /**
     * Throws DubboBusinessException with INTERNAL_ERROR when the user id is null or 0, or when the
     * user name or ID card number is null or empty. The checks run in that order, so only the
     * first problem is reported.
     */
    private void checkBasicInfoValid(PeaceRealNameAuthenticationTopicDTO mqDTO) {

        if (null == mqDTO.getUserId() || mqDTO.getUserId().equals(0L)) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息用户标识不能为空");
        }

        if (StringUtils.isEmpty(mqDTO.getUserName())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息用户名称不能为空");
        }

        if (StringUtils.isEmpty(mqDTO.getIdCard())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息用户身份证不能为空");
        }
    }
}

/*
 * Consumes synthetic-document business-info messages and hands their signature entries to
 * ClerkBizInfoService under a Redis lock keyed by the message's bizKey. The app name is checked
 * and bound to the context before the lock is tried. A message whose key already exists is
 * skipped. A successful run leaves the key to expire after 30 minutes, so repeats within that
 * window are also skipped, while a failure deletes the key so a redelivery can run again.
 */
package com.dravivan.odr.referee.service.processor;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.document.dto.SignatureBizInfoDTO;
import com.dravivan.odr.document.dto.SyntheticDocBizInfoMqDTO;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.service.base.ClerkBizInfoService;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SyntheticDocBizInfoProcessor implements RocketMsgProcessor<SyntheticDocBizInfoMqDTO> {

    /**
     * Lock lifetime: 30 combined with timeE gives 30 minutes.
     */
    private static long timeout = 30;
    private static TimeUnit timeE = TimeUnit.MINUTES;
    private static RefereeRedisKeyEnum redisKeyE = RefereeRedisKeyEnum.SYNTHETIC_DOCUMENT_BIZ;

    @Resource
    RedisService redisService;

    @Resource
    private ClerkBizInfoService clerkBizInfoServiceImpl;

    @Override
    public String process(SyntheticDocBizInfoMqDTO mqDTO) {
        log.info("SyntheticDocumentMQ consume, mqDTO {}", mqDTO.toString());

        Boolean lockFlag = false;
        Boolean succeFlag = false;
        String lockKey = mqDTO.getBizKey();

        try {
            String appName = mqDTO.getAppName();
            AssertUtils.assertHasText(appName, DubboResultCodeEnums.PARAM_ERROR, "APPNAME为空");
            AppNameContextHolder.setAppName(appName);
            DataSourceContextHolder.setDBByAppName(appName);

            // setIfAbsent stores the key only when no entry exists for it, which is what makes it
            // act as a lock. A false result means another run holds the key or has already
            // finished it.
            lockFlag = redisService.setIfAbsent(redisKeyE, lockKey, lockKey, timeout, timeE);
            log.info("SyntheticDocumentMQ consume, lockFlag {} bizKey {}", lockFlag, lockKey);

            if (lockFlag) {
                List<SignatureBizInfoDTO> signatureBizInfos = mqDTO.getSignatureBizInfos();
                clerkBizInfoServiceImpl.processBizInfo(signatureBizInfos);
                succeFlag = true;
            }
        } catch (Exception e) {
            // The exception is rethrown after logging, and the finally block then releases any
            // lock this call took before the exception leaves the method.
            log.error("SyntheticDocumentMQ consume fail, bizKey {} error {}", lockKey, e);
            throw e;
        } finally {
            log.info("SyntheticDocumentMQ consume, lockFlag {} succeFlag {} bizKey {}", lockFlag, succeFlag, lockKey);
            // The key is deleted only if this call took it and processing did not finish. A
            // missing app name throws before setIfAbsent, which leaves lockFlag false, so nothing
            // is deleted in that case.
            if (lockFlag && !succeFlag) {
                redisService.delete(redisKeyE, lockKey);
            }
        }

        return null;
    }
}

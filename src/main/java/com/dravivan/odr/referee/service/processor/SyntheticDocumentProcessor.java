/*
 * Consumes signature-synthesis messages for a law document. After binding the app name to the
 * context and data source, it takes a 30-minute Redis lock on the bizKey and skips the message if
 * the lock is already held. Under the lock it validates the message fields, loads the document and
 * the confirm records that still lack a document URL, and passes all three to
 * ClerkSynthesisService. Any failure under the lock, including a failed validation, deletes the
 * key so a redelivery can retry, while success leaves the key to expire.
 */
package com.dravivan.odr.referee.service.processor;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.SyntheticConfirmsDTO;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;
import com.dravivan.odr.referee.service.base.ClerkSynthesisService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class SyntheticDocumentProcessor implements RocketMsgProcessor<SyntheticDocumentMqDTO> {

    /**
     * Lock lifetime, combined with timeE into 30 minutes.
     */
    private static long timeout = 30;
    private static TimeUnit timeE = TimeUnit.MINUTES;
    private static RefereeRedisKeyEnum redisKeyE = RefereeRedisKeyEnum.SYNTHETIC_DOCUMENT;

    @Resource
    RedisService redisService;

    @Resource
    private ClerkSynthesisService clerkSynthesisServiceImpl;

    @Resource
    private DocumentService<LawDocument> documentServiceImpl;

    @Resource
    private LawWholeConfirmMapper lawWholeConfirmMapper;

    @Override
    public String process(SyntheticDocumentMqDTO mqDTO) {
        log.info("SyntheticDocumentMQ consume, mqDTO {}", mqDTO.toString());

        Boolean lockFlag = false;
        Boolean succeFlag = false;
        String lockKey = mqDTO.getBizKey();

        try {
            String appName = mqDTO.getAppName();
            AssertUtils.assertHasText(appName, DubboResultCodeEnums.PARAM_ERROR, "APPNAME为空");
            AppNameContextHolder.setAppName(appName);
            DataSourceContextHolder.setDBByAppName(appName);

            // The bizKey serves as both the Redis key and its stored value. A false result means
            // this message is skipped and process returns null without any checks.
            lockFlag = redisService.setIfAbsent(redisKeyE, lockKey, lockKey, timeout, timeE);
            log.info("SyntheticDocumentMQ consume, lockFlag {} bizKey {}", lockFlag, lockKey);

            if (lockFlag) {
                // 校验参数是否正确
                checkBasicInfoValid(mqDTO);
                // The order matters. The basic checks guarantee a non-null, non-zero document id
                // before it is used for the lookup, and the document and confirms are loaded
                // before the synthesis call that needs them.
                LawDocument doc = checkDocumentValid(mqDTO);
                List<LawWholeConfirm> confirm = checkConfirmsValid(mqDTO);
                clerkSynthesisServiceImpl.consumeSynthesisDocMQ(mqDTO, doc, confirm);
                succeFlag = true;
            }
        } catch (Exception e) {
            log.error("SyntheticDocumentMQ consume fail, bizKey {} error {}", lockKey, e);
            throw e;
        } finally {
            log.info("SyntheticDocumentMQ consume, lockFlag {} succeFlag {} bizKey {}", lockFlag, succeFlag, lockKey);
            // Because validation runs after the lock is taken, a rejected message reaches this
            // branch and frees its key. A retry is therefore not blocked for 30 minutes.
            if (lockFlag && !succeFlag) {
                redisService.delete(redisKeyE, lockKey);
            }
        }

        return null;
    }

    /**
     * Rejects a message whose document id or user id is null or 0, or whose signature image id or
     * case user type is null or empty. The rejection is a DubboBusinessException with
     * INTERNAL_ERROR, and the checks stop at the first problem found.
     */
    private void checkBasicInfoValid(SyntheticDocumentMqDTO mqDTO) {
        if (null == mqDTO.getDocumentId() || mqDTO.getDocumentId().equals(0L)) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息文书标识不能为空");
        }

        if (null == mqDTO.getUserId() || mqDTO.getUserId().equals(0L)) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息用户标识不能为空");
        }

        if (StringUtils.isEmpty(mqDTO.getSignatureImageId())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息图像标识不能为空");
        }

        if (StringUtils.isEmpty(mqDTO.getUserName())) {
        }

        if (StringUtils.isEmpty(mqDTO.getCaseUserType())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR,  "传输的消息用户类型不能为空");
        }
    }

    /**
     * Loads the document by id and fails with PARAM_ERROR when no row comes back. The loaded
     * entity is returned so the synthesis call need not fetch it again.
     */
    private LawDocument checkDocumentValid(SyntheticDocumentMqDTO mqDTO) {
        Long docId = mqDTO.getDocumentId();
        LawDocument doc = documentServiceImpl.selectById(docId);
        AssertUtils.assertNotNull(doc, DubboResultCodeEnums.PARAM_ERROR, "案件文书不存在");
        return doc;
    }

    /**
     * Narrows the message's confirm list to the stored records that have no document URL yet.
     * Three stages must each be non-empty or PARAM_ERROR is raised with the same text: the message
     * list, the rows found by getClerkConfirmByIds, and the filtered rows. Example: ids 11, 12 and
     * 13 find three rows, two of which have a documentUrl, so only the third is returned. If all
     * three had one, the call would fail.
     */
    private List<LawWholeConfirm> checkConfirmsValid(SyntheticDocumentMqDTO mqDTO) {
        List<SyntheticConfirmsDTO> syntheticConfirms = mqDTO.getSyntheticConfirms();
        AssertUtils.assertFalse(CollectionUtils.isEmpty(syntheticConfirms), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");

        List<Long> confirmIds = syntheticConfirms.stream().map(SyntheticConfirmsDTO::getId).collect(Collectors.toList());
        List<LawWholeConfirm> confirmLst = lawWholeConfirmMapper.getClerkConfirmByIds(confirmIds);

        AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmLst), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");

        // isBlank treats a null, empty or whitespace-only URL the same way, so all of these
        // records are kept.
        List<LawWholeConfirm> confirmResLst = confirmLst.stream()
                .filter(t -> StringUtils.isBlank(t.getDocumentUrl()))
                .collect(Collectors.toList());
        AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmResLst), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");

        return confirmResLst;
    }
}

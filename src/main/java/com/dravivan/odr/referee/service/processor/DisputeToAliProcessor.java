/*
 * Forwards a dispute message as JSON to a configured HTTP endpoint and logs the outcome. After a
 * half-second pause the whole DTO is posted. The response's "code" field decides whether an error
 * or a success line is logged. A code other than "200" does not fail the message, but any
 * exception is rethrown.
 */
package com.dravivan.odr.referee.service.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.util.MyHttpClientUtils;
import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DisputeToAliProcessor implements RocketMsgProcessor<DisputeToAliRequestDTO> {

    /**
     * The endpoint URL comes from the zhengzhouodr.pushAliDisputeUrl property.
     */
    @Value("${zhengzhouodr.pushAliDisputeUrl}")
    String disputePushUrl;

    @Override
    public String process(DisputeToAliRequestDTO param) {
        log.info("push.to.ali.disputeCode: {}", param.getDisputeCode());
        log.info("push.to.ali.dto: {}", JSON.toJSONString(param));
        String disputeCode = param.getDisputeCode();
        String status = param.getStatus();
        try {
            //延迟0.5s
            Thread.sleep(500);
            log.info("推送阿里案件disputePushUrl: {}", disputePushUrl);
            String result = MyHttpClientUtils.sendHttpPost(disputePushUrl, JSONObject.toJSONString(param));
            log.info("推送阿里案件结果result: {}", result);
            JSONObject resultJson = JSONObject.parseObject(result);
            // The code is compared as a string, so a response with no code field takes the error
            // branch.
            if (!"200".equals(resultJson.getString("code"))) {
                log.error("案件ID--->{}, 案件状态--->{},纠纷推送失败,返回结果--->{}", disputeCode, status, result);
            } else {
                log.info("返回code非200,error案件ID--->{}, 案件状态--->{},推送成功结果--->{}", disputeCode, status, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("error案件ID--->{}, 案件状态--->{}, 方法调用异常--->{}", disputeCode, status, e.getMessage());
            throw new RuntimeException(e);
        }
        log.info("push.to.ali.end...........");
        return null;
    }
}

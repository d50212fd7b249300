/*
 * Forwards a JSON payload by HTTP POST to the URL in fourheart.url and reduces the reply to a
 * boolean, always inside a success result. Status code 1 gives true, while code 0, any other code
 * or any exception gives false.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.CaseFlowToFourHeartApi;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * description: 案件流转四心合一平台
 * 
 */
@Service
public class CaseFlowToFourHeartApiServiceImpl implements CaseFlowToFourHeartApi {

	private static final Logger log = LoggerFactory.getLogger(CaseFlowToFourHeartApiServiceImpl.class);

	@Value("${fourheart.url}")
	private String fourHeartUrl;

	RestTemplate restTemplate = new RestTemplate();

	public DubboResult<Boolean> caseFlowToFourHeart(JSONObject paramJSON) {
		log.info("============请求四心合一平台的参数为{}", JSON.toJSONString(paramJSON));
		// 请求地址
		String requestUrl = fourHeartUrl;
		try {

			JSONObject result = restTemplate.postForObject(requestUrl, paramJSON, JSONObject.class);
			log.info("============请求四心合一平台的返回结果为{}", JSON.toJSONString(result));
			// The status field is serialized and parsed back into a JSONObject; a null reply makes
			// result.get throw, and the catch below turns that into false.
			JSONObject parseObject = JSONObject.parseObject(JSONObject.toJSONString(result.get("status")),
					JSONObject.class);
			if (Objects.equals(String.valueOf(parseObject.get("code")), "0")) {
				log.info(String.valueOf(parseObject.get("text")));
				// Code 0 logs the status text before returning false.
				return DubboResultBuilder.success(false);
			} else if (Objects.equals(String.valueOf(parseObject.get("code")), "1")) {
				return DubboResultBuilder.success(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DubboResultBuilder.success(false);
		}
		return DubboResultBuilder.success(false);

	}
}

/*
 * Fetches dictionary entries from the remote user service and caches single values in Redis.
 * searchDictionaryInfo is the only remote path. getDictionary takes its first entry, and
 * getDictionaryValue puts a one-hour cache in front of getDictionary, keyed by code under the
 * DICTIONARY prefix.
 */
package com.dravivan.odr.referee.service.backend.user.impl;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.user.api.DictionaryServiceApi;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.DictionaryReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DictionaryResDTO;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DictionaryServiceImpl implements DictionaryService {

	@Resource
	private DictionaryServiceApi dictionaryServiceApi;
	@Resource
	private RedisService redisService;

	@Override
	public List<DictionaryInfoDTO> searchDictionaryInfo(String parentCode, String code) {
		List<DictionaryInfoDTO> result = null;
		DictionaryReqDTO reqDTO = new DictionaryReqDTO(parentCode, code);
		DubboResult<DictionaryResDTO> resDTO = dictionaryServiceApi.searchDictionaryInfo(reqDTO);

		// An unsuccessful call leaves result null, so the assertion below fails with PARAM_ERROR
		// rather than returning null.
		if (resDTO.isSuccess()) {
			DictionaryResDTO dictionaryResDTO = resDTO.getData();
			result = dictionaryResDTO.getData();
		}

		AssertUtils.assertNotNull(result, DubboResultCodeEnums.PARAM_ERROR, "未获取到字典数据");
		return result;
	}

	@Override
	public DictionaryInfoDTO getDictionary(String code) {
		// A null parent code searches by code alone. An empty list passes the null check, so
		// get(0) then throws IndexOutOfBoundsException.
		List<DictionaryInfoDTO> searchDictionaryInfo = searchDictionaryInfo(null, code);
		return searchDictionaryInfo.get(0);
	}

	@Override
	public String getDictionaryValue(String code) {
		String result = (String) redisService.get(RefereeRedisKeyEnum.DICTIONARY, code);
		// A blank cached string counts as a miss, so it is fetched again on each call.
		if (StringUtils.isNotBlank(result)) {
			return result;
		}
		result = getDictionary(code).getValue();
		// The entry expires after one hour, so a remote change shows up within that time.
		redisService.set(RefereeRedisKeyEnum.DICTIONARY, code, result, 1L, TimeUnit.HOURS);
		return result;
	}

}

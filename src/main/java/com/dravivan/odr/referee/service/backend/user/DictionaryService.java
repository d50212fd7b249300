/*
 * Looks up dictionary entries by code and parent code, singly, as a list or as a value.
 */
package com.dravivan.odr.referee.service.backend.user;

import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;

import java.util.List;

public interface DictionaryService {
	DictionaryInfoDTO getDictionary(String code);

	String getDictionaryValue(String code);

	List<DictionaryInfoDTO> searchDictionaryInfo(String parentCode, String code);
}

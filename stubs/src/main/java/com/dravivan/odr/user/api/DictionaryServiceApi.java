package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.user.api.dto.requestdto.DictionaryReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DictionaryResDTO;

import java.util.List;

/**
 * Stand-in for the platform's user service (not served by any registry): its dictionary API.
 */
public interface DictionaryServiceApi {

    /** 按上级编码、编码查字典项，为空的条件不限 */
    DubboResult<DictionaryResDTO> searchDictionaryInfo(DictionaryReqDTO reqDTO);

    /** 给定各上级编码下的全部字典项 */
    DubboResult<DictionaryResDTO> getDictionaryByParentCode(List<String> parentCodes);
}

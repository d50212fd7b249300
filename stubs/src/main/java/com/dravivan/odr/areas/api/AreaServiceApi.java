package com.dravivan.odr.areas.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.areas.api.dto.requestdto.AreaReqDTO;
import com.dravivan.odr.areas.api.dto.responsedto.AreasResDTO;

/**
 * Stand-in for the platform's areas service (not served by any registry): its area API.
 */
public interface AreaServiceApi {

    /** 按编码或上级编码查地区，按编码排序 */
    DubboResult<AreasResDTO> searchAreasInfo(AreaReqDTO reqDTO);
}

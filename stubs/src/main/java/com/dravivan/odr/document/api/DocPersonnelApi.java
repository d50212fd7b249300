package com.dravivan.odr.document.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.document.dto.requestdto.DocPersonnelReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocPersonnelResDTO;

import java.util.ArrayList;

/**
 * Stand-in for the platform's document service (not served by any registry): the people of
 * documents.
 */
public interface DocPersonnelApi {

    /** 案件文书中的人员及其地址 */
    DubboResult<ArrayList<DocPersonnelResDTO>> queryDocPersonnelList(DocPersonnelReqDTO reqDTO);
}

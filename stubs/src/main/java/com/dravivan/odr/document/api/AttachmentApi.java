package com.dravivan.odr.document.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.document.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;

import java.util.ArrayList;

/**
 * Stand-in for the platform's document service (not served by any registry): its attachment API.
 */
public interface AttachmentApi {

    /** 对象的某中类附件 */
    DubboResult<ArrayList<DocAttachmentResDTO>> queryDocAttachmentList(AttachmentListReqDTO reqDTO);
}

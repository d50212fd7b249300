package com.dravivan.odr.document.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.document.dto.requestdto.DocWholeConfirmReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocWholeConfirmResDTO;
import com.dravivan.odr.document.dto.responsedto.DocumentRecordResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's document service (not served by any registry): its document API.
 */
public interface DocumentApi {

    /** 会场的文书（笔录） */
    DubboResult<ArrayList<DocumentRecordResDTO>> queryDocumentByRoomIds(List<Long> roomIds);

    /** 文书的确认记录 */
    DubboResult<ArrayList<DocWholeConfirmResDTO>> queryWholeConfirm(DocWholeConfirmReqDTO reqDTO);
}

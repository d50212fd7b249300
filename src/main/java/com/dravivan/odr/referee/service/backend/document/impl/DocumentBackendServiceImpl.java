/*
 * Spring service that turns three remote document APIs into plain lists. Each method builds or
 * forwards a request, calls its API and takes the payload only when the DubboResult reports
 * success. On an unsuccessful result, or any exception (which is logged), it returns the empty
 * list created at the start. The only state is the three injected API clients; the calls don't
 * depend on each other or on call order.
 */
package com.dravivan.odr.referee.service.backend.document.impl;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.document.api.AttachmentApi;
import com.dravivan.odr.document.api.DocPersonnelApi;
import com.dravivan.odr.document.api.DocumentApi;
import com.dravivan.odr.document.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.document.dto.requestdto.DocPersonnelReqDTO;
import com.dravivan.odr.document.dto.requestdto.DocWholeConfirmReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;
import com.dravivan.odr.document.dto.responsedto.DocPersonnelResDTO;
import com.dravivan.odr.document.dto.responsedto.DocWholeConfirmResDTO;
import com.dravivan.odr.referee.service.backend.document.DocumentBackendService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DocumentBackendServiceImpl implements DocumentBackendService {

    private static final Logger log = LoggerFactory.getLogger(DocumentBackendServiceImpl.class);

    @Resource(name = "attachmentApiName")
    private AttachmentApi attachmentApi;

    @Resource
    private DocPersonnelApi docPersonnelApi;

    @Resource(name = "documentApiName")
    private DocumentApi documentApi;

    /**
     * 获取案件文书列表
     *
     * @param caseId
     * @param type
     * @return
     */
    @Override
    public ArrayList<DocAttachmentResDTO> queryAttchment(Long caseId, String type) {
        // The empty list is the fallback result, so callers get an empty list rather than null
        // whenever the remote call fails or reports no success.
        ArrayList<DocAttachmentResDTO> list = Lists.newArrayList();
        try {
            AttachmentListReqDTO reqDTO = new AttachmentListReqDTO();
            reqDTO.setObjectId(caseId);
            reqDTO.setCategoryMiddleTypeEnum(type);
            // The object type is fixed, so caseId is always treated as a law case id, and type
            // narrows the middle category.
            reqDTO.setObjectType("LAW_CASE_TYPE");
            DubboResult<ArrayList<DocAttachmentResDTO>> result = attachmentApi.queryDocAttachmentList(reqDTO);
            if (result.isSuccess()) {
                list = result.getData();
            }
        } catch (Exception e) {
            // The exception is swallowed after logging, so a caller can't tell a failed lookup
            // from a case with no documents.
            log.error("获取文书列表异常", e);

        }
        return list;
    }

    /**
     * 查询文书确认书
     */
    @Override
    public List<DocWholeConfirmResDTO> queryListConfirm(Long objectId, String docType, String order) {
        List<DocWholeConfirmResDTO> list = Lists.newArrayList();
        try {
            DocWholeConfirmReqDTO dto = new DocWholeConfirmReqDTO();
            dto.setDocType(docType);
            dto.setObjectId(objectId);
            dto.setOrder(order);
            DubboResult<ArrayList<DocWholeConfirmResDTO>> result = documentApi.queryWholeConfirm(dto);
            if (result.isSuccess()) {
                list = result.getData();
            }
        } catch (Exception e) {
            log.error("获取文书列表异常", e);

        }
        return list;
    }

    @Override
    public List<DocPersonnelResDTO> queryDocPersonnelList(DocPersonnelReqDTO dto) {
        ArrayList<DocPersonnelResDTO> list = Lists.newArrayList();
        try {
            // The request is forwarded unchanged; any filtering is whatever the caller put in the
            // DTO.
            DubboResult<ArrayList<DocPersonnelResDTO>> result = docPersonnelApi.queryDocPersonnelList(dto);
            if (result.isSuccess()) {
                list = result.getData();
            }
        } catch (Exception e) {
            log.error("查询文书人员地址异常", e);
        }
        return list;
    }
}

/*
 * Declares the remote operations on case attachments. An implementation under the service.dubbo
 * package is exported as a Dubbo service. Results are wrapped in DubboResult, and the wrapper is
 * raw wherever no payload type is declared. Attachments are addressed by a numeric attachment id,
 * a meeting id, or a string file id.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AgentAuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.FilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ShareLawAttachmentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件材料
 */
public interface AttachmentApi {

    /**
     * 当天待同步的材料
     *
     * @return 材料列表
     */
    DubboResult<ArrayList<LawAttachmentResDTO>> queryTodayLawAttachmentList();

    /**
     * 批量保存案件材料
     *
     * @param batchFilesReqDTO 案件、上传人和文件
     */
    DubboResult batchSaveFile(BatchFilesReqDTO batchFilesReqDTO);

    /**
     * Takes a bare list of files rather than a wrapper DTO, unlike batchSaveFile, and declares no
     * payload.
     */
    DubboResult batchTypeSaveFile(List<FilesReqDTO> fileList);

    /**
     * The upload returns a Long. Whether the proxy exists is checked separately through
     * getAuthorizeProxy, using case, user and personnel ids.
     */
    DubboResult<Long> uploadAuthorizeProxy(AuthorizeProxyReqDTO reqDTO);

    DubboResult<Boolean> getAuthorizeProxy(Long caseId, Long userId, Long personnelId);

    DubboResult<Long> uploadAgentAuthorizeProxy(AgentAuthorizeProxyReqDTO reqDTO);

    /**
     * This agent variant identifies the party by personnel id plus a string agentType, with no
     * user id.
     */
    DubboResult<Boolean> getAgentAuthorizeProxy(Long caseId, Long personnelId, String agentType);

    DubboResult<Boolean> uploadDocAddressAttachment(DocAddressReqDTO docAddressReqDTO);

    DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentResDTOList(Long meetingId);

    DubboResult<Boolean> updateAttachmentRoomId(AttachmentRoomIdReqDTO reqDTO);

    /**
     * Looks up by Long attId, whereas getAttachmentByFileId looks up by the String fileId and
     * returns a different DTO.
     */
    DubboResult<LawAttachmentResDTO> queryLawAttachmentId(Long attId);

    DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentList(AttachmentListIdReqDTO dto);

    /**
     * Takes only the attachment id and declares no payload, so callers can read only the wrapper's
     * own status.
     */
    DubboResult delLawAttachment(Long attId);

    DubboResult shareLawAttachment(ShareLawAttachmentReqDTO req);

    DubboResult<AttachmentResDTO> getAttachmentSimple(CommonIdReqDTO dto);

    DubboResult<AttachmentResDTO> getAttachmentByFileId(String fileId);
}

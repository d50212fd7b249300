/*
 * Queries and bulk updates over case attachments, the files tied to a subject such as a case,
 * meeting or dossier. Beyond generic CRUD on LawAttachment, it reads in-use attachments for
 * meetings, cases and dossiers in several DTO shapes. It also changes status in bulk by case and
 * uploader or by document type. Several methods take comma-separated ID strings such as
 * attachmentIds, or the ',id,' form used for meeting sharing, so callers must build those strings
 * in exactly that form.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.dto.responsedto.AttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;

/**
 * Meeting sharing is stored as a delimited string on each attachment: clearMeetShareAttach takes
 * the id wrapped in commas, as ',12,', which cannot match inside 112 or 120 when compared as a
 * substring. queryLawAttachmentResDTOListNew picks up shared attachments alongside the meeting's
 * own. The two updateAttachmentByCaseIdAndType methods mark attachments in use either for one
 * meeting or for one file, while removeList and updateAttachmentByCaseIdAndPersonnelId delete them
 * by uploader.
 */
public interface LawAttachmentMapper extends Mapper<LawAttachment>, MySqlMapper<LawAttachment> {

    /** 卷宗材料：给定附件ID（逗号分隔）中属于该案件的附件，caseId 为空不限，按ID */
    ArrayList<LawAttachment> queryAttachmentListDossier(@Param("caseId") Long caseId,
            @Param("attachmentIds") String attachmentIds);

    /** 会议（或调解室下各会议）的材料质证室及其材料；两者都为空时没有 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOList(@Param("meetingId") Long meetingId,
            @Param("mediationRoomId") Long mediationRoomId);

    /** 主体（案件）下使用中的附件，按ID */
    ArrayList<CaseMaterialResDTO> getLawAttachmentByCaseId(@Param("caseId") Long caseId,
            @Param("objectType") String objectType);

    /** 删除案件中某用户上传的附件 */
    int updateAttachmentByCaseIdAndPersonnelId(@Param("caseId") Long caseId, @Param("userId") Long userId);

    /** 案件中某标识的最新一份使用中附件，可按上传人ID、案件人员记录ID筛选（为空或文字 null 不限） */
    CaseMaterialResDTO getLawAttachmentByCaseIdAndSignAndUserId(@Param("caseId") Long caseId,
            @Param("sign") String sign, @Param("userId") String userId, @Param("personId") String personId);

    /** 案件的全部附件 */
    List<LawAttachment> selectAttachmentList(@Param("caseId") Long caseId);

    /** 删除案件中这些用户上传的附件 */
    int removeList(@Param("caseId") Long caseId, @Param("userIdList") List<Long> userIdList);

    /** 使用中附件的展示数据，没有时为 null */
    LawAttachmentResDTO queryLawAttachmentId(@Param("id") Long id);

    /** 会议的使用中材料，以及共享到该会议的材料；caseId 不为空时只取该案件的 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOListNew(@Param("meetingId") Long meetingId,
            @Param("caseId") Long caseId);

    /** 会议中预览地址相同的使用中附件 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentByPreviewUrl(@Param("meetingId") Long meetingId,
            @Param("previewUrl") String previewUrl);

    /** 从各附件的共享会议中去掉该会议（形如 ",id,"） */
    int clearMeetShareAttach(@Param("shareMeetingId") String shareMeetingId);

    /** 案件中给定ID的使用中附件 */
    List<LawAttachment> selectByCaseIdAndIdList(@Param("caseId") Long caseId, @Param("ids") List<Long> ids);

    /** 当天新增的使用中材料 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOListToday();

    /** 按文件ID取最新的附件文件，没有时为 null */
    AttachmentResDTO selectByFileId(@Param("fileId") String fileId);


    /** 案件中该文书类型（会议）的附件置为使用中 */
    int updateAttachmentByCaseIdAndTypeAndMeetingId(@Param("caseId") Long caseId,
            @Param("documentType") String documentType, @Param("meetingId") Long meetingId);

    /** 案件中该文书类型、该文件的附件置为使用中 */
    int updateAttachmentByCaseIdAndTypeAndFileId(@Param("caseId") Long caseId,
            @Param("documentType") String documentType, @Param("fileId") String fileId);

    /** 案件中该主体类型（为空不限）使用中的附件 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentList(@Param("caseId") Long caseId,
            @Param("objectType") String objectType);

    /** 案件中使用中的附件，供选入卷宗 */
    ArrayList<DossAttachmentResDTO> queryAttachmentList(AttachmentListReqDTO dto);


    /** 案件（主体类型 objectType）中某材料大类的使用中附件，按ID */
    ArrayList<DossAttachmentResDTO> queryAttachmentListDeposit(@Param("caseId") Long caseId,
            @Param("categoryBig") String categoryBig, @Param("objectType") String objectType);

    /** 卷宗存证的材料：案件中给定附件ID（逗号分隔）的附件和卷宗文书（封面、目录、封底），材料大类为空不限，按ID */
    ArrayList<DossAttachmentResDTO> queryAttachmentListExisting(@Param("caseId") Long caseId,
            @Param("categoryBig") String categoryBig, @Param("attachmentIds") String attachmentIds);}

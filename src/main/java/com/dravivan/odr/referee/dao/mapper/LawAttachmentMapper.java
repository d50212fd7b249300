package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawAttachmentMapper extends Mapper<LawAttachment>, MySqlMapper<LawAttachment> {

    /** 卷宗材料：给定附件ID（逗号分隔）中属于该案件的附件，caseId 为空不限，按ID */
    ArrayList<LawAttachment> queryAttachmentListDossier(@Param("caseId") Long caseId,
            @Param("attachmentIds") String attachmentIds);

    /** 会议（或调解室下各会议）的材料质证室及其材料；两者都为空时没有 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOList(@Param("meetingId") Long meetingId,
            @Param("mediationRoomId") Long mediationRoomId);
}

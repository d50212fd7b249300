package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawAttachmentGzzcMapper extends Mapper<LawAttachmentGzzc>, MySqlMapper<LawAttachmentGzzc> {

    /** 会议的使用中材料（含 fileExt）；caseId 不为空时只取该案件的 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOListNewGzzc(@Param("meetingId") Long meetingId,
            @Param("caseId") Long caseId);
}

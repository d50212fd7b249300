/*
 * Access to evidence materials for the cross-examination room: generic CRUD on LawAttachmentGzzc
 * plus lookups of in-use materials by meeting or case. Each material carries its files as a JSON
 * fileExt that maps file IDs to names, and updateFileExtById replaces that value for one row.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;

public interface LawAttachmentGzzcMapper extends Mapper<LawAttachmentGzzc>, MySqlMapper<LawAttachmentGzzc> {

    /** 会议的使用中材料（含 fileExt）；caseId 不为空时只取该案件的 */
    ArrayList<LawAttachmentResDTO> queryLawAttachmentResDTOListNewGzzc(@Param("meetingId") Long meetingId,
            @Param("caseId") Long caseId);


    /** 案件使用中的证据材料 */
    ArrayList<LawAttachmentResDTO> queryAttachmentListGzzc(AttachmentListReqDTO dto);

    /** 更新证据材料的文件（文件ID到文件名的 JSON） */
    int updateFileExtById(@Param("fileExt") String fileExt, @Param("id") Long id);

    /**
     * Loads one LawAttachmentGzzc by id through its own statement; as a single-row MyBatis select
     * it yields null when no row matches.
     */
    LawAttachmentGzzc selectById(@Param("id") Long id);}

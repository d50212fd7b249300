package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachment;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawAttachmentMapper extends Mapper<LawAttachment>, MySqlMapper<LawAttachment> {

    /** 卷宗材料：给定附件ID（逗号分隔）中属于该案件的附件，caseId 为空不限，按ID */
    ArrayList<LawAttachment> queryAttachmentListDossier(@Param("caseId") Long caseId,
            @Param("attachmentIds") String attachmentIds);
}

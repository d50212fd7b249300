package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawAttachmentGzzcMapper extends Mapper<LawAttachmentGzzc>, MySqlMapper<LawAttachmentGzzc> {
}

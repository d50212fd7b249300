package com.dravivan.odr.document.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.document.api.AttachmentApi;
import com.dravivan.odr.document.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's document service (not served by any registry): attachments of
 * objects in document_attachment.
 */
@Service("attachmentApiName")
public class AttachmentApiStandIn implements AttachmentApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<ArrayList<DocAttachmentResDTO>> queryDocAttachmentList(AttachmentListReqDTO reqDTO) {
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.query("SELECT file_id, file_name, preview_url"
                + " FROM document_attachment WHERE object_id = ? AND object_type = ? AND (? IS NULL OR"
                + " category_middle_type = ?) ORDER BY id", BeanPropertyRowMapper.newInstance(DocAttachmentResDTO.class),
                reqDTO.getObjectId(), reqDTO.getObjectType(), reqDTO.getCategoryMiddleTypeEnum(),
                reqDTO.getCategoryMiddleTypeEnum())));
    }
}

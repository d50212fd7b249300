/*
 * Request to remove a material from a case, identified by attachment id and by stored file id and
 * name, together with the caller's id and roles. The Boolean flag can also be null, besides true
 * or false.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 删除材料
 */
@Data
public class DelFileReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long userId;

    private List<String> roles;

    /** 附件ID */
    private Long id;

    private String fileId;


    private String fileName;

    /** 证据详情文件：true 删除，false 添加 */
    private Boolean delFlag;}

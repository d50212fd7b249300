/*
 * Venue counts split into external-network and internal-network sources; the Integer fields stay
 * null until set.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按来源统计的会场数
 */
@Data
public class SourceCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 外网 */
    private Integer extranetNum;

    /** 内网 */
    private Integer intranetNum;
}

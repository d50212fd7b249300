/*
 * Holds a single count, as a Long, of cases that have had a video mediation.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 网上调解数量
 */
@Data
public class OnlineMediateCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 开过视频调解的案件数 */
    private Long count;
}

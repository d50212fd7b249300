/*
 * Paging input for reading meetings page by page. It names the page field pageNum, where the other
 * paged queries use pageIndex.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按页取会议（房间号改造）
 */
@Data
public class ListPageCaseMeetingRoomRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 页码，从 1 起 */
    private Integer pageNum;

    /** 每页条数 */
    private Integer pageSize;
}

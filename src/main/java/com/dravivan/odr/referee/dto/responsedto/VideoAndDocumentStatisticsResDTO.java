/*
 * Counts of videos the user still has to join and documents still to confirm. The all-args
 * constructor takes (videoCount, documentCount) in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 待参加视频与待确认文书数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VideoAndDocumentStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer videoCount;

    private Integer documentCount;
}

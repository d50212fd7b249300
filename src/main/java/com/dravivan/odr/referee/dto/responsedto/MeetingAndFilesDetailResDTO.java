/*
 * Bundles a meeting's detail, its attachment list and the case it belongs to into one response;
 * the all-args constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 会议详情、会议材料和所属案件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MeetingAndFilesDetailResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private MeetingDetailResDTO meetingDetailResDTO;

    private List<LawAttachmentResDTO> lawAttachList;

    private MediationCaseBaseDTO mediationCaseBaseDTO;
}

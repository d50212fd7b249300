/*
 * Gathers everything shown for one meeting: the room record, participants split into applicant,
 * respondent, agent, arbitrator, clerk and other lists, the arbitration claims, and the querying
 * user. Callers either fill it through setters after the no-args constructor or use the
 * eight-argument constructor. That constructor leaves userInfo null, so it has to be set
 * afterwards.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 会议详情
 */
@Data
@NoArgsConstructor
public class MediationMeetingDetailResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议室 */
    private MediationMeetingRoomInfoResDTO mediationMeetingRes;

    /** 申请人（含公司） */
    private List<MediationRoomUserInfoResDTO> applicantList;

    /** 被申请人（含公司） */
    private List<MediationRoomUserInfoResDTO> respondentList;

    /** 代理人 */
    private List<MediationRoomUserInfoResDTO> agentList;

    /** 仲裁请求事项 */
    private List<ClaimForArbitrationResDTO> claimForArbitrationList;

    /** 仲裁员 */
    private List<MediationRoomUserInfoResDTO> arbitratorList;

    /** 书记员 */
    private List<MediationRoomUserInfoResDTO> clerkList;

    /** 其他参与人员 */
    private List<MediationRoomUserInfoResDTO> otherList;

    /** 查询的用户 */
    private MediationRoomUserInfoResDTO userInfo;

    /**
     * Argument order matters: the six participant lists share one element type, so swapping two of
     * them still compiles and puts people in the wrong group. claimForArbitrationList comes fifth,
     * between agentList and arbitratorList.
     */
    public MediationMeetingDetailResDTO(MediationMeetingRoomInfoResDTO mediationMeetingRes,
            List<MediationRoomUserInfoResDTO> applicantList, List<MediationRoomUserInfoResDTO> respondentList,
            List<MediationRoomUserInfoResDTO> agentList, List<ClaimForArbitrationResDTO> claimForArbitrationList,
            List<MediationRoomUserInfoResDTO> arbitratorList, List<MediationRoomUserInfoResDTO> clerkList,
            List<MediationRoomUserInfoResDTO> otherList) {
        this.mediationMeetingRes = mediationMeetingRes;
        this.applicantList = applicantList;
        this.respondentList = respondentList;
        this.agentList = agentList;
        this.claimForArbitrationList = claimForArbitrationList;
        this.arbitratorList = arbitratorList;
        this.clerkList = clerkList;
        this.otherList = otherList;
    }
}

/*
 * Declares aggregate statistics queries over case data, each returning one response DTO through
 * MyBatis selectOne, so a statement that yields no row gives null. It keeps no state, and the
 * calls are independent of each other.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.requestdto.DisputesCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtMediationCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.InitialAcceptShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateSuccessRateResDTO;
import com.dravivan.odr.referee.dto.responsedto.OnlineMediateCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.SecondaryShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.ShuntMediateSuccessRateResDTO;

/**
 * 案件统计，统计未删除的案件（law_case）
 */
public interface LawCaseStatisticsCaseMapper {

    MediateSuccessRateResDTO getMediateSuccessRate();

    OnlineMediateCountResDTO getOnlineMediateCount();

    /**
     * This is the only method here with a request parameter, so its result varies with the DTO;
     * the other six take nothing and return whatever the tables hold.
     */
    DisputesCountResDTO getDisputesCount(DisputesCountReqDTO dto);

    CourtMediationCountResDTO getCourtMediationCount();

    ShuntMediateSuccessRateResDTO getShuntMediateSuccessRate();

    InitialAcceptShuntCountResDTO getInitialAcceptShuntCount();

    SecondaryShuntCountResDTO getSecondaryShuntCount();
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.DisputesCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtMediationCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.InitialAcceptShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateSuccessRateResDTO;
import com.dravivan.odr.referee.dto.responsedto.SecondaryShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.ShuntMediateSuccessRateResDTO;

/**
 * 案件统计
 */
public interface LawCaseStatisticsCaseApi {

    /** 调解成功率 */
    DubboResult<MediateSuccessRateResDTO> getMediateSuccessRate();

    /** 调解纠纷数 */
    DubboResult<DisputesCountResDTO> getDisputesCount(DisputesCountReqDTO dto);

    /** 法院委派数 */
    DubboResult<CourtMediationCountResDTO> getCourtMediationCount();

    /** 分流化解成功率 */
    DubboResult<ShuntMediateSuccessRateResDTO> getShuntMediateSuccessRate();

    /** 初次分流化解数量 */
    DubboResult<InitialAcceptShuntCountResDTO> getInitialAcceptShuntCount();

    /** 二次分流化解数量 */
    DubboResult<SecondaryShuntCountResDTO> getSecondaryShuntCount();
}

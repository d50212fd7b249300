package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListOrgsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListOrgsResDTO;

import java.util.List;

/**
 * 案件信息同步单位
 */
public interface MediationInfoOrgsApi {

    /** 调解基本信息与同步单位 */
    DubboResult<MediationInfoResDTO> getMediationInfoOrgs(MediationInfoReqDTO reqDTO);

    /** 分页查询案件及同步单位 */
    DubboResult<PageInfo<MediationListOrgsResDTO>> listMediationInfoOrgs(MediationListOrgsReqDTO reqDTO);

    /** 修改同步单位 */
    DubboResult<Boolean> editCaseSyncOrgs(List<LawCaseRelationReqDTO> reqDTOList);

    /** 结案 */
    DubboResult<Long> endMediationCase(CaseIdReqDTO id, OperatorReqDTO user);

    /** 重新启动 */
    DubboResult<Long> restartMediationCase(CaseIdReqDTO id, OperatorReqDTO user);
}

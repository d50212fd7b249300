package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkbenchDocStatusResDTO;

import java.util.ArrayList;

/**
 * 人民调解补充信息：工作台与材料
 */
public interface MediationAdditionalInfoApi {

    /** 工作台：案件下待确认的文书 */
    DubboResult<ArrayList<WorkbenchDocStatusResDTO>> getMediationWorkbench(Long lawCaseId, Long userId, Boolean workbenchModel);

    /** 人民调解案件的材料列表 */
    DubboResult<ArrayList<CaseMaterialResDTO>> getMediationDocuments(Long lawCaseId);

    /** 按对象查询材料列表 */
    DubboResult<ArrayList<CaseMaterialResDTO>> getMediationDocuments(Long objectId, String objectType);
}

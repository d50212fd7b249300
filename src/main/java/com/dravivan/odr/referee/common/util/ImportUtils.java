package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.google.common.collect.Lists;

/**
 * 导入案件的工具
 */
public final class ImportUtils {

    private ImportUtils() {
    }

    /**
     * 调解对应地址模式下新导入的案件：当事人列表为空列表，其余由调用方填写
     */
    public static MediationImportCaseReqDTO initAddressMediationCaseReqDTO() {
        MediationImportCaseReqDTO req = new MediationImportCaseReqDTO();
        req.setPersonnelList(Lists.newArrayList());
        return req;
    }
}

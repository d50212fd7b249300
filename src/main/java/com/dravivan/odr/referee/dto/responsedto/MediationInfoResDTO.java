package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 调解基本信息
 */
@Data
public class MediationInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 同步单位 */
    private List<MediationInfoSyncOrgsResDTO> syncOrgInfos;
}

/*
 * Serializable trend result built with the Lombok builder; its three lists are declared as
 * ArrayList, so callers must pass ArrayList instances, and two hold this package's CountDTO.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解趋势
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CaseInfoTwoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 每天新增 */
    private ArrayList<CountDTO> addList;

    /** 每天受理 */
    private ArrayList<CountDTO> acceptList;

    /** 最新受理的十件 */
    private ArrayList<AcceptCaseInfoDTO> newAcceptList;
}

/*
 * Serializable bundle of three lists of this package's CountDTO, built via the Lombok builder;
 * typeList and sexList are declared as ArrayList, so their setters accept only ArrayList.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 当事人分析
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CaseInfoFourResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 纠纷类型分布 */
    private ArrayList<CountDTO> typeList;

    /** 性别分布 */
    private ArrayList<CountDTO> sexList;

    /** 年龄分布 */
    private List<CountDTO> ageList;
}

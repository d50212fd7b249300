package com.dravivan.odr.referee.domain.dto;

import com.dravivan.odr.referee.dto.CauseSimpleNameDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * One pass of the level-by-level cause insert: the level just placed, its names, the rows still
 * pending and the count of names still to place.
 */
@Data
public class AddLevelCauseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The level placed in this pass, starting from 1 for top-level causes.
     */
    private Integer level;

    /**
     * Names placed at this level; pending rows name one of them as parentName.
     */
    private Set<String> parentNameSet;

    private List<CauseSimpleNameDTO> causeInsertListDto;

    /**
     * Zero means every name has been placed.
     */
    private Integer causeCount;
}

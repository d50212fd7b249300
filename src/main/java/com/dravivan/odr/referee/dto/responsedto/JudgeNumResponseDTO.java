/*
 * Pairs the number of judges who held hearings with the number of hearings those judges held.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 法官开庭工作量
 */
@Data
public class JudgeNumResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 开过庭的法官数 */
    private Integer judgeNum;

    /** 这些法官开庭的庭审数 */
    private Integer courtNum;
}

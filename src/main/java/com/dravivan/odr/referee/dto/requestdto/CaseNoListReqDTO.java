/*
 * Request wrapping a list of case numbers. The all-args constructor lets callers build it directly
 * from an existing list.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一组案号
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaseNoListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> caseNoList;
}

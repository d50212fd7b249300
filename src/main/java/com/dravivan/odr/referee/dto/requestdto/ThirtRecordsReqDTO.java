/*
 * One mediation transcript for the court platform, given as a display name and a URL.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 人民法院调解平台：调解笔录
 */
@Data
public class ThirtRecordsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recordName;

    private String recordUrl;
}

/*
 * Response from the people's court mediation platform: a return code where 0 means success, a
 * message, the court code and the record's id there. The all-args constructor follows that field
 * order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人民法院调解平台的响应：返回码（0 成功）、信息、法院编码和平台中的id
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ZaltaNexCodeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;

    private String msg;

    private Integer courtCode;

    private String id;
}

package com.dravivan.odr.user.api.dto.responsedto;

import com.alibaba.fastjson.JSONArray;
import com.dravivan.odr.user.api.dto.UserRoleInfoDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a back-office user.
 */
@Data
public class BackstageUserInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String mobilePhone;

    private String roleType;

    private Integer status;

    private String idCard;

    private String sex;

    private String birthday;

    private String job;

    private String experience;

    private String education;

    /** 地址，每个一个 JSON 对象：provinceName、cityName、areaName、detailedAddress */
    private JSONArray userAddress;

    private List<UserRoleInfoDTO> userRole;
}

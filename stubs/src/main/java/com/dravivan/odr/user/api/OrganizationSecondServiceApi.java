package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;

import java.util.ArrayList;

/**
 * Stand-in for the platform's user service (not served by any registry): its second organisation
 * API.
 */
public interface OrganizationSecondServiceApi {

    /**
     * 某地区的机构id
     *
     * @param areaCode 地区编码
     * @param codeColumn 按哪一级编码查：province_code、city_code、area_code、street_code、community_code
     */
    DubboResult<ArrayList<Long>> queryOrgIdByAreaCode(String areaCode, String codeColumn);
}

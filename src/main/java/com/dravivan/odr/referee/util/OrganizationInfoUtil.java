/*
 * Returns the most specific region code an organization has filled in. It checks the community,
 * street, area, city and province codes in that order.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组织信息工具类
 */
public class OrganizationInfoUtil {

	private static final Logger log = LoggerFactory.getLogger(OrganizationInfoUtil.class);

	/**
	 * 获取当前组织结构最小等级的code
	 *
	 * @param org 组织信息
	 * @return 最小等级的code
	 **/

	public static String getMinCode(OrganizationResDTO org) {
		// The first non-blank code wins. An organization with both a street and a city code yields
		// the street code, and one with all five blank yields null.
		if (StringUtils.isNotBlank(org.getCommunityCode())) {
			return org.getCommunityCode();
		}
		if (StringUtils.isNotBlank(org.getStreetCode())) {
			return org.getStreetCode();
		}
		if (StringUtils.isNotBlank(org.getAreaCode())) {
			return org.getAreaCode();
		}
		if (StringUtils.isNotBlank(org.getCityCode())) {
			return org.getCityCode();
		}
		if (StringUtils.isNotBlank(org.getProvinceCode())) {
			return org.getProvinceCode();
		}
		return null;
	}

}

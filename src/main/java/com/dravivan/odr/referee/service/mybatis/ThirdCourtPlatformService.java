package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.ThirdCourtPlatform;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.List;

/**
 * 调解平台与外部法院关联关系
 *
 */
public interface ThirdCourtPlatformService extends BaseService<ThirdCourtPlatform> {

    /**
     * 通过法院名称查询关联关系
     *
     * @param courtName 法院名称
     * @return List<ThirdCourtPlatform>
     */
    List<ThirdCourtPlatform> queryList(String courtName);

    /**
     * 根据法院ID,平台名称获取关联关系
     *
     * @param courtId      法院机构ID
     * @param platformName 平台名称
     * @return ThirdCourtPlatform
     */
    ThirdCourtPlatform getThirdCourtPlatform(Long courtId, String platformName);

    /**
     * Returns the platform links for the given court ids.
     */
    List<ThirdCourtPlatform> queryPlatfortmId(List<Long> courtIds);

}

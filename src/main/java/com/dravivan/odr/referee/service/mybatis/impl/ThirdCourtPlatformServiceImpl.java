/*
 * Looks up external court platform records through ThirdCourtPlatformMapper: by type, by platform
 * id plus type, or by a list of ids. The first and last lookups pass their argument straight to
 * the mapper.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.ThirdCourtPlatformMapper;
import com.dravivan.odr.referee.domain.entity.ThirdCourtPlatform;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.ThirdCourtPlatformService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 外部法院平台表 服务实现类
 * </p>
 */
@Service
public class ThirdCourtPlatformServiceImpl extends BaseServiceImpl<ThirdCourtPlatform>
        implements ThirdCourtPlatformService {

    @Resource
    private ThirdCourtPlatformMapper thirdCourtPlatformMapper;

    /**
     * 按类型查询外部法院平台列表
     */
    @Override
    public List<ThirdCourtPlatform> queryList(String type) {
        return thirdCourtPlatformMapper.queryList(type);
    }

    @Override
    public ThirdCourtPlatform getThirdCourtPlatform(Long platformId, String type){
        // Probe record that limits the match to USED rows with this platform id and type;
        // selectOne looks for a single row matching all three fields.
        ThirdCourtPlatform record = new ThirdCourtPlatform();
        record.setStatus(StatusEnum.USED.getCode());
        record.setPlatformId(platformId);
        record.setType(type);
        return thirdCourtPlatformMapper.selectOne(record);
    }

    @Override
    public List<ThirdCourtPlatform> queryPlatfortmId(List<Long> platfortmId) {
        return thirdCourtPlatformMapper.queryPlatfortmId(platfortmId);
    }
}

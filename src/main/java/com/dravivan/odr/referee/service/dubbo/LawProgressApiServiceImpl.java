/*
 * Returns the newest progress entry recorded for a case subject as a Dubbo result.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.LawProgressApi;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawProgress;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LawProgressApiServiceImpl implements LawProgressApi {

    @Resource
    private LawProgressMapper lawProgressMapper;

    /**
     * 根据案件主体主键ID查询节点中的最新进度记录内容
     *
     * @param subjectId 案件主体主键
     * @return 节点中的最新进度记录内容
     */
    @Override
    public DubboResult<String> getlatestProgress(Long subjectId) {
        LawProgress lawProgress = lawProgressMapper.getLatestProgress(subjectId);
        // A missing progress row becomes an error result instead of a success carrying null; a
        // found row with empty content still counts as success.
        if (null != lawProgress) {
            return DubboResultBuilder.success(lawProgress.getProgressContent());
        }
        return DubboResultBuilder.error("获取进度失败");
    }

}

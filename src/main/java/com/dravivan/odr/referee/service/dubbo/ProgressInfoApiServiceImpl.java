/*
 * Records case progress entries and lists them back for a subject. Adding copies the request
 * fields into a new LawProgress row, inserts it through the service, checks that a row was written
 * and returns the id held by the entity afterwards. Querying filters rows through the mapper by
 * subject id, subject type and remark ids, and turns each row into a response DTO. When no row
 * matches, the query still succeeds and returns an empty list.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.ProgressInfoApi;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressQueryReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ProgressAddResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProgressQueryResDTO;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;
import org.apache.curator.shaded.com.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @描述: 案件进度
 */
@Service
public class ProgressInfoApiServiceImpl implements ProgressInfoApi {

    private static final Logger log = LoggerFactory.getLogger(ProgressInfoApiServiceImpl.class);

    @Resource
    private LawProgressService<LawProgress> lawProgressServiceImpl;

    @Resource
    private LawProgressMapper lawProgressMapper;

    @Override
    public DubboResult<ProgressAddResDTO> addEnvAppraisaProgress(ProgressAddReqDTO reqDTO) {
        log.info("ProgressInfoApiServiceImpl.addEnvAppraisaProgress @MediationProgressReqDTO {}", reqDTO);
        LawProgress lawProgress = new LawProgress();
        lawProgress.setCreateUserId(reqDTO.getCreateUserId());
        lawProgress.setProgressStatus(reqDTO.getProgressStatus());
        lawProgress.setProgressContent(reqDTO.getProgressContent());
        lawProgress.setCaseNo(reqDTO.getCaseNo());
        lawProgress.setSubjectType(reqDTO.getSubjectType());
        lawProgress.setSubjectId(reqDTO.getSubjectId());
        lawProgress.setSubjectName(reqDTO.getSubjectName());
        lawProgress.setProgressJson(reqDTO.getProgressJson());
        lawProgress.setRemark(reqDTO.getRemark());
        // The id returned below is read from this same entity after the insert, so it is whatever
        // value the insert leaves on lawProgress.
        int effectRows = lawProgressServiceImpl.insert(lawProgress);
        // A count of zero means no row was stored; the assertion is given INTERNAL_ERROR and the
        // message for that case, ahead of building the success result.
        AssertUtils.assertTrue(effectRows > 0, DubboResultCodeEnums.INTERNAL_ERROR, "插入进度失败");
        return DubboResultBuilder.success(new ProgressAddResDTO(lawProgress.getId()));
    }

    @Override
    public DubboResult<ArrayList<ProgressQueryResDTO>> queryEnvAppraisaProgress(@Valid ProgressQueryReqDTO reqDTO) {
        log.info("ProgressInfoApiServiceImpl.queryEnvAppraisaProgress @ProgressQueryReqDTO {}", reqDTO);
        // Starting from an empty list means that a null or empty query result still gives a
        // successful, empty response rather than a null payload.
        ArrayList<ProgressQueryResDTO> resLst = Lists.newArrayList();
        // Subject id, subject type and remark ids are all passed to the mapper; which of them may
        // be null is left to the mapper's query.
        List<LawProgress> lawProgressLst = lawProgressMapper.queryProgress(reqDTO.getSubjectId(),reqDTO.getSubjectType(), reqDTO.getRemarkIds());
        // isNotEmpty treats null and an empty list alike, so the forEach never runs on a null
        // result.
        if (CollectionUtils.isNotEmpty(lawProgressLst)) {
            // Rows are mapped in the order the mapper returns them; case number and the subject
            // fields are not copied into the response, while creator name and creation time are.
            lawProgressLst.forEach(progress -> {
                ProgressQueryResDTO resDTO = new ProgressQueryResDTO();
                resDTO.setId(progress.getId());
                resDTO.setCreateUserId(progress.getCreateUserId());
                resDTO.setProgressContent(progress.getProgressContent());
                resDTO.setProgressJson(progress.getProgressJson());
                resDTO.setProgressStatus(progress.getProgressStatus());
                resDTO.setCreateUser(progress.getCreateUser());
                resDTO.setCreateTime(progress.getCreateTime());
                resDTO.setRemark(progress.getRemark());
                resLst.add(resDTO);
            });
        }
        return DubboResultBuilder.success(resLst);
    }
}

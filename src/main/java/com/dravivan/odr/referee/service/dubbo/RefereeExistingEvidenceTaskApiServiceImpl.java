/*
 * Runs one pass of a scheduled evidence-deposit job over the pending file relations that the
 * service returns for the configured retry limit. For each record it makes sure a token for that
 * record's user is in hand, chooses a deposit folder from the case number and subject type, and
 * then either re-deposits every relation already stored for the same attachment file or uploads
 * this record as a new deposit. Tokens are reused between consecutive records of the same user, so
 * the order of the returned list decides how many token requests are made.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.CaseExistingEvidenceApi;
import com.dravivan.odr.referee.api.RefereeExistingEvidenceTaskApi;
import com.dravivan.odr.referee.common.enums.DepositEnum;
import com.dravivan.odr.referee.dao.mapper.DepositFileRelationMapper;
import com.dravivan.odr.referee.domain.entity.DepositFileRelation;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.mybatis.DepositFileRelationService;
import com.dravivan.odr.referee.util.DepositUtil;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 存证调度
 */
@Service
public class RefereeExistingEvidenceTaskApiServiceImpl implements RefereeExistingEvidenceTaskApi {

    private static final Logger log = LoggerFactory.getLogger(RefereeExistingEvidenceTaskApiServiceImpl.class);

    @Resource
    private DepositFileRelationService depositFileRelationService;

    @Resource
    private CaseExistingEvidenceApi caseExistingEvidenceApi;

    @Resource
    private DepositFileRelationMapper depositFileRelationMapper;

    @Resource
    private DepositUtil depositUtil;

    @Value("${referee.existing.retryTimes}")
    private Long retryTimes;

    @Value("${referee.document.tempDoc}")
    private String tempDoc;

    @Override
    public DubboResult<Boolean> queryExistingEvidenceTask() {

        log.info("存证调度开始---");
        // The configured retry limit is handed to the query, which decides which relations count
        // as still pending.
        List<DepositFileRelation> list = depositFileRelationService.queryList(retryTimes);
        // With nothing pending, the job reports success at once and makes no token or storage
        // calls.
        if (list.size() <= 0) {
            log.info("没有需要上传存证数据");
            return DubboResultBuilder.success(true);
        }
        String folderName = "";
        String jwtToken = "";
        Long userId = 0L;
        // reUserId holds the user whose token is currently in jwtToken; zero means no token has
        // been fetched yet, so the first record always requests one.
        Long reUserId = 0L;
        for (DepositFileRelation depositFileRelation : list) {
            userId = depositFileRelation.getUserId();

            // Comparing a Long with the literal 0L unboxes it, so this is a value check rather
            // than a reference check.
            if (reUserId == 0L) {
                reUserId = depositFileRelation.getUserId();
                DubboResult<String> token = caseExistingEvidenceApi.getToken(userId);
                jwtToken = token.getData();
            } else {
                // longValue is used on both sides because == between two Long objects compares
                // references. A new token is fetched only when the user changes from the previous
                // record: for users 5, 5, 7, 5 in that order, tokens are requested three times.
                if (reUserId.longValue() != userId.longValue()) {
                    DubboResult<String> token = caseExistingEvidenceApi.getToken(userId);
                    jwtToken = token.getData();
                    reUserId = depositFileRelation.getUserId();
                }
            }

            // Law case records go to the MEDIATOR folder; every other subject type, including a
            // null one, goes to the DOSSIER folder.
            if (SubjectTypeEnum.LAW_CASE_TYPE.toString().equals(depositFileRelation.getSubjectType())) {
                folderName = depositUtil.getFolderName(depositFileRelation.getCaseNo(), DepositEnum.MEDIATOR);
            } else {
                folderName = depositUtil.getFolderName(depositFileRelation.getCaseNo(), DepositEnum.DOSSIER);

            }

            // Looks up relations that already exist for the same attachment file. If any are
            // found, all of them are passed to reDeposit; otherwise this record goes to
            // uploadDeposit.
            List<DepositFileRelation> listDeposit = depositFileRelationMapper.queryDepositFileId(depositFileRelation.getAttFileId());
            if (listDeposit.size() > 0) {
                depositFileRelationService.reDeposit(listDeposit, folderName, jwtToken);
            } else {
                // reUserId equals this record's user here, because the branch above has just
                // aligned it.
                depositFileRelationService.uploadDeposit(depositFileRelation, folderName, jwtToken, reUserId);
            }
        }
        // Success is reported after the loop, whatever each deposit call did inside it.
        return DubboResultBuilder.success(true);
    }
}

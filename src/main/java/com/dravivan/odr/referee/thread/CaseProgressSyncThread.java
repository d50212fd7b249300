/*
 * Builds the case progress PDF on its own thread: the constructor stores the inputs and starts the
 * thread, and run passes them to ProgressPdfUtil.caseProgressPdf.
 */
package com.dravivan.odr.referee.thread;

import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.util.ProgressPdfUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 结案后异步生成案件进度pdf：构造即启动
 */
public class CaseProgressSyncThread extends Thread {

    private static final Logger log = LoggerFactory.getLogger(CaseProgressSyncThread.class);

    private final Long caseId;
    private final Long userId;
    private final String userName;
    private final ProgressPdfUtil progressPdfUtil;
    private final List<LawProgress> lawProgressList;
    private final String appName;

    public CaseProgressSyncThread(Long caseId, Long userId, String userName, ProgressPdfUtil progressPdfUtil,
                                  List<LawProgress> lawProgressList, String appName) {
        this.caseId = caseId;
        this.userId = userId;
        this.userName = userName;
        this.progressPdfUtil = progressPdfUtil;
        this.lawProgressList = lawProgressList;
        this.appName = appName;
        // start() comes last so every field is set before run can read it; callers must not call
        // start again, since a second start throws IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        try {
            progressPdfUtil.caseProgressPdf(caseId, userId, userName, lawProgressList, appName);
        } catch (Exception e) {
            log.error("案件进度pdf生成失败 caseId {}", caseId, e);
        }
    }
}

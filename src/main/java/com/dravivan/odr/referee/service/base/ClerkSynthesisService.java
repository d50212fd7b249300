package com.dravivan.odr.referee.service.base;

import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;

import java.util.List;

/**
 * Queues and performs document synthesis; producing enqueues work, consuming performs the
 * synthesis.
 */
public interface ClerkSynthesisService {

    /**
     * 合成文书加入MQ
     *
     * @param document
     * @return
     */
    public String productSyntheticDocMQ(SyntheticDocumentDTO document);

    /**
     * 合成文书加入MQ
     *
     * @param lawCaseId
     * @param docType
     * @param userId
     * @param dockingUserName
     * @param remarks
     * @param confirmList
     * @return
     */
    String productSyntheticDocMQ(Long lawCaseId, String docType, Long userId, String dockingUserName, String remarks,
                                 List<LawWholeConfirm> confirmList);

    /**
     * 合成文书
     *
     * @param mqDocument
     * @param confirmList
     */
    public void consumeSynthesisDocMQ(SyntheticDocumentMqDTO mqDocument, LawDocument lawDocument,
                                      List<LawWholeConfirm> confirmList);

    /**
     * 合成文书
     *
     * @param baseJsonString 基础文件json
     * @param lawDocument    文书元信息
     * @param userId         用户id
     * @param remarks        备注
     * @return String 合成文书文件上传到OSS记录ID
     */
    public String synthesisDoc(String baseJsonString, LawDocument lawDocument, Long userId, String userName,
                               String remarks, List<LawWholeConfirm> confirmList);

    /**
     * 将传入的json内容转换成pdf文件
     *
     * @param baseJsonString 基础文件json
     * @param confirmList
     * @return
     */
    public FileObjectDTO synthesisDocFile(String baseJsonString, LawDocument lawDocument, List<LawWholeConfirm> confirmList);
}

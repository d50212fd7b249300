/*
 * Contract for building the synthesized Word document from a law document's metadata and for
 * producing the parties' performance document entries for a case given its id.
 */
package com.dravivan.odr.referee.service.base;

import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.CreatePromiseDocxDTO;

import java.util.List;

public interface DocxService {
    /**
     * 创建合成文书（Word）
     *
     * @param lawDocument
     * @return
     */
    public FileObjectDTO createDocx(LawDocument lawDocument);

    /**
     * 创建当事人履约文书信息
     *
     * @param lawCaseId
     */
    public List<CreatePromiseDocxDTO> createPromiseDocx(Long lawCaseId);
}

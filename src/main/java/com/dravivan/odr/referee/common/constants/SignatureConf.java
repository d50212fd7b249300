/*
 * Spring bean whose public fields are filled from the referee.signature properties when the
 * context starts. None of the placeholders has a default, so a missing property stops startup.
 */
package com.dravivan.odr.referee.common.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 签名合成设置：临时文件目录，及文书模板中各签名位置的书签名前缀（申请人、被申请人、协助调解员后接顺序号）
 */
@Component
public class SignatureConf {

    /**
     * Directory for the temporary files produced while merging signatures into documents.
     */
    @Value("${referee.signature.tempFilePath}")
    public String tempFilePath;

    @Value("${referee.signature.applicantSign}")
    public String applicantSign;

    @Value("${referee.signature.respondentSign}")
    public String respondentSign;

    @Value("${referee.signature.mediatorHelpSign}")
    public String mediatorHelpSign;

    @Value("${referee.signature.mediatorSign}")
    public String mediatorSign;

    @Value("${referee.signature.personSign}")
    public String personSign;
}

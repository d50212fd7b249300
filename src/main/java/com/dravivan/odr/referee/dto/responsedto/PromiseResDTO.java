/*
 * Carries the joint promise texts for the applicant and the respondent, alongside their names.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 共同承诺书，未生成时为模板：#orgName# 调解机构，#type# 纠纷类型，#repName#/#proName# 对方当事人
 */
@Data
public class PromiseResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String applicantName;

    private String respondentName;

    /**
     * Each default keeps #type# and #orgName#. The applicant text names the other side with
     * #repName# and the respondent text with #proName#.
     */
    private String applicantContent = "本人作为#type#纠纷的申请人，对在#orgName#主持下与#repName#达成的无异议调解方案，承诺接受并自觉履行。";

    private String respondentContent = "本人作为#type#纠纷的被申请人，对在#orgName#主持下与#proName#达成的无异议调解方案，承诺接受并自觉履行。";
}

<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>无争议事实确认协议</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">编号：${caseNo!}</w:t></w:r></w:p>
<#list applicantList as u>
<w:p><w:r><w:t xml:space="preserve">${u.title!}：${u.actualName!}<#if u.userType! == "NATURAL_PERSON">，${u.sex!}，身份证号：${u.idCard!}<#else>，统一社会信用代码：${u.creditCode!}，法定代表人：${u.corporation!}</#if>，住址：${u.address!}</w:t></w:r></w:p>
<#if u.agentName?has_content><w:p><w:r><w:t xml:space="preserve">委托代理人：${u.agentName}，${u.agentSex!}，身份证号：${u.agentIdCard!}，电话：${u.agentPhone!}</w:t></w:r></w:p>
</#if>
</#list>
<#list respondentList as u>
<w:p><w:r><w:t xml:space="preserve">${u.title!}：${u.actualName!}<#if u.userType! == "NATURAL_PERSON">，${u.sex!}，身份证号：${u.idCard!}<#else>，统一社会信用代码：${u.creditCode!}，法定代表人：${u.corporation!}</#if>，住址：${u.address!}</w:t></w:r></w:p>
<#if u.agentName?has_content><w:p><w:r><w:t xml:space="preserve">委托代理人：${u.agentName}，${u.agentSex!}，身份证号：${u.agentIdCard!}，电话：${u.agentPhone!}</w:t></w:r></w:p>
</#if>
</#list>
<w:p><w:r><w:t xml:space="preserve">无争议事实：${noDisputeFact!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">${content!}</w:t></w:r></w:p>
<#list applicantList as u>
<w:p><w:r><w:t xml:space="preserve">申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${100 + u?index}" w:name="applicantSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${100 + u?index}"/></w:p>
</#list>
<#list respondentList as u>
<w:p><w:r><w:t xml:space="preserve">被申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${200 + u?index}" w:name="respondentSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${200 + u?index}"/></w:p>
</#list>
<w:p><w:r><w:t xml:space="preserve">调解员（签名）：</w:t></w:r><w:bookmarkStart w:id="1" w:name="mediatorSign"/><w:bookmarkEnd w:id="1"/></w:p>
<#list mediatorHelpList as o>
<w:p><w:r><w:t xml:space="preserve">协助调解员（签名）：</w:t></w:r><w:bookmarkStart w:id="${300 + o?index}" w:name="mediatorHelpSign${o!1}"/><w:bookmarkEnd w:id="${300 + o?index}"/></w:p>
</#list>
<w:p><w:r><w:t xml:space="preserve">${orgName!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">${date!}</w:t></w:r></w:p>
</w:body>
</w:document>

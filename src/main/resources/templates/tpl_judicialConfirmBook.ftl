<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>司法确认申请书</w:t></w:r></w:p>
<#list userList as u>
<w:p><w:r><w:t xml:space="preserve">${u.userName!}<#if u.userType! == "NATURAL_PERSON">，${u.sex!}，身份证号：${u.idCard!}<#else>，统一社会信用代码：${u.creditCode!}，法定代表人：${u.corporation!}</#if>，住址：${u.address!}，电话：${u.phone!}</w:t></w:r></w:p>
<#if u.agentName?has_content><w:p><w:r><w:t xml:space="preserve">委托代理人：${u.agentName}，${u.agentSex!}，身份证号：${u.agentIdCard!}，电话：${u.agentPhone!}</w:t></w:r></w:p>
</#if>
</#list>
<w:p><w:r><w:t xml:space="preserve">请求事项：${requestContent!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">事实和理由：${factAndReason!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">此致</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">${courtName!}</w:t></w:r></w:p>
<#list applicantList as u>
<w:p><w:r><w:t xml:space="preserve">申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${100 + u?index}" w:name="applicantSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${100 + u?index}"/></w:p>
</#list>
<#list respondentList as u>
<w:p><w:r><w:t xml:space="preserve">被申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${200 + u?index}" w:name="respondentSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${200 + u?index}"/></w:p>
</#list>
<w:p><w:r><w:t xml:space="preserve">${date!}</w:t></w:r></w:p>
</w:body>
</w:document>

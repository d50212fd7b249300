<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>${docName!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">编号：${caseNo!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">时间：${time!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">地点：${location!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">调解员：${mediatorName!}</w:t></w:r></w:p>
<#list applicantList as u>
<w:p><w:r><w:t xml:space="preserve">申请人：${u.userName!}，${u.sex!}，身份证号：${u.idCard!}</w:t></w:r></w:p>
</#list>
<#list respondentList as u>
<w:p><w:r><w:t xml:space="preserve">被申请人：${u.userName!}，${u.sex!}，身份证号：${u.idCard!}</w:t></w:r></w:p>
</#list>
<#list content as line>
<w:p><w:r><w:t xml:space="preserve">${line!}</w:t></w:r></w:p>
</#list>
<#list applicantList as u>
<w:p><w:r><w:t xml:space="preserve">申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${100 + u?index}" w:name="applicantSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${100 + u?index}"/></w:p>
</#list>
<#list respondentList as u>
<w:p><w:r><w:t xml:space="preserve">被申请人（签名）：</w:t></w:r><w:bookmarkStart w:id="${200 + u?index}" w:name="respondentSign${u.userOrder!1}"/><w:bookmarkEnd w:id="${200 + u?index}"/></w:p>
</#list>
<w:p><w:r><w:t xml:space="preserve">调解员（签名）：</w:t></w:r><w:bookmarkStart w:id="1" w:name="mediatorSign"/><w:bookmarkEnd w:id="1"/></w:p>
<#list mediatorHelpOrderList as o>
<w:p><w:r><w:t xml:space="preserve">协助调解员（签名）：</w:t></w:r><w:bookmarkStart w:id="${300 + o?index}" w:name="mediatorHelpSign${o!1}"/><w:bookmarkEnd w:id="${300 + o?index}"/></w:p>
</#list>
</w:body>
</w:document>

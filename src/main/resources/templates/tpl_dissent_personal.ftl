<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>异议书</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">异议人：${userName!}，${sex!}，身份证号：${idCard!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">住址：${address!}，电话：${phone!}</w:t></w:r></w:p>
<#if agentName?has_content><w:p><w:r><w:t xml:space="preserve">委托代理人：${agentName}，${agentSex!}，身份证号：${agentIdCard!}，电话：${agentPhone!}</w:t></w:r></w:p>
</#if>
<w:p><w:r><w:t xml:space="preserve">异议内容：${content!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">提出日期：${createDate!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">异议人（签名）：</w:t></w:r><w:bookmarkStart w:id="1" w:name="personSign"/><w:bookmarkEnd w:id="1"/></w:p>
<w:p><w:r><w:t xml:space="preserve">${orgName!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">${date!}</w:t></w:r></w:p>
</w:body>
</w:document>

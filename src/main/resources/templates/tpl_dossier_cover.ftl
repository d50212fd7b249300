<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>卷宗封面</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">卷宗名称：${dossierName!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">案号：${caseNo!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">协议书编号：${aggreeementNum!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">调解员：${mediator!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">受理日期：${caseCreateTime!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">结案日期：${caseCompleteTime!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">立卷人：${createUser!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">立卷日期：${createTime!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">备注：${remark!}</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">办理人：${createUserd!}　审核人：${aduitorName!}　日期：${createTimed!}</w:t></w:r></w:p>
</w:body>
</w:document>

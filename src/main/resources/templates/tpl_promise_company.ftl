<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">
<w:body>
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:rPr><w:b/><w:sz w:val="44"/></w:rPr><w:t>承诺书</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">本单位与${userName!}之间的${disputeType!}纠纷，经${orgName!}主持调解，本单位对无异议调解方案没有异议，承诺接受并自觉履行。</w:t></w:r></w:p>
<w:p><w:r><w:t xml:space="preserve">承诺人（签名）：</w:t></w:r><w:bookmarkStart w:id="1" w:name="personSign"/><w:bookmarkEnd w:id="1"/></w:p>
<w:p><w:r><w:t xml:space="preserve">${date!}</w:t></w:r></w:p>
</w:body>
</w:document>

/*
 * Turns an XML response string into a ZaltaNexCodeResDTO. The Result element supplies the numeric
 * code and message, and the Obj elements under Data supply the court code and the ids from which a
 * mediator id is chosen. Parse errors are printed, not thrown, and the fallback rules below still
 * run on whatever fields were read before the error.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.odr.referee.dto.responsedto.ZaltaNexCodeResDTO;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Objects;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ParseXmlUtil {

    /**
     * 解析信诉云响应结果参数
     *
     * @param xml
     * @return
     */
    public static ZaltaNexCodeResDTO getXml(String xml) {

        ZaltaNexCodeResDTO zaltaNexCodeResDTO = null;
        Document doc = null;
        //响应码
        String code = null;
        //响应信息
        String msg = null;
        // 受理法院编码 0为人民调解协会 参考法院定义规则
        String courtCode = null;

        String mediatorId = null;

        String orgId = null;
        String id = null;

        // 将字符串转为XML
        try {
            SAXReader reader = new SAXReader();
            // 禁止DOCTYPE声明，防止外部实体注入
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(xml));
            // 获取根节点
            Element rootElt = doc.getRootElement();
            System.out.println("根节点：" + rootElt.getName());
            // 拿到根节点的名称

            // 拿到递归遍历根节点
            for (Iterator iter = rootElt.elementIterator("Result"); iter
                    .hasNext(); ) {
                // 获取根节点下的子节点Result
                Element recordEle = (Element) iter.next();
                //断言成功标识
                code = recordEle.elementTextTrim("Code");
                // If there are several Result elements, only the last one's values are kept.
                msg = recordEle.elementTextTrim("Msg");


            }

            for (Iterator iterss = rootElt.elementIterator("Data"); iterss.hasNext();) {
                Element recordEless = (Element) iterss.next();
                for (Iterator itersElIterator=recordEless.elementIterator("Obj");itersElIterator.hasNext();) {
                    Element itemEle = (Element) itersElIterator.next();
                    // Each Obj overwrites these four fields, so only the last Obj under the last
                    // Data element counts. A missing child element leaves its field null.
                    courtCode = itemEle.elementTextTrim("courtCode");
                    mediatorId = itemEle.elementTextTrim("mediatorId");
                    orgId = itemEle.elementTextTrim("orgId");
                    id = itemEle.elementTextTrim("id");
                    System.out.println(orgId);
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //有机构id时以其作为调解员code
        if(Objects.nonNull(orgId)){
            // The rules run in this order: an orgId replaces any mediatorId, a missing courtCode
            // becomes 0, and id fills in only when both orgId and mediatorId are absent.
            mediatorId = orgId;
        }
        if(Objects.isNull(courtCode)){
            courtCode = "0";
        }
        if(Objects.isNull(orgId) && Objects.isNull(mediatorId) && Objects.nonNull(id)){
            mediatorId = id;
        }
        zaltaNexCodeResDTO = new ZaltaNexCodeResDTO(Integer.valueOf(code),msg,Integer.valueOf(courtCode),mediatorId);

        return zaltaNexCodeResDTO;
    }

    /**
     * In this sample the XML has code 0 and only an id of 894090. With no orgId or mediatorId, the
     * result carries code 0, court code 0 and mediator id 894090.
     */
    public static void main(String[] args) {
        String xml = "<?xml version='1.0' encoding='UTF8'?> <Response><Result> <Code>0</Code> <Msg>保存成功</Msg>  </Result> <Data Count='1'>  <Obj>  <id>894090</id>  </Obj> </Data></Response>";
       ZaltaNexCodeResDTO zaltaNexCodeResponseDTO = getXml(xml);
       System.out.println(zaltaNexCodeResponseDTO);
    }


}

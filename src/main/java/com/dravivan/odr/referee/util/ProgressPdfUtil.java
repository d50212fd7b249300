/*
 * Renders a case's progress entries into an A4 PDF with iText, stores the bytes through
 * StorageService, and registers the stored file as an attachment of the case through
 * AttachmentApi. caseProgressPdf drives the flow: it calls generatePDF, then the save, then
 * batchSaveFile, and reports the outcome as a boolean. caseProgress lets callers recognise the
 * sign these attachments carry.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.common.enums.FileTypeEnum;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.FileDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.enums.CategoryMiddleTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.storage.StorageService;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.tomcat.util.http.fileupload.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 进度pdf文件生成与保存
 **/
@Component
public class ProgressPdfUtil {

	private static final Logger log = LoggerFactory.getLogger(ProgressPdfUtil.class);

	@Resource
	private StorageService storageService;

	@Resource
	private AttachmentApi attachmentApi;

	/**
	 * The method is synchronized on the component instance, so one bean runs one generation at a
	 * time. The app name is put into the context holder before the storage and attachment calls
	 * that follow.
	 */
	public synchronized boolean caseProgressPdf(Long caseId, Long userId, String userName,
												List<LawProgress> lawProgressList,String appName)throws Exception{
		AppNameContextHolder.setAppName(appName);
		// Both ids must be positive. Otherwise nothing is generated and false is returned.
		if(caseId>0 && userId>0){
			try {
				//生成pdf文件

				byte[] fileByte = generatePDF(lawProgressList);
				//保存文件。获取fileId
				String fileId = storageService.save(DocumentEvidenceTypeEnum.MADIATION_PROGERSS.getName()+".pdf",fileByte);
				// A blank file id leaves nothing to attach, so the attachment step is skipped.
				if(StringUtils.isBlank(fileId)){
					log.error("上传案件进度pdf fileId为空");
					return false;
				}
				//封装参数，保存附件数据
				BatchFilesReqDTO batchFilesReqDTO = new BatchFilesReqDTO();
				List<FileDTO> listFile = new ArrayList<FileDTO>();
				FileDTO fileDTO = new FileDTO(fileId,DocumentEvidenceTypeEnum.MADIATION_PROGERSS.getName()+".pdf");
				listFile.add(fileDTO);
				// 案件id
				batchFilesReqDTO.setCaseId(caseId); // long
				// 用户id
				batchFilesReqDTO.setUserId(userId); // long
				// 标识
				batchFilesReqDTO.setSign(DocumentEvidenceTypeEnum.MADIATION_PROGERSS.toString()); // string
				// 文件数组,文件Id数组
				batchFilesReqDTO.setFiles(listFile);
				// 模块名称 其他类型文件
				batchFilesReqDTO.setFileType(FileTypeEnum.MEDIATE_FILE.toString());
				// 目标类型：人民调解案件
				batchFilesReqDTO.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString()); // string
				// 用户名称
				batchFilesReqDTO.setUserName(userName);
				// 文档材料类型
				batchFilesReqDTO.setCategoryMiddle(CategoryMiddleTypeEnum.DOCUMENT_MATERIAL.toString());

				// The attachment record links the stored file to the case under the progress sign,
				// the same value caseProgress matches.
				DubboResult result = attachmentApi.batchSaveFile(batchFilesReqDTO);
				if(result.isSuccess()){
					return true;
				}else{
					log.error("保存附件失败");
					return false;
				}

			} catch (Exception e) {
				// Any failure in generation, storage or the remote call is logged and turned into
				// false.
				log.error("生成pdf失败",e);
				return false;
			}
		}else{
			log.info("案件进度生成pdf案件入参为空");
			return false;
		}
	}


	/**
	 	* 生成PDF文件
		* @throws Exception
		*/
		public byte[] generatePDF(List<LawProgress> lawProgressList) throws Exception {
			//定义返回成果
			byte[] result = null;
			// step 1:准备服务
			ByteArrayOutputStream baos = null;
			Document doc = null;
			try {
				// 1.新建document对象
				doc = new Document(PageSize.A4);
				// 2.建立一个书写器(Writer)与document对象关联，通过书写器可以将文档写入到输出流中
				baos = new ByteArrayOutputStream();
				PdfWriter.getInstance(doc, baos);
				// 3.打开文档
				doc.open();
				// step 2:创建字体
				BaseFont bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H",false);

				// STSong-Light with UniGB-UCS2-H is an iText Asian font so the Chinese text
				// renders. The title is 20pt bold and the entries are 14pt.
				Font titleFont = new Font(bfChinese, 20, Font.BOLD);
				Paragraph title = new Paragraph(DocumentEvidenceTypeEnum.MADIATION_PROGERSS.getName(), titleFont);
				title.setAlignment( Element.ALIGN_CENTER ); //居中
				doc.add(title);
				// step 3:添加内容
				Paragraph createTitle = null;
				Paragraph contextTitle = null;
				Font titleCont = new Font(bfChinese, 14, Font.NORMAL);
				for(LawProgress lawProgress : lawProgressList){
					// Each entry becomes two paragraphs: a bullet with the creation time, then the
					// content. In the time format, the "a" puts the AM/PM marker before the
					// 24-hour HH field. An empty list gives a PDF holding only the title.
					createTitle = new Paragraph("● "+new SimpleDateFormat("yyyy/MM/dd  aHH:mm:ss").format(lawProgress.getCreateTime()),titleCont);
					//内容
					contextTitle = new Paragraph(lawProgress.getProgressContent(),titleCont);

					doc.add(createTitle);
					doc.add(contextTitle);
				}
				if (doc != null) {
					doc.close();// 关闭文档
				}
				// The bytes are read only after close, because closing the document writes the
				// final PDF structure into baos.
				result = baos.toByteArray();
			} catch (Exception e) {
				log.error("PDF异常",e);
				// The exception is rethrown, so caseProgressPdf logs it again and returns false.
				throw e;
			} finally {
				  //step 4:关闭资源
				if (baos != null) {
					baos.close();// 关闭输出流
				}
			}
			return result;
	     }

	/**
	 	* 判断是否是调解进度pdf标识
	 	*
	 	* @param sign
	 	* @return
	 	*/
		public static Boolean caseProgress(String sign) {
			// Compares against the enum constant's toString, the value caseProgressPdf stores as
			// the sign. A null sign gives false.
			return DocumentEvidenceTypeEnum.MADIATION_PROGERSS.toString().equals(sign);
		}

}

/*
 * Builds Word documents for a law case by filling templates with case and party data, then storing
 * each result and linking it to its LawDocument record. createDocx picks a builder from the
 * document type string. Each builder loads the case's parties through LawCasePersonnelService,
 * sorts them by case role and fills a data map. It then hands off to saveFile, which renders the
 * output under the tempDoc directory, uploads it through StorageService and writes the new file id
 * back to the document row. createPromiseDocx is a separate entry point that produces one
 * commitment file per party rather than one per document.
 */
package com.dravivan.odr.referee.service.base.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.FreeMarkerUtil;
import com.dravivan.odr.referee.common.util.SexUtil;
import com.dravivan.odr.referee.common.util.XmlToDocxUtil;
import com.dravivan.odr.referee.domain.dto.DocumentPersonnelDTO;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.dto.JudicialConfirmDocPersonnelInfoDTO;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.CreatePromiseDocxDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.storage.StorageService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.base.DocxService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class DocxServiceImpl implements DocxService{

	private static final Logger log = LoggerFactory.getLogger(DocxServiceImpl.class);
	@Resource
	private DocumentService<LawDocument> documentService;
	
	@Resource
	private StorageService storageService;
	
	@Resource
	private DictionaryService dictionaryService;
	
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
	
	/**
	 * Directory setting resolved by getPath through ResourceUtils, so it may be a plain file path
	 * or a Spring resource location. All generated files for a document are written here, named by
	 * the document id.
	 */
	@Value("${referee.document.tempDoc}")
	private String tempDoc;
	
	@Override
	public FileObjectDTO createDocx(LawDocument lawDocument) {
		FileObjectDTO fileObj = new FileObjectDTO();
		String documentType = lawDocument.getDocumentType();
		
		// Several document types share one builder, which then picks its template from the same
		// type string. Types with no case here leave fileObj as the new empty DTO.
		switch (documentType) {
			case "MEDIATION_BOOK":
			case "NO_DISSENT_MEDIATION_SCHEME":
			case "UNDISPUTED_FACT":
				fileObj = createProtocolDocx(lawDocument);
				break;
			case "DISSENT_RECORD":
				fileObj = createDissentDocx(lawDocument);
				break;
			case "MEDIATION_RECORD":
			case "INQUIRE_RECORD":
				fileObj = createAdjustRecordDocx(lawDocument);
				break;
			case "JUDICIAL_CONFIRM_APPLY_BOOK":
				fileObj = createJudicialConfirmDocx(lawDocument);
				break;
			default:
				break;
		}
		
		AssertUtils.assertNotNull(fileObj, ErrorCode.CREATE_FILE_FAIL, "文件保存失败");
		
		return fileObj;
	}
	
	/**
	 * Rebuilds both paths on every call and returns the one named by key. For document id 42 with
	 * tempDoc resolving to /data/tmp, docxPath gives /data/tmp/42.docx and tempDocxPath gives
	 * /data/tmp/42_temp.DOCX. Because the names depend only on the id, generating the same
	 * document again reuses the same files.
	 */
	private String getPath(String key, Long id) {
		
		Map<String, String> maps = null ;
		try {
			maps = new ImmutableMap.Builder<String, String>()
						.put("docxPath", ResourceUtils.getFile(tempDoc).getAbsolutePath() + File.separator + id + ".docx")
						.put("tempDocxPath", ResourceUtils.getFile(tempDoc).getAbsolutePath() + File.separator + id + "_temp.DOCX")
						.build();
		}  catch (FileNotFoundException e) {
			log.error(String.format("找不到文件或目录, key=%s, id=%s", key, id));
		}
		
		return maps.get(key);
	}

	/**
	 * fileName is the name the stored file is saved under, and tempFileName names the template to
	 * render. The DTO returned when rendering reports failure is the freshly built one, so nothing
	 * is stored and the document row is left unchanged.
	 */
	private FileObjectDTO saveFile(LawDocument lawDocument, String fileName, String tempFileName,
			Map<String, Object> dataMap) {
		
		boolean toDocxFlag = FreeMarkerUtil.outDocumentFile(getPath("tempDocxPath", lawDocument.getId()), getPath("docxPath", lawDocument.getId()), tempFileName, dataMap);//生成word
		FileObjectDTO fileObj = new FileObjectDTO();
		// Storage and the database update run only after the renderer returns true. This keeps a
		// document's fileId pointing at a file that was actually produced.
		if (toDocxFlag) {
			String filePath = getPath("docxPath", lawDocument.getId());
			fileObj = storageService.save(fileName, filePath);
			// Writes the stored file's id back into the caller's LawDocument object before
			// updateSelective persists it. The caller's instance therefore also carries the new
			// fileId afterwards.
			lawDocument.setFileId(fileObj.getFileId());
			documentService.updateSelective(lawDocument);
		}
		return fileObj;
	}
	
	/**
	 * 生成调解协议书 无异议调解方案 无争议事实确认协议
	 */
	public FileObjectDTO createProtocolDocx(LawDocument lawDocument) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		String fileName = "";
		String tempFileName = "";
		
		//当事人
		List<CaseProtocolPersonnelResDTO> caseProtocolPersonnelList = lawCasePersonnelService.getCaseProtocolPersonnelList(lawDocument.getLawCaseId(), lawDocument.getId());

		List<DocumentPersonnelDTO> applicantList = Lists.newArrayList();
		List<DocumentPersonnelDTO> respondentList = Lists.newArrayList();
		List<Integer> mediatorHelpList = Lists.newArrayList();
		
		// Each party row becomes a template DTO. The address is the province, city, area, street
		// and detail parts joined with no separator.
		for (CaseProtocolPersonnelResDTO req : caseProtocolPersonnelList) {
			
			DocumentPersonnelDTO dto = new DocumentPersonnelDTO();
			
			dto.setUserOrder(req.getUserOrder());
			dto.setUserType(req.getUserType());
			dto.setActualName(XmlToDocxUtil.getString(req.getUserName()));
			String address = XmlToDocxUtil.getString(req.getProvName()) + XmlToDocxUtil.getString(req.getCityName()) + 
					  XmlToDocxUtil.getString(req.getAreaName()) + XmlToDocxUtil.getString(req.getStreetName()) + 
					  XmlToDocxUtil.getString(req.getAddress());
			dto.setAddress(address);
			
			dto.setSex(SexUtil.getSexName(req.getSex()));
			dto.setIdCard(XmlToDocxUtil.getString(req.getIdCard()));
			// The agent's phone falls back to the agent telephone field when the phone is blank.
			dto.setAgentPhone(StringUtils.isBlank(req.getAgentPhone()) ? req.getAgentTelephone() : req.getAgentPhone());
			dto.setAgentName(XmlToDocxUtil.getString(req.getAgentName()));
			dto.setAgentSex(SexUtil.getSexName(req.getAgentSex()));
			dto.setAgentIdCard(XmlToDocxUtil.getString(req.getAgentIdCard()));
			
			dto.setCorporation(XmlToDocxUtil.getString(req.getCorporation()));
			dto.setCreditCode(XmlToDocxUtil.getString(req.getCreditCode()));
			

			// Rows are routed by caseUserType. Applicants and respondents get a title and go to
			// their own lists, while assisting mediators add only their userOrder. Rows with any
			// other role are built but not passed to the template.
			if (CaseUserTypeEnum.APPLICANT.name().equals(req.getCaseUserType())) {
				dto.setTitle(CaseUserTypeEnum.APPLICANT.getName());
				applicantList.add(dto);
			}
			
			if (CaseUserTypeEnum.RESPONDENT.name().equals(req.getCaseUserType())) {
				dto.setTitle(CaseUserTypeEnum.RESPONDENT.getName());
				respondentList.add(dto);
			}
			if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(req.getCaseUserType())) {
				mediatorHelpList.add(req.getUserOrder());
			}
		}
		
		// The template and file name follow the document type. Only the mediation book and
		// undisputed-fact types put caseNo into the map. Each passes the raw extendJson string
		// under its own key: quest for the mediation book and noDisputeFact for the
		// undisputed-fact type.
		if (DocumentTypeEnum.MEDIATION_BOOK.name().equals(lawDocument.getDocumentType())) {
			tempFileName = "tpl_adjustBook";
			fileName = "调解协议书.docx";
			dataMap.put("caseNo", lawDocument.getCaseNo());
			dataMap.put("quest", lawDocument.getExtendJson());
		} else if (DocumentTypeEnum.UNDISPUTED_FACT.name().equals(lawDocument.getDocumentType())) {
			tempFileName = "tpl_noDisputeDF";
			fileName = "无争议事实确认协议.docx";
			dataMap.put("caseNo", lawDocument.getCaseNo());
			dataMap.put("noDisputeFact", lawDocument.getExtendJson());
		} else if (DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name().equals(lawDocument.getDocumentType())) {
			tempFileName = "tpl_mediationScheme";
			fileName = "无异议调解方案.docx";
		}
		
		dataMap.put("applicantList", applicantList);
		dataMap.put("respondentList", respondentList);
		dataMap.put("mediatorHelpList", mediatorHelpList);
		dataMap.put("content", lawDocument.getContent());
		dataMap.put("orgName", lawDocument.getOrgName());
		// The date is formatted with the yyyy年MM月dd日 pattern, giving year, month and day with
		// Chinese unit characters.
		dataMap.put("date", Java8DateUtils.formatter(new Date(), "yyyy年MM月dd日"));
		
		FileObjectDTO fileObj = saveFile(lawDocument, fileName, tempFileName, dataMap);
		
		return fileObj;
	}

	/**
	 * 无异议书承诺书-单个当事人生成一份
	 */
	@Override
	public List<CreatePromiseDocxDTO> createPromiseDocx(Long caseId) {
		
		List<CreatePromiseDocxDTO> list = Lists.newArrayList();

		//1.根据案件查询承诺书
		String documentType = DocumentTypeEnum.COMMITMENT_BOOK.name();
		// Each returned row carries its own documentId, so one commitment document exists per
		// party.
		List<CaseProtocolPersonnelResDTO> personnelList = lawCasePersonnelService.getPersonnelList(caseId, documentType);
		
		//2.拼接申请人和被申请人名字
		String proNames = "";
		String repNames = "";
		// Collects names with a trailing 、 after each one. For example, applicants A and B give
		// "A、B、", which the trim below turns into "A、B".
		for(CaseProtocolPersonnelResDTO dto : personnelList){
			//申请人
			if(CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType())){
				proNames += dto.getUserName() + "、";
			}
			if(CaseUserTypeEnum.RESPONDENT.name().equals(dto.getCaseUserType())){
				repNames += dto.getUserName() + "、";
			}
		}
		//去掉末尾的分隔符
		if (!proNames.isEmpty()) {
			// The isEmpty guards stop substring(0, -1) from being called when a case has no party
			// of that role.
			proNames = proNames.substring(0, proNames.length()-1);
		}
		if (!repNames.isEmpty()) {
			repNames = repNames.substring(0, repNames.length()-1);
		}
		
		//3.填充模板数据
		for(CaseProtocolPersonnelResDTO req : personnelList){
			
			Map<String, Object> dataMap = new HashMap<String, Object>();
			String fileName = "";
			String tempFileName = "";
			String userName = "";
			
			//3.1-查询承诺书，为了从document得到内容
			Long documentId = req.getDocumentId();
			// The document is fetched to get its dispute type and organisation name, and it is
			// also the record that saveFile updates with the new fileId.
			LawDocument lawDocument = documentService.getDocumentById(documentId);
			//3.2-对公和对私模板不同
			fileName = "无异议承诺书_" + req.getUserName() + ".docx";
			
			// Natural persons get the personal template. Every other user type falls through to
			// the company template.
			if(UserTypeEnum.NATURAL_PERSON.name().equals(req.getUserType())){
				tempFileName = "tpl_promise_personal";
			} else {
				tempFileName = "tpl_promise_company";
			}
			
			//3.3-申请人的承诺书填写被申请人名字，被申请人的填写申请人名字
			if(CaseUserTypeEnum.APPLICANT.name().equals(req.getCaseUserType())){
				userName = repNames;
			}
			
			if(CaseUserTypeEnum.RESPONDENT.name().equals(req.getCaseUserType())){
				userName = proNames;
			}
			
			//3.4-拼装纠纷名称
			String disputeType = dictionaryService.getDictionaryValue(lawDocument.getDisputeType());
			//3.5-放入dataMap
			dataMap.put("userName", userName);
			dataMap.put("disputeType", CaseCommonUtil.disputeTypeReplace(disputeType));
			dataMap.put("orgName", lawDocument.getOrgName());
			dataMap.put("date", Java8DateUtils.formatter(new Date(), "yyyy年MM月dd日"));
			//3.6-保存生成文件
			FileObjectDTO fileObj = saveFile(lawDocument, fileName, tempFileName, dataMap);

			// Pairs each document id with the id of the file stored for it, in the same order as
			// personnelList.
			CreatePromiseDocxDTO dto = new CreatePromiseDocxDTO();
			dto.setDocumentId(documentId);
			dto.setFileId(fileObj.getFileId());
			
			list.add(dto);
		}
		
		return list;
	}
	
	/**
	 * 
	 * 生成异议书
	 */
	private FileObjectDTO createDissentDocx(LawDocument lawDocument) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String tempFileName = "";
		
		List<CaseProtocolPersonnelResDTO> list = lawCasePersonnelService.getCaseProtocolPersonnelList(lawDocument.getLawCaseId(), lawDocument.getId());
		// Only the first returned row is used, so the query must return at least one party for
		// this document.
		CaseProtocolPersonnelResDTO personnel = list.get(0);//异议书只对应一个当事人
		String fileName = "异议书_" + personnel.getUserName() + ".docx";

		// Natural persons supply sex and ID card number, and every other user type supplies credit
		// code and legal representative instead. The template chosen on each branch expects only
		// that branch's fields.
		if (UserTypeEnum.NATURAL_PERSON.name().equals(personnel.getUserType())) {//自然人
			tempFileName = "tpl_dissent_personal";
			dataMap.put("sex", SexUtil.getSexName(personnel.getSex()));
			dataMap.put("idCard", personnel.getIdCard());
			
		} else {
			tempFileName = "tpl_dissent_company";
			dataMap.put("creditCode", XmlToDocxUtil.getString(personnel.getCreditCode()));
			dataMap.put("corporation", XmlToDocxUtil.getString(personnel.getCorporation()));
		}
		
		dataMap.put("userName", personnel.getUserName());
		String address = XmlToDocxUtil.getString(personnel.getProvName()) + XmlToDocxUtil.getString(personnel.getCityName()) + 
						  XmlToDocxUtil.getString(personnel.getAreaName()) + XmlToDocxUtil.getString(personnel.getStreetName()) + 
						  XmlToDocxUtil.getString(personnel.getAddress());
		dataMap.put("address", address);
		dataMap.put("phone", XmlToDocxUtil.getString(personnel.getPhone()));
		dataMap.put("agentName", personnel.getAgentName());
		dataMap.put("agentSex", SexUtil.getSexName(personnel.getAgentSex()));
		dataMap.put("agentIdCard", personnel.getAgentIdCard());
		dataMap.put("content", lawDocument.getContent());
		dataMap.put("orgName", lawDocument.getOrgName());
		// The same formatted date fills both createDate and date, so the two template fields
		// always match.
		String nowDate = Java8DateUtils.formatter(new Date(), "yyyy年MM月dd日");
		dataMap.put("createDate", nowDate);
		dataMap.put("date", nowDate);
		dataMap.put("agentPhone", StringUtils.isBlank(personnel.getAgentPhone()) ? 
				personnel.getAgentTelephone() : personnel.getAgentPhone());
		
		FileObjectDTO fileObj = saveFile(lawDocument, fileName, tempFileName, dataMap);
		return fileObj;
	}
	
	/**
	 * 生成调解记录
	 */
	private FileObjectDTO createAdjustRecordDocx(LawDocument lawDocument) {

		String documentType = lawDocument.getDocumentType();
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		String tempFileName = "tpl_adjustRecord";
		// The display name of the DocumentTypeEnum constant is used both as the document title and
		// as the stored file name. valueOf throws for a type string with no matching constant.
		String docName = DocumentTypeEnum.valueOf(documentType).getName();
		String fileName = docName + ".docx";
		
		List<CaseProtocolPersonnelResDTO> applicantList = Lists.newArrayList();
		List<CaseProtocolPersonnelResDTO> respondentList = Lists.newArrayList();
		List<Integer> mediatorHelpOrderList = Lists.newArrayList();
		
		String mediatorName = "";
		List<CaseProtocolPersonnelResDTO> list = lawCasePersonnelService.getCaseProtocolPersonnelList(lawDocument.getLawCaseId(), lawDocument.getId());
		for (CaseProtocolPersonnelResDTO res : list) {
			// Replaces the sex code with its display name on the row objects returned by the
			// query. These same objects are later passed to the template through applicantList and
			// respondentList.
			res.setSex(SexUtil.getSexNameWithoutNull(res.getSex()));
			
			if (CaseUserTypeEnum.APPLICANT.name().equals(res.getCaseUserType())) {
				applicantList.add(res);
			}
			
			if (CaseUserTypeEnum.RESPONDENT.name().equals(res.getCaseUserType())) {
				respondentList.add(res);
			}
			
			// If several rows have the MEDIATOR role, the last one in the list supplies
			// mediatorName.
			if (CaseUserTypeEnum.MEDIATOR.name().equals(res.getCaseUserType())) {
				mediatorName = res.getUserName();
			}
			
			if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(res.getCaseUserType())) {
				mediatorHelpOrderList.add(res.getUserOrder());
			}
		}

		String content = lawDocument.getContent();
		// Content is split into lines so the template can output each line separately. For
		// example, "a\nb\n" becomes ["a", "b"], because split drops trailing empty strings.
		String con[] = content.split("\n");
		List<String> conList = new ArrayList<>();
		for (String c : con) {
			conList.add(c);
		}
		
		String extendJson = lawDocument.getExtendJson();
		// extendJson must be a JSON object with time, caseNo and location keys. Here caseNo comes
		// from this JSON rather than from the document's caseNo field.
		JSONObject jsonObject = JSONObject.parseObject(extendJson);
		
		dataMap.put("docName", docName);
		dataMap.put("mediatorName", mediatorName);
		dataMap.put("time", jsonObject.get("time"));
		dataMap.put("content", conList);
		dataMap.put("caseNo", jsonObject.get("caseNo"));
		dataMap.put("location", jsonObject.get("location"));
		//当事人数据
		dataMap.put("applicantList", applicantList);
		dataMap.put("respondentList", respondentList);
		dataMap.put("mediatorHelpOrderList", mediatorHelpOrderList);
		
		FileObjectDTO fileObj = saveFile(lawDocument, fileName, tempFileName, dataMap);
		
		return fileObj;
	}
	
	/**
	 * 生成司法确认申请书
	 */
	public FileObjectDTO createJudicialConfirmDocx(LawDocument lawDocument) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		String fileName = "司法确认申请书.docx";
		String tempFileName = "tpl_judicialConfirmBook";

		//当事人
		List<CaseProtocolPersonnelResDTO> caseProtocolPersonnelList = lawCasePersonnelService.getCaseProtocolPersonnelList(lawDocument.getLawCaseId(), lawDocument.getId());

		List<JudicialConfirmDocPersonnelInfoDTO> userList = Lists.newArrayList();
		List<JudicialConfirmDocPersonnelInfoDTO> applicantList = Lists.newArrayList();
		List<JudicialConfirmDocPersonnelInfoDTO> respondentList = Lists.newArrayList();
		
		// Each info object goes into userList, and applicants and respondents are also added to
		// their own lists. The role lists share the same instances, and parties with other roles
		// appear only in userList.
		for (CaseProtocolPersonnelResDTO req : caseProtocolPersonnelList) {
			
			JudicialConfirmDocPersonnelInfoDTO info =  new JudicialConfirmDocPersonnelInfoDTO();
			
			info.setUserOrder(req.getUserOrder() == null ? null : req.getUserOrder());
			info.setUserName(req.getUserName());
			info.setUserType(req.getUserType());
			info.setSex(SexUtil.getSexName(req.getSex()));
			info.setIdCard(req.getIdCard());
			String address = XmlToDocxUtil.getString(req.getProvName()) + XmlToDocxUtil.getString(req.getCityName()) + 
							  XmlToDocxUtil.getString(req.getAreaName()) + XmlToDocxUtil.getString(req.getStreetName()) + 
							  XmlToDocxUtil.getString(req.getAddress());
			info.setAddress(address);
			info.setPhone(XmlToDocxUtil.getString(req.getPhone()));
			info.setCreditCode(XmlToDocxUtil.getString(req.getCreditCode()));
			info.setCorporation(XmlToDocxUtil.getString(req.getCorporation()));
			info.setAgentName(req.getAgentName());
			info.setAgentSex(SexUtil.getSexName(req.getAgentSex()));
			info.setAgentIdCard(XmlToDocxUtil.getString(req.getAgentIdCard()));
			info.setAgentPhone(StringUtils.isBlank(req.getAgentPhone()) ? req.getAgentTelephone() : req.getAgentPhone());
			
			userList.add(info);
			
			if (CaseUserTypeEnum.APPLICANT.name().equals(req.getCaseUserType())) {
				applicantList.add(info);
			}
			
			if (CaseUserTypeEnum.RESPONDENT.name().equals(req.getCaseUserType())) {
				respondentList.add(info);
			}
		}
		
		// Here extendJson is expected to hold factAndReason and courtName. The document content is
		// passed separately as requestContent.
		JSONObject object = JSONObject.parseObject(lawDocument.getExtendJson());
		dataMap.put("userList", userList);
		dataMap.put("applicantList", applicantList);
		dataMap.put("respondentList", respondentList);
		dataMap.put("requestContent", lawDocument.getContent());
		dataMap.put("factAndReason", object.getString("factAndReason"));
		dataMap.put("courtName", object.getString("courtName"));
		dataMap.put("date", Java8DateUtils.formatter(new Date(), "yyyy年MM月dd日"));
		
		FileObjectDTO fileObj = saveFile(lawDocument, fileName, tempFileName, dataMap);
		
		return fileObj;
	}

}

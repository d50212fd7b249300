/*
 * Shapes the document lists used when sending documents in one step and converts case personnel
 * into mediator-helper DTOs. transformLawDocumentList pads the three fixed document types with
 * placeholders and reduces each meeting's records, and each document type, to a single entry. It
 * returns the meeting records first, ordered by meeting id, then the documents, ordered by type
 * name. transformLawCasePersonnelList maps each LawCasePersonnel to a helper entry.
 */
package com.dravivan.odr.referee.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediatorHelpPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingBookListResDTO;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OneKeySendDocumentUtil {

	private static final Logger log = LoggerFactory.getLogger(OneKeySendDocumentUtil.class);

	public static void main(String[] args) {
	}

	/**
	 * 整理文书列表：会议笔录按会议分组、文书按类型分组，每组只保留一份
	 *
	 * @param documentListResDTOList
	 * @param meetingBookListResDTOList
	 * @return java.util.ArrayList<com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO>
	 */
	public static ArrayList<DocumentListResDTO> transformLawDocumentList(ArrayList<DocumentListResDTO> documentListResDTOList,ArrayList<MeetingBookListResDTO> meetingBookListResDTOList) {

		// Only these three types are kept from documentListResDTOList. Every input document must
		// have a non-null type, since equals is called on it.
		List<String> doumentTypeList = Arrays.asList(DocumentTypeEnum.MEDIATION_BOOK.name(),
				DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name(),
				DocumentTypeEnum.UNDISPUTED_FACT.name());
		ArrayList<DocumentListResDTO> threeDocumentList = Lists.newArrayList();
		ArrayList<DocumentListResDTO> meetingBookList = Lists.newArrayList();
		ArrayList<DocumentListResDTO> newBookList = Lists.newArrayList();

		for (String str:doumentTypeList) {
			boolean documentTypeExist = false;
			for (DocumentListResDTO documentListResDTO:documentListResDTOList) {
				if (documentListResDTO.getDocumentType().equals(str)){
					threeDocumentList.add(documentListResDTO);
					documentTypeExist=true;
				}
			}
			// A type with no document gets a placeholder entry that has no id and carries the
			// type's display name, so all three types always appear in the result.
			if (!documentTypeExist){
				DocumentListResDTO documentListResDTO = new DocumentListResDTO(null,
						DocumentTypeEnum.valueOf(str).getName(),
						"",str,"","","","");
				threeDocumentList.add(documentListResDTO);
			}
		}

		meetingBookListResDTOList.forEach(e->{
			DocumentListResDTO documentListResDTO1 = new DocumentListResDTO(e.getDocumentId(),
					e.getDocumentName(),
					e.getSendStatus(),e.getDocumentType(),e.getMeetingId(),e.getUserIdStr(),e.getMeetingType(),e.getDocNamePrefix(),e.getStatus());
			meetingBookList.add(documentListResDTO1);
		});


		// The sort is stable, so documents of one type keep their input order, and that order
		// decides which one is picked later.
		Collections.sort(threeDocumentList, Comparator.comparing(DocumentListResDTO::getDocumentType));

        log.info("整理前==="+JSON.toJSONString(meetingBookList, SerializerFeature.WriteMapNullValue));

		// Collectors.groupingBy rejects null keys, so every meeting record needs a meeting id.
		Map<String, List<DocumentListResDTO>> meetIdRecord =
				meetingBookList.stream().collect(Collectors.groupingBy(DocumentListResDTO::getMeetingId));
		Map<String, List<DocumentListResDTO>> documentTypeBook =
				threeDocumentList.stream().collect(Collectors.groupingBy(DocumentListResDTO::getDocumentType));

		log.info("meetIdRecord==="+JSON.toJSONString(meetIdRecord, SerializerFeature.WriteMapNullValue));
		log.info("documentTypeBook==="+JSON.toJSONString(documentTypeBook, SerializerFeature.WriteMapNullValue));

		// Keys are ordered as strings, so meeting "10" comes before "9".
		LinkedHashMap<String, List<DocumentListResDTO>> meetIdRecordNew =meetIdRecord.entrySet().stream()
				.sorted(Map.Entry.comparingByKey())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
		// i numbers the meetings in that key order, so a nameless record in the third meeting is
		// named its prefix followed by 3.
		Integer i = 1;
		for(List<DocumentListResDTO> newVList:meetIdRecordNew.values()){
			if (newVList.size()>1) {
				// Of several records for one meeting, the one with the greatest document id is
				// kept and marked sent.
				Collections.sort(newVList, Comparator.comparing(DocumentListResDTO::getDocumentId).reversed());
				DocumentListResDTO documentListResDTO = newVList.get(0);
				documentListResDTO.setSendStatus(DocSendStatusEnum.SEND_YES.name());
				if (StringUtils.isBlank(documentListResDTO.getDocumentName())){
					documentListResDTO.setDocumentName(documentListResDTO.getDocNamePrefix()+i);
				}
				newVList.clear();
				newVList.add(documentListResDTO);
			}
			else {
				DocumentListResDTO documentListResDTO = newVList.get(0);
				if (StringUtils.isBlank(documentListResDTO.getDocumentName())){
					documentListResDTO.setDocumentName(documentListResDTO.getDocNamePrefix()+i);
				}
				// A single record keeps its send status and defaults to SEND_NO only when none is
				// set.
				if (documentListResDTO.getSendStatus() == null){
					documentListResDTO.setSendStatus(DocSendStatusEnum.SEND_NO.name());
				}
			}
			newBookList.addAll(newVList);
			i++;
		}

		LinkedHashMap<String, List<DocumentListResDTO>> orderMap =
				documentTypeBook.entrySet().stream()
						.sorted(Map.Entry.comparingByKey())
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
		orderMap.forEach((k,v)->{
					if (v.size()>1){
						System.out.println("k="+k+"v="+v);
						// Of several documents of one type, the first unsent one (status SEND_NO,
						// empty or null) is kept and marked sent. If none is unsent, the first
						// of the group is kept.
						ArrayList<DocumentListResDTO> newV = v.stream().filter(e->
								DocSendStatusEnum.SEND_NO.name().equals(e.getSendStatus())
								||"".equals(e.getSendStatus())
								|| null == e.getSendStatus())
								.collect(Collectors.toCollection(ArrayList::new));
						DocumentListResDTO documentListResDTO = newV.isEmpty() ? v.get(0) : newV.get(0);
						documentListResDTO.setSendStatus(DocSendStatusEnum.SEND_YES.name());
						System.out.println("newV1==="+JSON.toJSONString(newV));
						// The group list is emptied and refilled so each document type contributes
						// exactly one entry.
						v.clear();
						v.add(documentListResDTO);
						}
					newBookList.addAll(v);
		});
		log.info("整理后==="+JSON.toJSONString(newBookList, SerializerFeature.WriteMapNullValue));

		return newBookList;
	}

	/**
	 * 将案件人员转换为调解辅助人员列表
	 *
	 * @param lawCasePersonnelList
	 * @return java.util.ArrayList<com.dravivan.odr.referee.dto.responsedto.MediatorHelpPersonResDTO>
	 */
	public static ArrayList<MediatorHelpPersonResDTO> transformLawCasePersonnelList(List<LawCasePersonnel> lawCasePersonnelList) {

		ArrayList<MediatorHelpPersonResDTO> mediatorHelpPersonResDTOList = Lists.newArrayList();
		lawCasePersonnelList.forEach(e->{
			// Every helper entry starts with flag false. A null user id becomes the text "null".
			MediatorHelpPersonResDTO mediatorHelpPersonResDTO = new MediatorHelpPersonResDTO(String.valueOf(e.getUserId()),
					e.getUserName(), e.getPhone(), false);
			mediatorHelpPersonResDTOList.add(mediatorHelpPersonResDTO);
		});

		return mediatorHelpPersonResDTOList;
	}
}

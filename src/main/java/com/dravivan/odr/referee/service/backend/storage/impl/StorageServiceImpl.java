/*
 * Uploads file content to the remote file storage API and reads file metadata back from it. The
 * two path-based saves read the whole file into memory with Files.readAllBytes, wrap it with the
 * name in a FileInfoRequestDTO and pass it to fileStorageApiImpl.save. The byte-array save skips
 * the disk read. Each save takes the storage-assigned file ID from the response data.
 */
package com.dravivan.odr.referee.service.backend.storage.impl;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.request.FileInfoRequestDTO;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.basic.storage.api.dto.response.SaveFileResponseDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.service.backend.storage.StorageService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class StorageServiceImpl implements StorageService {

	private static final Logger log = LoggerFactory.getLogger(StorageServiceImpl.class);

	/**
	 * Injected remote storage client; every method in this class delegates to it and reads the
	 * payload through getData.
	 */
	@Resource
	FileStorageApi fileStorageApiImpl;

	@Override
	public String save(String fileName, byte[] fileByte) {
		FileInfoRequestDTO fileReqDTO = new FileInfoRequestDTO(fileName, fileByte);
		DubboResult<SaveFileResponseDTO> saveFileRes = fileStorageApiImpl.save(fileReqDTO);

		SaveFileResponseDTO resDTO = saveFileRes.getData();

		String fileId = resDTO.getFileId();
		return fileId;
	}

	@Override
	public FileObjectDTO save(String fileName, String filePath) {
		Path path = Paths.get(filePath);

		FileInfoRequestDTO fileReqDTO = null;
		byte[] fileByte = null;
		try {
			// A missing or unreadable path raises IOException, which is logged and rethrown as an
			// INTERNAL_ERROR business exception, so callers handle one exception type.
			fileByte = Files.readAllBytes(path);
			fileReqDTO = new FileInfoRequestDTO(fileName, fileByte);
		} catch (IOException e) {
			log.error("fileName {} add filePath {} save error {}", fileName, filePath, e);
			throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "文书转换BYTE失败");
		}

		DubboResult<SaveFileResponseDTO> saveFileRes = fileStorageApiImpl.save(fileReqDTO);

		SaveFileResponseDTO resDTO = saveFileRes.getData();

		String fileId = resDTO.getFileId();
		// Returns the uploaded bytes with the new ID so callers can reuse the content without
		// reading the file again.
		FileObjectDTO fileDTO = new FileObjectDTO(fileId, fileName, fileByte);
		return fileDTO;
	}

	@Override
	public String saveSignFile(String fileName, String filePath, String remark) {
		Path path = Paths.get(filePath);

		FileInfoRequestDTO fileReqDTO = null;
		try {
			byte[] data = Files.readAllBytes(path);
			fileReqDTO = new FileInfoRequestDTO(fileName, data);

		} catch (IOException e) {
			log.error("fileName {} add filePath {} save error {}", fileName, filePath, e);
			throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "文书ID参数为空");
		}

		DubboResult<SaveFileResponseDTO> saveFileRes = fileStorageApiImpl.save(fileReqDTO);

		SaveFileResponseDTO resDTO = saveFileRes.getData();

		String fileId = resDTO.getFileId();
		return fileId;
	}

	@Override
	public FileInfoResponseDTO getFileInfo(@Valid String fileId) {
		// Logs the requested ID, then returns the metadata from the remote call's data unchanged.
		log.info("getFileInfo fileId {}",fileId);
		DubboResult<FileInfoResponseDTO> fileRes = fileStorageApiImpl.getFileInfo(fileId);
		FileInfoResponseDTO fileInfoResponseDTO = fileRes.getData();
		return fileInfoResponseDTO;
	}
}

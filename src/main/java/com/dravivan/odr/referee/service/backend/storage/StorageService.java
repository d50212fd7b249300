package com.dravivan.odr.referee.service.backend.storage;

import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;

import javax.validation.Valid;

/**
 * Wraps the remote file storage service; save methods return the identifier it assigns to the
 * stored file.
 */
public interface StorageService {

    /**
     * Stores the given bytes under fileName and returns the assigned file id.
     */
    String save(String fileName, byte[] fileByte);

    /**
     * 文件保存
     * @param fileName
     * @param filePath
     * @return
     */
    FileObjectDTO save(String fileName,String filePath);
    
    /**
     * 保存签名文件
     * @param fileName
     * @param filePath
     * @param remark
     * @return
     */
    String saveSignFile(String fileName, String filePath, String remark);
    
    /**
     * 获取附件信息
     * @param fileId
     * @return FileInfoResponseDTO
     */
    FileInfoResponseDTO getFileInfo(@Valid String fileId);
}

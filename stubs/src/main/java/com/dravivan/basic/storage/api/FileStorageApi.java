package com.dravivan.basic.storage.api;

import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.domain.DubboResult;

/**
 * Stand-in for the platform's storage service (not served by any registry): stored files.
 */
public interface FileStorageApi {

    /** 文件名和内容 */
    DubboResult<FileInfoResponseDTO> getFileInfo(String fileId);
}

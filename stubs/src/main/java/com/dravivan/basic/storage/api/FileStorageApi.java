package com.dravivan.basic.storage.api;

import com.dravivan.basic.storage.api.dto.request.FileInfoRequestDTO;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.basic.storage.api.dto.response.SaveFileResponseDTO;
import com.dravivan.framework.domain.DubboResult;

/**
 * Stand-in for the platform's storage service (not served by any registry): stored files.
 */
public interface FileStorageApi {

    /** 文件名和内容 */
    DubboResult<FileInfoResponseDTO> getFileInfo(String fileId);

    /** 保存文件，返回文件id */
    DubboResult<SaveFileResponseDTO> save(FileInfoRequestDTO fileInfoRequestDTO);
}

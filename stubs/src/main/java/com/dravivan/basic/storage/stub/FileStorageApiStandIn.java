package com.dravivan.basic.storage.stub;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's storage service (not served by any registry): the file with id X is
 * the one file in the folder X under the folder that {@code storage.stub.dir} names.
 */
@Service("fileStorageApi")
public class FileStorageApiStandIn implements FileStorageApi {

    @Value("${storage.stub.dir}")
    private String storageDir;

    @Override
    public DubboResult<FileInfoResponseDTO> getFileInfo(String fileId) {
        File[] files = fileId == null ? null : new File(storageDir, fileId).listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "文件不存在");
        }
        FileInfoResponseDTO file = new FileInfoResponseDTO();
        file.setFileName(files[0].getName());
        try {
            file.setFileByte(Files.readAllBytes(files[0].toPath()));
        } catch (IOException e) {
            return DubboResultBuilder.error(e.getMessage());
        }
        return DubboResultBuilder.success(file);
    }
}

package com.dravivan.basic.storage.stub;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.request.FileInfoRequestDTO;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.basic.storage.api.dto.response.SaveFileResponseDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's storage service (not served by any registry): the file with id X is
 * the one file in the folder X under the folder that {@code storage.stub.dir} names. A saved file
 * gets a new id, a UUID followed by the extension of its name (as "9f...e2.docx").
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

    @Override
    public DubboResult<SaveFileResponseDTO> save(FileInfoRequestDTO fileInfoRequestDTO) {
        String name = fileInfoRequestDTO.getFileName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String fileId = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
        File folder = new File(storageDir, fileId);
        try {
            Files.createDirectories(folder.toPath());
            Files.write(new File(folder, name == null ? fileId : name).toPath(), fileInfoRequestDTO.getFileByte());
        } catch (IOException e) {
            return DubboResultBuilder.error(e.getMessage());
        }
        SaveFileResponseDTO saved = new SaveFileResponseDTO();
        saved.setFileId(fileId);
        return DubboResultBuilder.success(saved);
    }
}

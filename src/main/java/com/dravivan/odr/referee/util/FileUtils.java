/*
 * Writes bytes to a named file inside a new temporary directory and returns it, turning
 * IOException into UncheckedIOException.
 */
package com.dravivan.odr.referee.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /** 内容写入临时目录下名为 fileName 的新文件 */
    public static File getFile(byte[] content, String fileName) {
        try {
            // A fresh directory per call lets the same fileName be written twice without clashing.
            File file = new File(Files.createTempDirectory("referee").toFile(), fileName);
            Files.write(file.toPath(), content);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

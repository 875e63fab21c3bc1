package com.example.Command.util;

import java.io.File;

/**
 * 名称：文件大小
 */
public class FileSizeUtil {

    /**
     * @param sizeType 1为B，2为KB，3为MB，4为GB；文件不存在时为0
     */
    public static double getFileSize(String path, int sizeType) {
        return new File(path).length() / Math.pow(1024, sizeType - 1);
    }
}

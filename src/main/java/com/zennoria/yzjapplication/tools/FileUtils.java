/*
 * Lists the regular files directly inside one directory, skipping subdirectories without
 * descending into them.
 */
package com.zennoria.yzjapplication.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * 目录下所有文件的绝对路径，目录不存在时为空集合
     */
    public static List<String> getFilePaths(String dirPath) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}

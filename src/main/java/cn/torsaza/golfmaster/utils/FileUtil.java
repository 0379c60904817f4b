/*
 * Deletes files and whole directory trees depth first, since a directory must be empty before it
 * can be deleted.
 */
package cn.torsaza.golfmaster.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件或目录（连同其中的文件）
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only the top-level delete is reported; a child that fails leaves the directory
        // non-empty, so this returns false.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }
}

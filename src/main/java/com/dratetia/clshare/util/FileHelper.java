/*
 * Path checks and recursive deletion as static helpers, plus an instance writeFile that copies a
 * stream into a directory, creating it as needed. A file left half-written by a failed copy is
 * removed.
 */
package com.dratetia.clshare.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FileHelper 分享缓存文件的读写
 */
public class FileHelper {

    /**
     * A null path counts as absent, and a directory counts as existing here, unlike in fileExists.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 路径存在且是文件（不是目录）
     */
    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or an unreadable directory. Children are deleted
        // before their parent, and failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * 把输入流写到 dir/fileName，失败返回 null
     */
    public File writeFile(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        File folder = new File(dir);
        // An existing folder is reused; writeFile gives up only when the folder is missing and
        // cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1; the input stream stays open for
            // the caller to close.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            Logger.logError(e);
            // Removes the partial file so a failed write leaves no truncated copy.
            file.delete();
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        }
    }
}

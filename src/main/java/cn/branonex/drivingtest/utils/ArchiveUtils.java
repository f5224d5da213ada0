/*
 * Extracts zip entries into a folder with ZipFile, optionally only those with a given extension.
 * Each entry's path is checked to resolve inside the target folder before it is written. The
 * boolean variant extracts everything, can then delete the archive, and reports whether any file
 * came out.
 */
package cn.branonex.drivingtest.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives.
 */
public class ArchiveUtils {

    /**
     * The canonical path resolves ".." and links, so an entry such as "../x" lands outside dir and
     * is refused with an IOException that ends the whole unzip. Appending the separator stops a
     * sibling such as "/data/out2" from passing as inside "/data/out".
     */
    private static File target(File dir, ZipEntry entry) throws IOException {
        File file = new File(dir, entry.getName());
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("entry outside the folder: " + entry.getName());
        }
        return file;
    }

    /**
     * Creates the missing parent folders of nested entries. Both streams are closed in finally,
     * even when copying fails. Data moves in 8 KB chunks.
     */
    private static void copy(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Unpacks the files of the archive whose names end with "." + extension (every file for a null
     * extension) into dir, and returns them.
     */
    public static List<File> unzip(String zipPath, String dir, String extension) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        List<File> files = new ArrayList<File>();
        ZipFile zip = new ZipFile(zipPath);
        try {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped, since copy creates folders as files need them.
                // The extension match is case-sensitive and needs the dot: "png" takes "a.png" but
                // not "a.PNG" or "apng".
                if (entry.isDirectory() || (extension != null && !entry.getName().endsWith("." + extension))) {
                    continue;
                }
                File file = target(folder, entry);
                // If an entry fails, files already written stay on disk; the finally block still
                // closes the archive.
                copy(zip.getInputStream(entry), file);
                files.add(file);
            }
        } finally {
            zip.close();
        }
        return files;
    }

    /**
     * Unpacks the whole archive into dir; with deleteAfter the archive is removed. True when the
     * archive held any file.
     */
    public static boolean unzip(String zipPath, String dir, boolean deleteAfter) throws IOException {
        // The cast picks the String overload, and a null extension takes every file.
        List<File> files = unzip(zipPath, dir, (String) null);
        if (deleteAfter) {
            // Deletion happens only after extraction succeeded, because an exception above skips
            // it; the result of delete is not checked.
            new File(zipPath).delete();
        }
        return !files.isEmpty();
    }
}

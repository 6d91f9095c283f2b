package com.quexin.pickmedialib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for an outside file helper (named only by a short name), on the real file system. */
public class FileUtils {
    /** Moves a file or folder to that path. */
    public static boolean moveFile(File file, String target) {
        return file.renameTo(new File(target));
    }

    /** Deletes a file. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a folder with what it holds. */
    public static boolean deleteDir(String path) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!(child.isDirectory() ? deleteDir(child.getPath()) : child.delete())) {
                    return false;
                }
            }
        }
        return folder.delete();
    }

    /** Makes a folder and returns it. */
    public static File createDir(String path) {
        File folder = new File(path);
        folder.mkdirs();
        return folder;
    }

    /** Renames and returns the new File, or null. */
    public static File rename(String path, String newPath) {
        File target = new File(newPath);
        return !target.exists() && new File(path).renameTo(target) ? target : null;
    }

    /** A new name for an archive, from the time. */
    public static String timeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }
}

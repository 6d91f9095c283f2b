/*
 * Zips a list of files and folders into one archive, and extracts an archive into a folder. Both
 * report failure by returning false, and copy moves the bytes through an 8 KB buffer.
 */
package com.brimetra.compressor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Writes one zip holding the files and folders, folders with their content.
     */
    public static boolean zip(List<File> files, File target) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (File file : files) {
                // Each listed item goes in under its own name at the archive root.
                add(out, file, file.getName());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partly written archive so a failed call leaves no broken file behind.
            target.delete();
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A trailing slash marks a folder entry, which keeps empty folders. For example, a
            // folder docs holding a.txt gives docs/ and then docs/a.txt.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles returns null for an unreadable folder; in that case only the folder entry
            // is written.
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        // Two items with the same entry name make putNextEntry throw ZipException, which is an
        // IOException, so the whole zip fails.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Extracts the zip into that folder.
     */
    public static boolean unzip(File zipFile, String folderPath) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Entry names are resolved under folderPath, keeping the folder layout stored in
                // the archive.
                File file = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created here, so archives without folder entries still extract.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry, where the zip stream returns -1.
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            // Files already extracted stay in the folder after a failure.
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}

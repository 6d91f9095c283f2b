/*
 * Opens a file with ACTION_VIEW. open() turns the file into a content URI through the FileProvider
 * named by AUTHORITY, sets the MIME type chosen by the public method, and grants the receiving app
 * read access. The public methods differ only in that type.
 */
package com.brimetra.compressor.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a file in another app by its kind. Throws ActivityNotFoundException when no app takes it.
 */
public class FileOpener {
    /**
     * Also used by PathConstants.shareFile, so both hand out URIs from the same provider.
     */
    static final String AUTHORITY = "com.brimetra.compressor.fileprovider";

    private static void open(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), mimeType);
        // Without this flag the viewing app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openPdf(Context context, File file) {
        open(context, file, "application/pdf");
    }

    public static void openWord(Context context, File file) {
        open(context, file, "application/msword");
    }

    public static void openPpt(Context context, File file) {
        open(context, file, "application/vnd.ms-powerpoint");
    }

    public static void openExcel(Context context, File file) {
        open(context, file, "application/vnd.ms-excel");
    }

    public static void openVideo(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openAudio(Context context, File file) {
        open(context, file, "audio/*");
    }

    public static void openText(Context context, File file) {
        open(context, file, "text/plain");
    }

    public static void openImage(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openOther(Context context, File file) {
        // The wildcard type lets any app that views files match.
        open(context, file, "*/*");
    }
}

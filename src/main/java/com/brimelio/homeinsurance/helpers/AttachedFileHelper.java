/*
 * Finds and checks files a user attaches. getPath turns a content, document or file URI into a
 * file path. It does this by querying the owning content provider, or by copying the content into
 * the external cache directory when no path can be read. checkIfFileIsValid and isAttachmentSizeOk
 * then test the file on disk by its contents and its size.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AttachedFileHelper {

    /**
     * Leading bytes a file must start with to pass isPdfFile.
     */
    private static final byte[] DATA_PATTERN_PDF = {0x25, 0x50, 0x44, 0x46};

    public static boolean isAttachmentSizeOk(final File FILE) {
        boolean isSizeOk = false;
        if (FILE != null && FILE.exists()) {
            // Checking the size of provided file. Must be at most 25 whole MB.
            isSizeOk = (FILE.length() / 1024 / 1024) <= 25;
        }
        return isSizeOk;
    }

    public static boolean checkIfFileIsValid(final String PATH, final String MIME) {
        if (PATH != null) {
            File file = new File(PATH);
            // Files of zero or one byte are rejected before any content check.
            if (file.exists() && file.length() > 1) {
                // Only a JPEG MIME type gets the image check; every other MIME type, including
                // null, is checked as a PDF.
                if ("image/jpeg".equalsIgnoreCase(MIME)) {
                    return isImage(file);
                } else {
                    return isPdfFile(file);
                }
            }
        }
        return false;
    }

    private static boolean isPdfFile(final File FILE) {
        try (InputStream is = new FileInputStream(FILE)) {
            byte[] buff = new byte[4];
            // If fewer than four bytes are read, the unfilled slots stay zero and the comparison
            // fails.
            return is.read(buff) != -1 && Arrays.equals(DATA_PATTERN_PDF, buff);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isImage(final File FILE) {
        boolean result = false;
        if (FILE != null && FILE.exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FILE.getPath(), options);
            // With inJustDecodeBounds only the header is read, and BitmapFactory leaves both
            // dimensions at -1 when it cannot decode the file.
            result = !(options.outWidth == -1 || options.outHeight == -1);
        }
        return result;
    }

    public static String getPath(final Context CONTEXT, final Uri URI, final String MIME) {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(CONTEXT, URI)) {

            // ExternalStorageProvider
            if (isExternalStorageDocument(URI)) {
                final String DOCUMENT_ID = DocumentsContract.getDocumentId(URI);
                // A document ID such as "primary:Download/a.pdf" splits into "primary" and
                // "Download/a.pdf", and the second part is appended to the external storage
                // directory. Other volumes fall through to the content-scheme check below.
                final String[] SPLIT = DOCUMENT_ID.split(":");
                final String TYPE = SPLIT[0];
                if ("primary".equalsIgnoreCase(TYPE)) {
                    return Environment.getExternalStorageDirectory() + "/" + SPLIT[1];
                }
            }

            // DownloadsProvider
            else if (isDownloadsDocument(URI)) {

                final String ID = DocumentsContract.getDocumentId(URI);
                if (!TextUtils.isEmpty(ID)) {
                    // A "raw:" ID already holds a file path, which is returned with the prefix
                    // removed.
                    if (ID.startsWith("raw:")) {
                        return ID.replaceFirst("raw:", "");
                    }
                    try {
                        // Any other ID must be numeric to be appended to the public downloads URI;
                        // a non-numeric ID yields null.
                        final Uri CONTENT_URI = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(ID));
                        return getDataColumn(CONTEXT, CONTENT_URI, null, null);
                    } catch (final NumberFormatException e) {
                        return null;
                    }
                }
            }

            // MediaProvider
            else if (isMediaDocument(URI)) {
                final String DOCUMENT_ID = DocumentsContract.getDocumentId(URI);
                final String[] SPLIT = DOCUMENT_ID.split(":");
                // An ID such as "image:42" selects the images table and looks up row 42; other
                // types leave contentUri null and fall through.
                final String TYPE = SPLIT[0];

                Uri contentUri = null;
                if ("image".equals(TYPE)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(TYPE)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(TYPE)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String SELECTION = "_id=?";
                final String[] SELECTION_ARGS = new String[]{SPLIT[1]};

                if (contentUri != null) {
                    return getDataColumn(CONTEXT, contentUri, SELECTION, SELECTION_ARGS);
                }
            }
        }

        // MediaStore (and general)
        if ("content".equalsIgnoreCase(URI.getScheme())) {
            String MIME_TYPE = CONTEXT.getContentResolver().getType(URI);
            // Content is copied only when the provider's reported type equals the caller's MIME,
            // ignoring case; otherwise a content URI ends with null.
            if (MIME.equalsIgnoreCase(MIME_TYPE)) {
                return getFile(CONTEXT, URI, MIME_TYPE);
            }
        }

        // File
        if ("file".equalsIgnoreCase(URI.getScheme())) {
            return URI.getPath();
        }

        return null;
    }

    private static String getFile(final Context CONTEXT, final Uri URI, final String MIME_TYPE) {
        try (InputStream inputStream = CONTEXT.getContentResolver().openInputStream(URI)) {

            // The cached copy is named after the URI's last path segment plus ".pdf" for PDF
            // content or ".jpg" for anything else. A later copy from a URI with the same last
            // segment overwrites the earlier one.
            String fileName = CONTEXT.getExternalCacheDir() + "/" + new File(String.valueOf(URI.getLastPathSegment())).getName() +
                    ("application/pdf".equalsIgnoreCase(MIME_TYPE) ? ".pdf" : ".jpg");
            try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
                int read;
                byte[] buffers = new byte[1024];
                if (inputStream != null) {
                    while ((read = inputStream.read(buffers)) != -1) {
                        outputStream.write(buffers, 0, read);
                    }
                }
            }
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns an empty string on a read or write failure, unlike the other failure paths of
        // getPath, which return null.
        return "";
    }

    public static String getDataColumn(final Context CONTEXT, final Uri URI, final String SELECTION, final String[] SELECTION_ARGS) {

        Cursor cursor = null;
        final String COLUMN = "_data";
        final String[] PROJECTION = {COLUMN};

        try {
            cursor = CONTEXT.getContentResolver().query(URI, PROJECTION, SELECTION, SELECTION_ARGS,
                    null);
            // Only the first matching row is read; no row or a null cursor gives null, and the
            // cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                final int COLUMN_INDEX = cursor.getColumnIndexOrThrow(COLUMN);
                return cursor.getString(COLUMN_INDEX);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isExternalStorageDocument(final Uri URI) {
        return "com.android.externalstorage.documents".equals(URI.getAuthority());
    }

    public static boolean isDownloadsDocument(final Uri URI) {
        return "com.android.providers.downloads.documents".equals(URI.getAuthority());
    }

    public static boolean isMediaDocument(final Uri URI) {
        return "com.android.providers.media.documents".equals(URI.getAuthority());
    }
}

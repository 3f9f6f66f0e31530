/*
 * Picks a download folder and copies an input stream into a file there, reporting bytes written as
 * it goes. getDownloadDir gives a folder path ending in a separator; a caller appends a file name
 * and passes the result to writeStream, which takes over the stream and closes it. The
 * ProgressListener is called synchronously on whatever thread runs writeStream.
 */
package com.fendelio.weijinzaixian.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public interface ProgressListener {
        /**
         * Called after each chunk with the total number of bytes written so far.
         */
        void onProgress(long size);
    }

    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * The folder downloads are saved to, ending with a separator so a file name can be appended:
     * the app's external Download folder, or a "download" folder in its files dir when there is no
     * external storage. Returns "" when the folder cannot be created.
     */
    public static String getDownloadDir() {
        Context context = AppHelper.getContext();
        // Null when shared storage is unavailable, which triggers the fallback to the internal
        // files folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // An existing folder is kept; only a missing one is created, and a failure to create it
        // gives the empty path.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Copies the stream into the file at filePath, after its current content when append is true,
     * creating missing parent folders. Both streams are closed. Returns false on any I/O failure.
     */
    public static boolean writeStream(InputStream stream, String filePath, boolean append,
                                      ProgressListener listener) {
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result is unchecked: if the folder is still missing, the FileOutputStream
                // below throws and the method returns false.
                parent.mkdirs();
            }
            // With append false an existing file is truncated; with true, writing continues after
            // its last byte.
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            long total = 0;
            int len;
            // read may return fewer bytes than the buffer holds, so only len bytes are written. A
            // 20000-byte stream read in full chunks reports 8192, 16384, then 20000.
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file stays on disk after a failure.
            return false;
        } finally {
            // Runs on success and failure alike, so the caller must not read or close the input
            // stream afterwards.
            IoUtils.close(out);
            IoUtils.close(stream);
        }
    }
}

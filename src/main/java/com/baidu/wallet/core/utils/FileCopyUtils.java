/*
 * Copies a byte stream or a character stream to its end in chunks of 4096. copyToByteArray builds
 * on copy, so every helper closes the streams it is handed, even when a read or write fails.
 */
package com.baidu.wallet.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Copies a stream to its end, then closes both sides.
 */
public class FileCopyUtils {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Returns the number of bytes copied.
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {
        try {
            int count = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Writes only the count just read, because the last read may fill the buffer partly;
            // for example, 10000 bytes go out as 4096, 4096 and 1808.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count += read;
            }
            out.flush();
            return count;
        } finally {
            // Both streams are closed here, so a caller must not use either one after copy
            // returns.
            in.close();
            out.close();
        }
    }

    public static byte[] copyToByteArray(InputStream in) throws IOException {
        // Closing a ByteArrayOutputStream has no effect, so toByteArray can still read it after
        // copy closes it.
        ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
        copy(in, out);
        return out.toByteArray();
    }

    public static String copyToString(Reader in) throws IOException {
        try {
            StringBuilder out = new StringBuilder();
            char[] buffer = new char[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.append(buffer, 0, read);
            }
            return out.toString();
        } finally {
            in.close();
        }
    }
}

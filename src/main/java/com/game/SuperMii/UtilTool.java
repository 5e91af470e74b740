/*
 * Byte helper that drains an InputStream into memory through a 1 KB buffer and closes the stream
 * even when a read throws.
 */
package com.game.SuperMii;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilTool {
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] inputToByte(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        try {
            // read returns -1 at the end, so an empty stream yields an empty array.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            input.close();
        }
        return output.toByteArray();
    }
}

/*
 * Copies one file to another in 1024-byte chunks and removes the target if any step throws. Both
 * streams are closed whatever happens.
 */
package com.nb.ad.advanced.internal.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static void copy(File source, File target) {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. A null source throws before
            // this and also deletes the target.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy would pass for the whole image: none is left, and the image is loaded by its URL.
            target.delete();
        } finally {
            // Each stream is closed in its own try, so a failure closing input still lets output
            // close.
            closeStream(input);
            closeStream(output);
        }
    }

    private static void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.tech.imageLoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helper of the image loaders.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Copies everything the input gives to the output; neither stream is closed.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }
}

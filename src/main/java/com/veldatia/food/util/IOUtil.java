package com.veldatia.food.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing of streams whose close failure does not matter.
 */
public class IOUtil {

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

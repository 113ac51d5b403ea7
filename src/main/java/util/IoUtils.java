/*
 * Two small helpers that accept null: closeQuietly closes a resource, ignoring null and swallowing
 * IOException, and isNotEmpty treats null like an empty collection.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

/*
 * Offers null-tolerant path checks, file creation that also makes parent directories, and a MIME
 * type lookup by file extension.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean isEmpty(String text) {
        // Text made only of whitespace counts as empty.
        return text == null || text.trim().isEmpty();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The result is ignored; if the directories can't be made, createNewFile then throws
            // IOException.
            parent.mkdirs();
        }
        // Returns false when the file already exists.
        return file.createNewFile();
    }

    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        // Unknown or missing extensions fall back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }
}

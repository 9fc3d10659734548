/*
 * Wraps an OkHttp MediaType. parse returns null for text that does not parse, and of unwraps a
 * ContentType, turning null into null.
 */
package unnamed;

import okhttp3.MediaType;

public class ContentType {
    public final MediaType mediaType;

    public ContentType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    // null for a type that does not parse
    public static ContentType parse(String type) {
        // OkHttp's MediaType.parse returns null instead of throwing when the text is not a valid
        // media type.
        MediaType mediaType = MediaType.parse(type);
        return mediaType == null ? null : new ContentType(mediaType);
    }

    public static MediaType of(ContentType type) {
        return type == null ? null : type.mediaType;
    }
}

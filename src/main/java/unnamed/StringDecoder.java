package unnamed;

/**
 * The app's hidden strings pass through here. This build does not decode: data is returned as given.
 */
public class StringDecoder {
    public static String decode(String data, String key) {
        return data;
    }
}

/*
 * decode returns data exactly as given; key has no effect on the result.
 */
package unnamed;

public class StringDecoder {
    public static String decode(String data, String key) {
        return data;
    }
}

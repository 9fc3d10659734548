/*
 * Mutable record of a file path, total and current counts, and a location.
 */
package unnamed;

public class ProgressInfo {
    public String filePath;
    public long total;
    public long current;
    public String location;
}

/*
 * Plain holder for a listed app or a banner entry. The constructors fill name, icon URL, URL and
 * title. packageName, hits, downloadable, status and groupId start at their defaults and are set
 * through the public fields.
 */
package unnamed;

public class AppInfo {
    public String name;
    public String iconUrl;
    public String url;
    public String title;
    public String packageName;
    public String hits;
    public boolean downloadable;
    public int status;
    public int groupId;

    public AppInfo(String name, String iconUrl, String url, String title) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
        this.title = title;
    }

    public AppInfo(String name, String iconUrl, String url) {
        this(name, iconUrl, url, null);
    }

    // banner: image and link
    public AppInfo(String iconUrl, String url) {
        // A banner has no name or title, so both stay null.
        this(null, iconUrl, url, null);
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHits() {
        return hits;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public int getStatus() {
        return status;
    }

    public int getGroupId() {
        return groupId;
    }
}

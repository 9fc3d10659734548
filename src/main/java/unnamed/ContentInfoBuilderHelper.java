package unnamed;

import android.view.ContentInfo;

public abstract class ContentInfoBuilderHelper {
    public static ContentInfo.Builder createBuilder(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }
}

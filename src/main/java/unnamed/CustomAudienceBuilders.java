package unnamed;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudienceBuilders {
    public static CustomAudience.Builder newBuilder() {
        return new CustomAudience.Builder();
    }
}

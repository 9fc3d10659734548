package unnamed;

import android.view.View;
import android.view.Window;

public abstract class ImmersiveMode {

    // 9216 = layout fullscreen (1024) | light status bar (8192)
    public static boolean setImmersive(Window window, boolean mode) {
        if (mode) {
            window.getDecorView().setSystemUiVisibility(9216);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return true;
    }
}

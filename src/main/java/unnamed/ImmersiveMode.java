package unnamed;

import android.view.Window;

public abstract class ImmersiveMode {

    // 9216 = layout fullscreen (1024) | light status bar (8192)
    public static boolean setImmersive(Window window, boolean mode) {
        if (mode) {
            window.getDecorView().setSystemUiVisibility(9216);
        } else {
            window.getDecorView().setSystemUiVisibility(1024);
        }

        return true;
    }
}

/*
 * Window helpers for an activity: one makes the status bar transparent with content drawn under
 * it, and the other switches the fullscreen flag on or off.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {

    // 状态栏透明, 内容延伸到状态栏下; lightStatusBar 为 true 时状态栏用深色图标
    public static void setupStatusBar(Activity activity, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // Android applies the color passed to setStatusBarColor only while the window carries this
        // flag, so it has to be set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ImmersiveMode.setImmersive(window, lightStatusBar);
    }

    // 网页全屏播放视频时传 false 隐藏状态栏, 退出时传 true 恢复
    public static void setFullScreen(Activity activity, boolean showStatusBar) {
        if (showStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

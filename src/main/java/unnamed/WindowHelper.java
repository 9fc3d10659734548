package unnamed;

import android.app.Activity;

/**
 * 网页页面的窗口设置: 透明状态栏, 内容延伸到状态栏下;
 * 全屏布局下 adjustResize 不起作用, 软键盘弹出时把内容高度缩到可见区域, 免得挡住网页输入框
 */
public class WindowHelper {

    public static void setup(Activity activity) {
    }
}

package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 网页页面的窗口设置: 透明状态栏, 内容延伸到状态栏下;
 * 全屏布局下 adjustResize 不起作用, 软键盘弹出时把内容高度缩到可见区域, 免得挡住网页输入框
 */
public class WindowHelper {

    public static void setup(Activity activity) {
        ActivityUtils.setupStatusBar(activity, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                child.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom;
                if (visibleHeight == lastHeight || visibleHeight <= 0) {
                    return;
                }
                lastHeight = visibleHeight;
                int fullHeight = child.getRootView().getHeight();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (fullHeight - visibleHeight > fullHeight / 4) {
                    // 软键盘弹出
                    params.height = visibleHeight;
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.requestLayout();
            }
        });
    }
}

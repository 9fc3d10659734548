package unnamed;

import android.view.ViewTreeObserver;

import com.meldanix.main.cover.FragmentWindowWrapView;

public class WindowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final CoverFragmentManager manager;
    public final FragmentWindowWrapView window;

    public WindowPreDrawListener(CoverFragmentManager manager, FragmentWindowWrapView window) {
        this.manager = manager;
        this.window = window;
    }

    @Override
    public boolean onPreDraw() {
        window.setOnPreDrawListener(null);
        CoverFragmentManager.getMainHandler(manager).postDelayed(new MoveToContainerRunnable(this), 600);
        return false;
    }

}

package unnamed;

import android.view.View;

import com.meldanix.main.fragment.BaseFragment;

/**
 * FragmentViewContainer 通过它向 CoverFragmentManager 询问页面栈
 */
public interface CoverCallback {
    boolean hasNoRootGroup();

    View createView(int fromTopIndex);

    int getRecordCount();

    boolean hasNoWindowViews();

    void onKeyboardChanged(boolean keyboardChanged);

    BaseFragment getFragmentAt(int fromTopIndex);

    BaseFragment getTopFragment();

    void onFragmentViewClosed(View view);
}

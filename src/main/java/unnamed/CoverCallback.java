package unnamed;

import android.view.View;

import com.meldanix.main.fragment.BaseFragment;

/**
 * Interface for looking up views and fragments by an index counted from the top, reading a record
 * count, and receiving keyboard-change and view-closed events.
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

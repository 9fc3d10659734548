/*
 * Keeps enough about a fragment to rebuild it: its class, class name, arguments and saved state.
 * setFragment fills the class data from a live fragment. releaseFragment saves state, runs the
 * fragment's teardown callbacks and drops the reference, leaving the rebuild data in place.
 */
package unnamed;

import android.os.Bundle;

import com.meldanix.main.fragment.BaseFragment;

public class FragmentRecord {
    public BaseFragment fragment;
    public Class fragmentClass;
    public String className;
    public Bundle arguments;
    public Bundle savedState;

    public FragmentRecord(BaseFragment fragment) {
        setFragment(fragment);
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        // A null fragment clears the reference but keeps the previous class, name and arguments.
        if (fragment != null) {
            fragmentClass = fragment.getClass();
            className = fragmentClass.getName();
            arguments = fragment.getArguments();
        }
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public String getClassName() {
        return className;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public void saveState(BaseFragment fragment) {
        Bundle state = new Bundle();
        // State goes into a fresh Bundle that replaces any earlier saved state.
        fragment.onSaveInstanceState(state);
        savedState = state;
    }

    // 释放 fragment, 只留下重建用的信息
    public void releaseFragment() {
        if (fragment == null) {
            return;
        }
        // State is captured before the teardown calls below, while the fragment still has its
        // views.
        saveState(fragment);
        fragment.setRemoved(true);
        fragment.onDestroyView();
        fragment.onDestroy();
        fragment.onDetach();
        fragment = null;
    }
}

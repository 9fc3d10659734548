package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentHostCallback;
import androidx.viewpager.widget.ViewPager;

import com.meldanix.main.cover.FragmentViewContainer;
import com.meldanix.main.cover.FragmentWindowWrapView;
import com.meldanix.main.cover.WrapNoSaveStateFrameLayout;
import com.meldanix.main.fragment.BaseFragment;
import com.xyzcloop.main.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CoverFragmentManager implements CoverCallback {

    public Object lock = new Object();
    public ArrayList records;
    public Activity activity;
    public ViewGroup rootGroup;

    public static int animationStyle = R.style.coverFragmentAnimation;
    public boolean switching = false;
    public FragmentViewContainer container;
    public boolean canScroll = true;
    public static int visibleLimit = 2;
    public ArrayList<FragmentWindowWrapView> windowViews;
    public Handler mainHandler;
    public Handler decorHandler;
    public static Method requestDisallowMethod;
    public static boolean reflectResolved;

    public CoverFragmentManager(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Creates views from the top down until visibleLimit covering fragments are found;
    // returns how many records from the top keep their views
    public final int countLimitedRecords(){
        int count = getRecordCount();
        int coveringCount=0;
        int i=0;
        for(;i<count;i++){
            FragmentRecord record = getRecordFromTop(i);
            createFragmentView(record);
            if(record.getFragment().isCovering()){
                coveringCount++;
                if(coveringCount==visibleLimit){
                    i++;
                    return i;
                }
            }
        }
        return i;
    }

    public void trimRecords(){
        try{
            int limit = countLimitedRecords();
            if(getRecordCount()>limit){
                int fromBottom = getRecordCount()-1-limit;
                for(int index = fromBottom;index>=0;index--){
                    FragmentRecord record = getRecordAt(index);
                    if(record != null){
                        if(record.fragment!=null){
                            if(record.fragment.getView()!=null && record.fragment.getView().getParent()!=null) {
                                ((ViewGroup) record.fragment.getView().getParent()).removeView(record.fragment.getView());
                            }
                            if(record.fragment.canRelease()){
                                record.releaseFragment();
                            }

                        }

                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public final int indexOfRootChild(View view){
        if(rootGroup != null && view != null){
            while (view.getParent()!=null){
                if(view.getParent()==rootGroup){
                    return 0;
                }
                if(view.getParent() instanceof View){
                    view = (View)view.getParent();
                }else{
                    break;
                }
            }
        }
        return -1;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getTopFragment() != null) {
            return getTopFragment().dispatchKeyEvent(event);
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getTopFragment() == null) {
            return false;
        }
        return getTopFragment().dispatchTouchEvent(ev);
    }

    public final ViewGroup createWindowView(int styleRes){
        FragmentWindowWrapView wmView;
        wmView = new FragmentWindowWrapView(activity);
        if(container != null) {
            container.setCanScroll(false);
        }
        if(styleRes==0){
            styleRes = animationStyle;
        }
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.flags = 25232136;
        wmParams.flags = 0x1810308 | 0x80000000;

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.windowAnimations = styleRes;

        wmParams.format = PixelFormat.TRANSLUCENT;

        if(this.container.getChildAt(0).getHeight() != 0 &&
                this.container.getChildAt(0).getWidth() != 0){
            wmParams.height = this.container.getChildAt(0).getHeight();
            wmParams.width = this.container.getChildAt(0).getWidth();

            int[] points = new int[2];
            this.container.getChildAt(0).getLocationInWindow(points);
            wmParams.x = points[0];
            wmParams.y = points[1];
        }
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        try {
            activity.getWindowManager().addView(wmView, wmParams);
        } catch (Exception e){
            try {
                wmView.release();
                activity.getWindowManager().removeView(wmView);
                wmView.removeAllViews();
                this.container.setCanScroll(true);
            } catch (Throwable e2){
                e2.printStackTrace();
            }
            throw e;
        }
        if(this.windowViews == null) {
            this.windowViews = new ArrayList<>();
        }
        this.windowViews.add(wmView);
        if(!reflectResolved){
            requestDisallowMethod = AppHelper.findMethod(wmView.getParent().getClass(),
                    StringDecoder.decode("", ""), boolean.class);
            reflectResolved = true;
        }
        if(requestDisallowMethod != null){
            try {
                requestDisallowMethod.invoke(wmView.getParent(), Boolean.TRUE);
            } catch (IllegalAccessException e){
                Logger.log(StringDecoder.decode("",""), e.getMessage());
            } catch (InvocationTargetException e){
                Logger.log(StringDecoder.decode("",""), e.getMessage());
            }
        }
        wmView.setOnPreDrawListener(new WindowPreDrawListener(this, wmView));

        return wmView;
    }

    public void removeFragment(BaseFragment fragment) {
        removeFragmentOptions(fragment, true);
    }


    public void removeFragmentOptions(BaseFragment fragment, boolean fromContainer) {

        if(fromContainer){
            View v = fragment.getView();
            int rootIndex = indexOfRootChild(v);
            if(rootIndex>-1){
                if(getRecordCount()==1){
                    fragment.getActivity().finish();
                }else {
                    ((ViewGroup)v.getParent()).removeView(v);
                    removeRecordOf(fragment);
                    fragment.onDestroyView();
                    fragment.onDestroy();
                    fragment.onDetach();
                }
            }else{
                if(v != null){
                    ViewParent parent = v.getParent();
                    if(parent!=null && parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeViewInLayout(v);
                        parent.requestLayout();
                    }
                }
                int index = indexOfFragment(fragment);
                if(index>-1){
                    removeRecordOf(fragment);
                    fragment.onDestroyView();
                    fragment.onDestroy();
                    fragment.onDetach();
                    if(container != null) {
                        container.onFragmentRemoved();
                    }
                }
            }
        }else {
            View v = fragment.getView();
            if(v!=null && v.getParent()!=null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            removeRecordOf(fragment);
            fragment.onDestroyView();
            fragment.onDestroy();
            fragment.onDetach();
        }
    }

    public void closeFragment(BaseFragment fragment){
        View v = fragment.getView();
        if(container != null && v != null && container.indexOfChild(v) > -1) {
            if (getTopFragment() == fragment) {
                container.closeTop();
            } else {
                removeFragment(fragment);
            }
        } else {
            removeFragment(fragment);
        }
    }

    public static void moveToContainer(final CoverFragmentManager manager, final FragmentWindowWrapView wrapView){
        manager.restoreFragmentView(wrapView);
    }

    public final void restoreFragmentView(final FragmentWindowWrapView wrapView) {
        BaseFragment fragment = (BaseFragment) wrapView.getTag();
        wrapView.setTag(null);
        if(fragment == null){
            return;
        }

        View view = fragment.getView();
        if(windowViews != null && windowViews.size() > 0) {
            windowViews.remove(wrapView);
        }
        if(view != null && view.getParent() instanceof FragmentWindowWrapView) {
            ((FragmentWindowWrapView) view.getParent()).detachContent();
            if(view.isLayoutRequested()){
                container.addView(view);
            }else {
                container.addViewInLayout(view, -1, view.getLayoutParams(), true);
            }
            if(!view.hasFocus() && view.findFocus() == null){
                view.requestFocus();
            }
            disableViewPagerSwipe(view);
        }
        if(getTopFragment() != null){
            container.setSwipeEnabled(true);
        }
        container.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            wrapView.release();
                            getActivity(CoverFragmentManager.this).getWindowManager().removeView(wrapView);
                        } catch (Throwable e) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        wrapView.release();
                                        getActivity(CoverFragmentManager.this).getWindowManager().removeViewImmediate(wrapView);
                                    } catch (Throwable e) {

                                    }
                                }
                            }, 20);
                        }
                        setSwitching(CoverFragmentManager.this, false);
                        trimRecords();

                    }
                }, 20);
                return false;
            }
        });
        ViewCompat.postInvalidateOnAnimation(container);

    }

    public static void disableViewPagerSwipe(View view){
        if(view == null){
            return ;
        }

        if(AppHelper.isSubclassOf(view.getClass(), ViewGroup.class)){
            if(AppHelper.isSubclassOf(view.getClass(), ViewPager.class)){
                AppHelper.setFieldValue(view, StringDecoder.decode("",""), Boolean.FALSE);
            } else{
                int count = ((ViewGroup)view).getChildCount();
                for(int i=count-1;i>=0;i--){
                    View child = ((ViewGroup)view).getChildAt(i);
                    disableViewPagerSwipe(child);
                }
            }
        }
    }

    public void stopRecord(int fromTopIndex) {
        FragmentRecord record = getRecordFromTop(fromTopIndex);
        if (record == null || record.getFragment() == null) {
            return;
        }
        record.getFragment().onPause();
        record.getFragment().onStop();
        record.saveState(record.getFragment());
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getTopFragment() != null) {
            return getTopFragment().onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getTopFragment() != null) {
            return getTopFragment().onKeyUp(keyCode, event);
        }
        return false;
    }
    public void onPause() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onPause();
        }
    }

    public void initContainer(){
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                activity.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Throwable th) {
                Logger.log(StringDecoder.decode("",""), th.getMessage());

            }
        }
        container = new FragmentViewContainer(activity);

        container.setSwipeEnabled(canScroll);
        container.setOnCoverFragmentStateChange(this);
        container.attach(activity);
        if(decorHandler == null) {
            decorHandler = (Handler) AppHelper.getFieldValue(activity.getWindow().getDecorView().getParent(),
                    StringDecoder.decode("",""));
        }
    }
    public void onResume() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onResume();
        }
    }

    public void startFragment(int fromTopIndex) {
        BaseFragment fragment = getFragmentAt(fromTopIndex);
        if (fragment != null) {
            fragment.onStart();
            fragment.onResume();

            InputMethodManager softMgr = (InputMethodManager) activity.getSystemService(StringDecoder.decode("",""));
            if (softMgr != null && softMgr.isActive()) {
                if (container != null) {
                    softMgr.hideSoftInputFromWindow(container.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public boolean hasNoRootGroup(){
        return rootGroup == null;
    }

    @Override
    public View createView(int fromTopIndex){
        FragmentRecord record = getRecordFromTop(fromTopIndex);
        if(record == null){
            return null;
        }
        return createFragmentView(record);
    }

    public View createFragmentView(FragmentRecord record){
        BaseFragment fragment = null;

        if(record.getFragment()!=null){
            View view = record.getFragment().getView();
            if(rootGroup != null &&
                    view != null && view.getParent() == null &&
                    record == getRecordAt(0) ){
                rootGroup.addView(view);
            }

            return view;
        }
        try {
            Class frClass = record.getFragmentClass();
            if(frClass == null) {
                frClass = getContext().getClassLoader().loadClass(record.getClassName());
            }
            fragment = (BaseFragment) frClass.newInstance();

        } catch (Throwable th) {
            Logger.log(StringDecoder.decode("",""), th.getMessage());
            restorePreviousRecord(record);
            return null;
        }
        fragment.setCoverCallback(this);
        fragment.setArguments(record.getArguments());

        FragmentHostCallback callback = new FragmentHostCallback(getContext(), new Handler(), 0) {
            @Override
            public Object onGetHost() {
                return null;
            }
        };
        AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), callback);
        fragment.onAttach((Activity)getContext());
        fragment.onCreate(record.getSavedState());
        ViewGroup fragmentView;
        if (rootGroup == null || record != getRecordAt(0)) {
            fragmentView = new WrapNoSaveStateFrameLayout(activity);
            View createdView = fragment.onCreateView(activity.getLayoutInflater(), fragmentView, record.getSavedState());
            if (createdView != fragmentView) {
                fragmentView.addView(createdView);
            }
            AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), fragmentView);
            fragment.onViewCreated(fragmentView, record.getSavedState());
            fragment.onActivityCreated(record.getSavedState());
            record.setFragment(fragment);
            if (fragment.isLightStatusBar()) {
                fragmentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            View createdView = fragment.onCreateView(activity.getLayoutInflater(), rootGroup, record.getSavedState());
            AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), createdView);
            fragment.onViewCreated(createdView, record.getSavedState());
            fragment.onActivityCreated(record.getSavedState());
            record.setFragment(fragment);
            fragmentView = rootGroup;
            if (createdView.getParent() == null) {
                rootGroup.addView(createdView);
            }
        }
        try {
            View containerView = this.container.getChildAt(0);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(containerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(containerView.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

            ViewGroup.LayoutParams params = fragmentView.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(containerView.getMeasuredWidth(), containerView.getMeasuredHeight());
            }
            params.width = containerView.getMeasuredWidth();
            if(this.container != null && record == getRecordAt(0)) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = containerView.getMeasuredHeight();
            }
            fragmentView.setLayoutParams(params);
            fragmentView.measure(widthSpec, heightSpec);
            fragmentView.layout(0, 0, fragmentView.getMeasuredWidth(), fragmentView.getMeasuredHeight());
        } catch (Throwable e) {

        }
        if (record.getSavedState() != null) {
            record.getSavedState().setClassLoader(fragment.getClass().getClassLoader());
        }
        fragment.onViewStateRestored(record.getSavedState());
        return fragmentView;

    }

    public void onStart() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onStart();
        }
    }

    public Context getContext(){
        return activity;
    }

    public void onStop() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onStop();
        }
    }

    public final void restorePreviousRecord(FragmentRecord record) {
        BaseFragment recordFragment = record.getFragment();
        int index = records.indexOf(record);
        boolean removed = removeRecord(record);
        if (removed && index > 0 && recordFragment != null) {
            FragmentRecord prevRecord = getRecordByIndex(index - 1);
            createFragmentView(prevRecord);
        }
    }

    public final void removeRecordOf(BaseFragment fragment) {//同步
        synchronized (lock) {
            int size = getRecords().size();
            for (int index = 0; index < size; index++) {
                if (getRecordByIndex(index).getFragment() == fragment) {
                    removeRecordAt(index);
                    return;
                }
            }
        }
    }

    public final FragmentRecord removeRecordAt(int index) {//同步
        synchronized (lock) {
            return (FragmentRecord) getRecords().remove(index);
        }
    }

    public final boolean removeRecord(FragmentRecord fragmentRecord) {//同步
        synchronized (lock) {
            return getRecords().remove(fragmentRecord);
        }
    }

    public final int removeViewRecord(View view) {
        int i = 0;

        while (true) {
            if (i >= getRecords().size()) {
                i = -1;
                break;
            }
            FragmentRecord record = getRecordFromTop(i);
            if (record != null) {
                BaseFragment fragment = record.getFragment();
                if (fragment != null) {
                    if ((fragment != null && fragment.getView() == view) || ((view instanceof ViewGroup) && AppHelper.containsView((ViewGroup) view, fragment.getView()))) {
                        fragment.setRemoved(true);
                        fragment.onPause();
                        fragment.onStop();
                        fragment.onDestroyView();
                        fragment.onDestroy();
                        fragment.onDetach();
                        restorePreviousRecord(record);
                        break;
                    }
                }
            }
            i++;
        }
        countLimitedRecords();
        if (container != null) {
            if(getTopFragment() != null) {
                // 如果根部只有一个，且不可滑动，则top的canscroll赋值为false，即使记录打开也无法滑动，故进行and控制
                if (getRecordCount() == 1 && rootGroup != null){
                    container.setSwipeEnabled(canScroll & getTopFragment().isSwipeEnabled());
                } else {
                    container.setSwipeEnabled(getTopFragment().isSwipeEnabled());
                }
            } else {
                container.setSwipeEnabled(canScroll);
            }
        }
        return i;
    }

    public int indexOfFragment(BaseFragment fragment) {//同步
        synchronized (lock) {
            int size = getRecords().size();
            for (int index = 0; index < size; index++) {
                if (getRecordByIndex(index).fragment == fragment) {
                    return index;
                }
            }
            return -1;
        }
    }

    public boolean onBackPressed() {
        InputMethodManager softMgr = (InputMethodManager) activity.getSystemService(StringDecoder.decode("",""));
        if (softMgr.isActive()){
            if (container != null) {
                softMgr.hideSoftInputFromWindow(container.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            if(fragment.onBackPressed()){
                return true;
            }
            return container != null ? container.closeTop() : false;
        }
        return false;
    }

    public void destroyAllFragments() {
        removeWindowViews();
        try {
            for(int i=this.getRecords().size()-1;i>=0;i--){
                FragmentRecord record = removeRecordAt(i);
                BaseFragment fragment = record.getFragment();
                if(fragment != null){
                    fragment.setRemoved(true);
                    fragment.onDestroyView();
                    fragment.onDestroy();
                    fragment.onDetach();
                }
            }
        } catch (Throwable th){
            Logger.log(StringDecoder.decode("",""), th.getMessage());
        }
    }

    public final void removeWindowViews(){
        if (windowViews != null) {
            for (FragmentWindowWrapView wmView : windowViews) {
                try {
                    wmView.release();
                    activity.getWindowManager().removeView(wmView);
                } catch (Throwable e) {
                }

            }
            windowViews.clear();
        }
    }

    public FragmentRecord getRecordAt(int fromBottomIndex) {//同步
        synchronized (lock) {
            int size = getRecords().size();
            if (fromBottomIndex < 0 || fromBottomIndex >= size) {
                return null;
            }
            return getRecordByIndex(fromBottomIndex);
        }
    }

    public final FragmentRecord getRecordByIndex(int index) {//同步
        synchronized (lock) {
            return (FragmentRecord) getRecords().get(index);
        }
    }

    public FragmentRecord getRecordFromTop(int fromTopIndex) {//同步
        synchronized (lock) {
            int size = getRecords().size();
            if (fromTopIndex < 0 || fromTopIndex >= size) {
                return null;
            }
            return getRecordByIndex((size - 1) - fromTopIndex);
        }
    }

    public ArrayList getRecords() {
        if (records == null) {
            records = new ArrayList();
        }
        return records;
    }

    public final void addRecord(FragmentRecord record) {//同步
        synchronized (lock) {
            getRecords().add(record);
        }
    }

    @Override
    public int getRecordCount() {
        return getRecords().size();
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
        if(container != null){
            container.setSwipeEnabled(canScroll);
        }
    }

    @Override
    public boolean hasNoWindowViews(){
        return windowViews == null || windowViews.size()==0;
    }

    @Override
    public void onKeyboardChanged(boolean keyboardChanged) {
    }

    public static boolean isSwitching(CoverFragmentManager manager){
        return manager.switching;
    }

    public static boolean setSwitching(CoverFragmentManager manager, boolean switching){
        manager.switching = switching;
        return switching;
    }

    public static Activity getActivity(CoverFragmentManager manager){
        return manager.activity;
    }

    public static ViewGroup getRootGroup(CoverFragmentManager manager){
        return manager.rootGroup;
    }

    public static ViewGroup setRootGroup(CoverFragmentManager manager, ViewGroup group){
        manager.rootGroup = group;
        return group;
    }

    public static Handler getMainHandler(CoverFragmentManager manager){
        return manager.mainHandler;
    }

    @Override
    public BaseFragment getFragmentAt(int fromTopIndex) {//同步
        synchronized (lock) {
            int size = getRecords().size();
            if (fromTopIndex < 0 || fromTopIndex >= size) {
                return null;
            }
            return getRecordByIndex((size - 1) - fromTopIndex).getFragment();
        }
    }

    public void pushFragment(BaseFragment fragment) {
        pushFragmentInternal(fragment, true, false);
    }

    @Override
    public BaseFragment getTopFragment() {
        return getFragmentAt(0);
    }

    public void pushFragmentInto(BaseFragment fragment, ViewGroup group){
        rootGroup = group;
        pushFragment(fragment);
    }

    @Override
    public void onFragmentViewClosed(View view){
        int index = removeViewRecord(view);
        if(index==0){
            InputMethodManager softMgr = (InputMethodManager) activity.getSystemService(StringDecoder.decode("",""));
            if (softMgr.isActive()){
                if (container != null) {
                    softMgr.hideSoftInputFromWindow(container.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            startFragment(0);
        }
        if(getRecordCount() == 0 &&
                ((rootGroup != null) || (rootGroup==null && index<0))) {
            // 关闭activity动画
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    public void pushFragmentAnimated(boolean animated, BaseFragment fragment) {
        pushFragmentImpl(animated, fragment, true, false);
    }

    public final void pushFragmentInternal(BaseFragment fragment, boolean enablePresent, boolean checkStack) {
        pushFragmentImpl(true, fragment, enablePresent, checkStack);
    }

    public final void pushFragmentImpl(final boolean animated, final BaseFragment target, final boolean present, final boolean checkStack) {
        AppContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                BaseFragment fragment = target;
                if (fragment == null) {
                    return;
                }
                fragment.setCoverCallback(CoverFragmentManager.this);
                FragmentHostCallback callback = new FragmentHostCallback(getContext(), new Handler(), 0) {
                    @Override
                    public Object onGetHost() {
                        return null;
                    }
                };
                AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), callback);
                fragment.onAttach(getActivity(CoverFragmentManager.this));

                if (isSwitching(CoverFragmentManager.this) && present) {
                    return;
                }
                if (getRootGroup(CoverFragmentManager.this)!=null && getRecordCount() == 0) {
                    View fragmentView = fragment.onCreateView(activity.getLayoutInflater(), getRootGroup(CoverFragmentManager.this), null);
                    if (fragmentView == null) {
                        setRootGroup(CoverFragmentManager.this, null);
                        setSwitching(CoverFragmentManager.this, false);
                        return;
                    }
                    if(fragmentView.getParent() == null){
                        fragmentView = WrapNoSaveStateFrameLayout.wrap(fragmentView);
                        getRootGroup(CoverFragmentManager.this).addView(fragmentView);
                    }else{
                        setRootGroup(CoverFragmentManager.this, ((ViewGroup)getRootGroup(CoverFragmentManager.this).getParent()));
                    }
                    AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), fragmentView);
                    fragment.onViewCreated(fragmentView, null);
                    fragment.onActivityCreated(null);

                    pushRecord(CoverFragmentManager.this, new FragmentRecord(fragment));
                    trimRecords();
                } else {
                    WrapNoSaveStateFrameLayout containerView;

                    boolean needAnimation;
                    ViewGroup wrapContainer;

                    if(animated && present && fragment.isCovering()) {
                        // the window manager plays the enter animation of the new window
                        setSwitching(CoverFragmentManager.this, true);
                        try {
                            wrapContainer = addWindowView(CoverFragmentManager.this, fragment.getAnimationRes(true));
                            wrapContainer.setTag(fragment);
                        } catch (Exception e) {
                            setSwitching(CoverFragmentManager.this, false);
                            Logger.log(StringDecoder.decode("",""), e.getMessage());
                            return;
                        }
                        needAnimation = false;
                    }else{
                        wrapContainer = getContainer(CoverFragmentManager.this);
                        if(getWindowViews(CoverFragmentManager.this)!=null && getWindowViews(CoverFragmentManager.this).size() > 0){
                            wrapContainer = (ViewGroup) getWindowViews(CoverFragmentManager.this).get(getWindowViews(CoverFragmentManager.this).size()-1);
                            wrapContainer.setTag(fragment);
                            needAnimation = false;
                        } else if(animated){
                            needAnimation = true;
                        } else {
                            needAnimation = false;
                        }
                    }

                    containerView = new WrapNoSaveStateFrameLayout(getActivity(CoverFragmentManager.this));

                    View root = fragment.onCreateView(activity.getLayoutInflater(), containerView, null);
                    if(root == null) {
                        setSwitching(CoverFragmentManager.this, false);
                        return;
                    }
                    if(root.getParent() == null){
                        containerView.addView(root);
                    }
                    AppHelper.setFieldValue(fragment, StringDecoder.decode("",""), containerView);

                    if(wrapContainer != null && containerView.getParent()==null) {
                        wrapContainer.addView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        if (needAnimation) {
                            try {
                                int resourceId = fragment.getAnimationRes(true);
                                if (resourceId == 0) {
                                    resourceId = R.anim.loop_push_left_in;
                                }
                                if (resourceId > 0) {
                                    Animation animation = null;
                                    try {
                                        animation = AnimationUtils.loadAnimation(getActivity(CoverFragmentManager.this), resourceId);
                                    } catch (Throwable e) {
                                        animation = AnimationUtils.loadAnimation(getActivity(CoverFragmentManager.this), R.anim.loop_push_left_in);
                                    }
                                    animation.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            getMainHandler(CoverFragmentManager.this).post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    trimRecords();
                                                    if (getTopFragment() != null) {
                                                        getContainer(CoverFragmentManager.this).setSwipeEnabled(getTopFragment().isSwipeEnabled());
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    containerView.startAnimation(animation);
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }

                    fragment.onViewCreated(containerView, null);
                    fragment.onActivityCreated(null);

                    pushRecord(CoverFragmentManager.this, new FragmentRecord(fragment));
                }

                stopRecord(1);
                startFragment(0);

            }
        });
    }

    public static void pushRecord(CoverFragmentManager manager, FragmentRecord record){
        manager.addRecord(record);
    }

    public static FragmentViewContainer getContainer(CoverFragmentManager manager){
        return manager.container;
    }

    public static ArrayList getWindowViews(CoverFragmentManager manager){
        return manager.windowViews;
    }

    public static ViewGroup addWindowView(CoverFragmentManager manager, int styleRes){
        return manager.createWindowView(styleRes);
    }
}

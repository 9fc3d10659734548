/*
 * Pager of app icons. setData builds one center-cropped ImageView per AppInfo, loads each icon
 * with Glide behind a placeholder, and hands the views to a CircleAppViewPagerAdapter. A click on
 * a page reports that page's index to the listener set through setTopViewClickListener.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldanix.main.adapter.CircleAppViewPagerAdapter;
import com.xyzcloop.main.R;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.AppInfo;

public class TopView extends ADViewPager {
    public ArrayList data = new ArrayList();
    public TopViewClickListener clickListener;

    public interface TopViewClickListener {
        void onClick(int position);
    }

    public TopView(Context context) {
        super(context);
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList list) {
        data = list;
        ArrayList views = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A copy of the loop index for the lambda to capture, and since the listener is read
            // at click time, one set after setData still receives clicks.
            int position = i;
            image.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onClick(position);
            });
            // Glide is given the application context rather than this view's, so the load is bound
            // to the application's lifecycle and not to an activity.
            Glide.with(AppContext.getAppContext()).load(((AppInfo) list.get(i)).getIconUrl()).placeholder(R.drawable.circle_default).into(image);
            views.add(image);
        }
        setAdapter(new CircleAppViewPagerAdapter(views));
    }

    public void setTopViewClickListener(TopViewClickListener listener) {
        clickListener = listener;
    }
}

/*
 * LinearLayout that only carries two flags, whether it sits in the main fragment and whether it is
 * showing; reset clears showing, and nothing in this class sets it to true.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public boolean inMainFragment;
    public boolean showing;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInMainFragment(boolean inMainFragment) {
        this.inMainFragment = inMainFragment;
    }

    public boolean isShowing() {
        return showing;
    }

    public void reset() {
        showing = false;
    }
}

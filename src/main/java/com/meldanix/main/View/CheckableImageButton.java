/*
 * An ImageButton that keeps a checked flag and adds the platform state_checked drawable state
 * while checked, so state-list drawables and tints switch images. Toggling goes through
 * setChecked, which updates the drawable state.
 */
package com.meldanix.main.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CheckableImageButton extends ImageButton implements Checkable {
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Assigning this field directly skips refreshDrawableState, so the image would not change
     * until something else refreshes it. Use setChecked.
     */
    public boolean checked = false;

    public CheckableImageButton(Context context) {
        super(context);
    }

    public CheckableImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only when the value actually changes, so repeated calls with the same value do
        // nothing. The refresh makes the view call onCreateDrawableState again.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked. Without
        // the +1 the merge would run past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}

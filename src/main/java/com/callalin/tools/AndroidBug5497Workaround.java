/*
 * Keeps the activity's content view as tall as the window's visible frame, so the soft keyboard
 * shrinks it in full screen; a global layout listener rechecks after every layout pass.
 */
package com.callalin.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In full screen the window does not resize for the soft keyboard: this resizes the content to the
 * visible frame whenever that frame changes.
 */
public class AndroidBug5497Workaround {

    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view set with setContentView.
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        // Uses frame.bottom, not its height, so the area above the frame's top stays counted;
        // usableHeightPrevious starts at 0, so the first pass always sets the height.
        int usableHeight = frame.bottom;
        if (usableHeight != usableHeightPrevious) {
            child.getLayoutParams().height = usableHeight;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}

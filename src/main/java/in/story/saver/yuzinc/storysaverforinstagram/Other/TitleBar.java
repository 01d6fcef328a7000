/*
 * A RelativeLayout that builds its three child views in code when it is inflated from XML; the
 * owner then styles them through the setters. The attributes are only passed on to the superclass.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Home's title bar: a left button (image and text), a centred title and a divider along the
 * bottom.
 */
public class TitleBar extends RelativeLayout {

    private TextView left_text;
    private TextView title_text;
    private View divider_view;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels for this display, for example 36 px at a density of 3.0. It
        // becomes the left and right padding of the left button.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        left_text = new TextView(context);
        left_text.setGravity(Gravity.CENTER_VERTICAL);
        left_text.setPadding(padding, 0, padding, 0);
        // Full height, so the whole strip at the left edge takes taps.
        LayoutParams left_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left_params.addRule(ALIGN_PARENT_LEFT);
        addView(left_text, left_params);

        title_text = new TextView(context);
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams title_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_params.addRule(CENTER_IN_PARENT);
        addView(title_text, title_params);

        divider_view = new View(context);
        // One pixel high, not 1dp, so the divider stays a single pixel on any density. It shows
        // nothing until setDividerColor gives it a background.
        LayoutParams divider_params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider_params.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider_view, divider_params);
    }

    public void setLeftImageResource(int resId) {
        // Places the drawable to the left of the button text; 0 for the other three sides means no
        // drawable there.
        left_text.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        left_text.setOnClickListener(listener);
    }

    public void setLeftTextColor(int color) {
        left_text.setTextColor(color);
    }

    public void setTitle(int resId) {
        title_text.setText(resId);
    }

    public void setTitleColor(int color) {
        title_text.setTextColor(color);
    }

    public void setDividerColor(int color) {
        divider_view.setBackgroundColor(color);
    }

    /**
     * Action texts take this colour; the bar holds none, so there is nothing to colour.
     */
    public void setActionTextColor(int color) {
    }
}

/*
 * Builds a horizontal row with a label that fills the spare width and a custom-drawn checkbox at
 * its right end, exposing both views and shortcuts for the text and the checked state.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.utils.DpiAndPxUtils;

public class MyCheckBoxWithText extends LinearLayout {
    private TextView tv;
    private CheckBox cb;

    public MyCheckBoxWithText(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public MyCheckBoxWithText(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyCheckBoxWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCheckBoxWithText(Context context) {
        super(context);
        initView(context);
    }

    public CheckBox getCheckBox() {
        return cb;
    }

    public TextView getTextView() {
        return tv;
    }

    /**
     * Null or empty text shows as an empty label.
     */
    public void setText(String text) {
        tv.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setChecked(boolean flag) {
        cb.setChecked(flag);
    }

    /**
     * The child views are created in code, so every constructor calls this before the getters can
     * return them. The label gets zero width with weight 1, so it absorbs the space left after the
     * checkbox measures itself.
     */
    private void initView(Context context) {
        LayoutParams params0 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params0.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params0);
        setOrientation(HORIZONTAL);
        tv = new TextView(context);

        cb = new CheckBox(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
                1);
        tv.setTextColor(0xff288fe0);
        // Text is 12 scaled pixels, with 2 dp converted to pixels for the top and bottom padding.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(0, DpiAndPxUtils.dip2px(context, 2),
                0, DpiAndPxUtils.dip2px(context, 2));
        tv.setLayoutParams(params);
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Removes the default background and replaces the stock button with the selector drawable
        // resource.
        cb.setBackgroundResource(0);
        cb.setButtonDrawable(R.drawable.selector_djedu_answering_radiobutton);
        cb.setChecked(false);
        cb.setLayoutParams(params1);

        // Adding the label first places it to the left of the checkbox.
        addView(tv);
        addView(cb);
    }

}

/*
 * Holds MyCheckBoxWithText children in a linear layout and keeps a map from child index to checked
 * state, in single or multiple selection mode. Each layout pass rebuilds the map from the current
 * boxes and attaches a listener to every box that updates the map and forwards the change. Every
 * child must be a MyCheckBoxWithText, since each one is cast without a check.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dalvetec.worker.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MyCheckBoxGroup extends LinearLayout {
    private boolean isMultiple = false;

    public MyCheckBoxGroup(Context context, AttributeSet attrs, int defStyle,
                           int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public MyCheckBoxGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBoxGroup(Context context) {
        super(context);
    }

    /**
     * Keyed by child index, so reordering children changes which entry refers to which box. The
     * same map instance is passed to the listener on every change.
     */
    Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public interface OnCheckedChangedListener {
        public void onCheckedChanged(int position, boolean isChecked,
                                     Map<Integer, Boolean> selected, boolean isMultipleSelect);
    }

    private OnCheckedChangedListener listener;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, so children added later get listeners and map entries;
        // existing listeners are replaced on each pass.
        initSelected();
    }

    private void initSelected() {
        selected.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int j = i;
            MyCheckBoxWithText mcbwt = (MyCheckBoxWithText) getChildAt(i);
            CheckBox c = mcbwt.getCheckBox();
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    LogUtils.d(j + "", isChecked + "");
                    // In multiple mode only this box's entry changes; in single mode setSelection
                    // unchecks all the others first.
                    if (isMultiple) {
                        selected.put(j, isChecked);
                    } else {
                        setSelection(j, isChecked);
                    }
                    if (listener != null)
                        listener.onCheckedChanged(j, isChecked, selected,
                                isMultiple);
                }
            });
            selected.put(i, c.isChecked());
        }
    }

    public void setisMultipleSelect(boolean flag) {
        this.isMultiple = flag;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Unchecks every box, then sets the box at pos. pos must be a valid child index, or getChildAt
     * returns null.
     */
    public void setSelection(int pos, boolean flag) {
        clearAllSelections();
        MyCheckBoxWithText mcbwt = (MyCheckBoxWithText) getChildAt(pos);
        CheckBox cb = mcbwt.getCheckBox();
        cb.setChecked(flag);
        selected.put(pos, flag);
    }

    /**
     * Resets every box and its map entry to false.
     */
    public void clearAllSelections() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            MyCheckBoxWithText mcbwt = (MyCheckBoxWithText) getChildAt(i);
            CheckBox c = mcbwt.getCheckBox();
            c.setChecked(false);
            selected.put(i, false);
        }
    }

}

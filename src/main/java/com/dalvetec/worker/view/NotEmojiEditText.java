/*
 * Installs one InputFilter that removes characters from each inserted text before it reaches the
 * field.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入表情符号的输入框
 */
public class NotEmojiEditText extends EditText {

	public NotEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// 表情符号为代理对或杂项符号区的字符
					if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
						changed = true;
					} else {
						sb.append(c);
					}
				}
				// Returning null keeps the input as typed. Otherwise the kept characters replace
				// it, so pasting a, an emoji and b leaves ab.
				return changed ? sb : null;
			}
		} });
	}
}

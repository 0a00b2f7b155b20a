/*
 * An EditText that passes text changes to its own list of TextWatcherNew watchers, each of which
 * also receives this view. onTextChanged forwards the framework's notifications, while the before
 * and after methods forward only when something calls them.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextNew extends EditText {
	/**
	 * Null while the super constructor runs, because field initializers run only after it returns.
	 * TextView can call onTextChanged then as it sets its initial text, which is why each dispatch
	 * checks for null.
	 */
	private List<TextWatcherNew> listeners = new ArrayList<TextWatcherNew>();// 监听器

	public EditTextNew(Context context) {
		super(context);
	}

	public EditTextNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加TextWatcherNew
	 */
	public void addTextWatcher(TextWatcherNew watcher) {
		// Duplicates are kept, so a watcher added twice is notified twice; watchers run in the
		// order they were added.
		listeners.add(watcher);
	}

	/**
	 * 重写onTextChanged方法，触发TextWatcherNew事件
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		if (listeners != null && listeners.size() > 0) {
			for (TextWatcherNew watcher : listeners) {
				watcher.onTextChanged(this, text, start, lengthBefore,
						lengthAfter);
			}
		}
	}

	/**
	 * 触发TextWatcherNew的afterTextChanged事件
	 */
	protected void afterTextChanged(EditText et, Editable s) {
		if (listeners != null && listeners.size() > 0) {
			for (TextWatcherNew watcher : listeners) {
				watcher.afterTextChanged(this, s);
			}
		}
	}

	/**
	 * 触发TextWatcherNew的beforeTextChanged事件
	 */
	public void beforeTextChanged(EditText et, CharSequence s, int start,
			int count, int after) {
		if (listeners != null && listeners.size() > 0) {
			for (TextWatcherNew watcher : listeners) {
				watcher.beforeTextChanged(this, s, start, count, after);
			}
		}
	}

}

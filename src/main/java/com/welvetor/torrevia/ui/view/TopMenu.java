/*
 * Popup window whose content view is inflated from the menu layout at construction time.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.welvetor.torrevia.R;

/**
 * menu
 */
public class TopMenu extends PopupWindow{
	
	private Context mContext = null;

    public TopMenu(Context context) {
    	mContext = context;
        init();
    }

    /**
     * Relies on mContext, which the constructor sets first; inflating with a null parent means the
     * layout root's own layout params are ignored.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu, null);
        this.setContentView(view);
    }
}

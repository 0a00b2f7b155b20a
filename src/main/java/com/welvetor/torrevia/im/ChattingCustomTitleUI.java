/*
 * Supplies the IM chatting page with a custom title bar: a fixed title, a hidden more-menu button,
 * and a back button that closes the hosting activity.
 */
package com.welvetor.torrevia.im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.welvetor.torrevia.R;

public class ChattingCustomTitleUI extends IMChattingPageUI {

	public ChattingCustomTitleUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public View getCustomTitleView(final Fragment fragment, Context context,
			LayoutInflater layoutInflater, YWConversation conversation) {
		// With a null root, nothing is attached here and the layout root's XML params are ignored.
		View view = layoutInflater.inflate(R.layout.im_title, null);
		TextView title = (TextView)view.findViewById(R.id.txt_title);
		title.setText(R.string.jyb_cs);
		View button = view.findViewById(R.id.more_menu);
		// GONE, not INVISIBLE, so the menu takes no space in the title bar.
		button.setVisibility(View.GONE);
		ImageView back = (ImageView)view.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
				// Called right after finish() so the closing screen slides out, with no enter
				// animation.
				fragment.getActivity().overridePendingTransition(0, R.anim.out_from_right);
			}
		});
		return view;
	}
}

/*
 * Lists PushMsg entries with a title, body, shortened time, unread dot, optional picture and
 * detail area. getView reuses rows through a ViewHolder kept in the view tag, and sets every
 * visibility on each bind because recycled rows keep their old state. Pictures are loaded by Glide
 * from the message's picture value. formatTime turns the full timestamp into hour and minute for
 * messages from today, and into a two-digit-year date for other days.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PushMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter {
	private Context mContext;
	private List<PushMsg> items;
	
	public final class ViewHolder {
		public ImageView iv_unread;
		public TextView txt_title;
		public TextView txt_body;
		public TextView txt_date;
		public ImageView iv_pic;
		public View layout_msg_detail;
	}
	
	public PushMsgAdapter(Context context, List<PushMsg> items) {
		this.mContext = context;
		this.items = items;
	}

	public void setItems(List<PushMsg> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Calls size directly, so items must be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pushmsg_item, null);
			holder.iv_unread = (ImageView) convertView.findViewById(R.id.msg_unread);
			holder.txt_title = (TextView) convertView.findViewById(R.id.msg_title);
			holder.txt_body = (TextView) convertView.findViewById(R.id.msg_body);
			holder.txt_date = (TextView) convertView.findViewById(R.id.msg_date);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.msg_picture);
			holder.layout_msg_detail = convertView.findViewById(R.id.layout_msg_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		PushMsg vo = items.get(position);
		
		holder.txt_title.setText(vo.getTitle() == null ? "" : vo.getTitle());
		holder.txt_body.setText(vo.getBody() == null ? "" : vo.getBody());
		// A null time becomes "", which fails to parse in formatTime and is shown unchanged as
		// empty.
		String time = vo.getTime() == null ? "" : vo.getTime();
		
		time = formatTime(time);
		holder.txt_date.setText(time);
		
		// Status "0" shows the unread marker; other statuses use INVISIBLE rather than GONE, so
		// the marker's space stays reserved and the row layout does not shift.
		if("0".equals(vo.getStatus())) {
			holder.iv_unread.setVisibility(View.VISIBLE);
		} else {
			holder.iv_unread.setVisibility(View.INVISIBLE);
		}
		
		// Only non-empty values starting with "http" are loaded, which includes "https"; anything
		// else hides the picture view.
		if(!TextUtils.isEmpty(vo.getPic()) && vo.getPic().startsWith("http")) {
			holder.iv_pic.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(vo.getPic()).into(holder.iv_pic);
		} else {
			holder.iv_pic.setVisibility(View.GONE);
		}
		
		// Type "0" hides the detail area; every other type, including null, shows it.
		if("0".equals(vo.getType())) {
			holder.layout_msg_detail.setVisibility(View.GONE);
		} else {
			holder.layout_msg_detail.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Parses the text with the pattern yyyy-MM-dd HH:mm:ss. If parsing fails, the input is
	 * returned unchanged. Otherwise the message date and the current time are both formatted as
	 * yy-MM-dd in the device's default time zone. When the two strings match, the result is hour
	 * and minute, such as "09:05"; when they differ, the result is the yy-MM-dd string.
	 */
	private String formatTime(String time) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date date = null; 
		try {  
			date = sdf1.parse(time);  
		} catch (ParseException e) {  
			e.printStackTrace();  
		}  
		// date stays null after a parse failure, which keeps the original text.
		if (date != null) {
			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd");
			String timea = sdf2.format(date);
			if(timea.equals(sdf2.format(now))) {
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
				time = sdf3.format(date);  
			} else {
				time = timea;  
			}
		}
		return time;
	}


}

/*
 * Binds JudegeModel items to item_judege rows showing the order id, a masked mobile number, the
 * order time, a good or bad icon, and the remark text. Tapping the row body opens
 * JudegeDetailActivity with the whole model in a Bundle. Tapping the title opens
 * OverOrderDetailActivity with the type and order id as extras.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.JudegeDetailActivity;
import com.Telnetia.ayi51cast.OverOrderDetailActivity;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.JudegeModel;

import java.util.List;

public class JudegeBaseAdapter extends BaseAdapter {
	private Context context;
	private List<JudegeModel> list;
	public JudegeBaseAdapter(Context context, List<JudegeModel> list) {
		super();
		this.context = context;
		// The list is held by reference, so changes the caller makes show up after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row is inflated and its views looked up only for a fresh row; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_judege, null);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
			viewHolder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
			viewHolder.txtCodenum = (TextView) convertView
					.findViewById(R.id.txtCodenum);
			viewHolder.txtPhonenum = (TextView) convertView
					.findViewById(R.id.txtPhonenum);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.ivGOB = (ImageView) convertView.findViewById(R.id.ivGOB);
			viewHolder.txtJudegeMessage = (TextView) convertView
					.findViewById(R.id.txtJudegeMessage);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are attached again on every bind, so the captured position matches the
		// item currently shown in a recycled row.
		viewHolder.llBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentbg=new Intent(context, JudegeDetailActivity.class);
				Bundle bundle=new Bundle();
				// Relies on JudegeModel being Serializable.
				bundle.putSerializable("model", list.get(position));
				intentbg.putExtras(bundle);
				context.startActivity(intentbg);
				
			}
		});
		viewHolder.rlTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intenttitle=new Intent(context,OverOrderDetailActivity.class);
				// "type" carries NURSE_TYPEID and "no" carries ORDER_ID.
				intenttitle.putExtra("type", list.get(position).getNURSE_TYPEID());
				intenttitle.putExtra("no", list.get(position).getORDER_ID());
				context.startActivity(intenttitle);
				
			}
		});
		viewHolder.txtCodenum.setText("订单编号："+list.get(position).getORDER_ID());
		String phone=list.get(position).getEMP_MOBILE();
		// Only an 11-character number is masked, keeping the first 3 and last 4 characters. For
		// example, "12345678901" becomes "123****8901"; any other length is shown unchanged.
		if(list.get(position).getEMP_MOBILE().length()==11){
			phone=phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length());
		}
		viewHolder.txtPhonenum.setText(phone);
		viewHolder.txtTime.setText(list.get(position).getORDER_ORDERTIME());
		// Only REMARK_STAR "1" selects the good icon; every other value gets the bad icon.
		if(list.get(position).getREMARK_STAR().equals("1")){//好评
			viewHolder.ivGOB.setImageResource(R.drawable.comment_good);
		}else{
			viewHolder.ivGOB.setImageResource(R.drawable.comment_bad);
		}
		viewHolder.txtJudegeMessage.setText(list.get(position).getREMARK_CONTENT());
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		LinearLayout llBg;
		RelativeLayout rlTitle;
		TextView txtCodenum,txtTime,txtPhonenum,txtJudegeMessage;
		ImageView ivGOB;
	}
}

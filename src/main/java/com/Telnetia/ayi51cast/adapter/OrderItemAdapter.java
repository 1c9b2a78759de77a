/*
 * Binds order records to list rows, showing work type, status, customer name with a masked phone,
 * last payment date, amount due and days left on the contract. A row tap opens
 * OverOrderDetailActivity with the order's type id and order id. The two buttons report the row
 * position to the caller's Handler with codes 1 and 2. Row views are recycled through a ViewHolder
 * kept as the view tag.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.OverOrderDetailActivity;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.OrderItemModel;
import com.Telnetia.ayi51cast.uitl.StaticMessage;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter{
	private List<OrderItemModel> list;
	private Context context;
	private Handler handler;
	
	public OrderItemAdapter(Context context,List<OrderItemModel> list,Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, so it is not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Without a recycled view, the layout is inflated and its children looked up once into a
		// ViewHolder stored on the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_orderitemdetail, null);

			holder.llBg = (LinearLayout)convertView.findViewById(R.id.llBg);
			holder.txtType = (TextView)convertView.findViewById(R.id.txtType);
			holder.txtStatus = (TextView)convertView.findViewById(R.id.txtStatus);
			holder.txtGuestmessage = (TextView)convertView.findViewById(R.id.txtGuestmessage);
			holder.txtNearpay = (TextView)convertView.findViewById(R.id.txtNearpay);
			holder.txtPaymoney = (TextView)convertView.findViewById(R.id.txtPaymoney);
			holder.txtTip = (TextView)convertView.findViewById(R.id.txtTip);
			holder.btnOverorder = (Button)convertView.findViewById(R.id.btnOverorder);
			holder.btnPayagain = (Button)convertView.findViewById(R.id.btnPayagain);
			holder.viewLine2 = convertView.findViewById(R.id.viewLine2);
			holder.rlHint = (RelativeLayout)convertView.findViewById(R.id.rlHint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The type id is turned into display text by StaticMessage.getWorkTypevalue.
		holder.txtType.setText(StaticMessage.getWorkTypevalue(this.list.get(position).getNURSE_TYPEID()));
		
		// Only ORDER_FLAG "1" shows the in-service label with the divider and hint row; null or
		// any other value shows the completed label and hides both.
		if (list.get(position).getORDER_FLAG() !=null && list.get(position).getORDER_FLAG().equals("1")) {
			holder.txtStatus.setText("服务中");
			holder.viewLine2.setVisibility(View.VISIBLE);
			holder.rlHint.setVisibility(View.VISIBLE);
		} else {
			holder.txtStatus.setText("已完成");
			holder.viewLine2.setVisibility(View.GONE);
			holder.rlHint.setVisibility(View.GONE);
		}
		

		String phone = this.list.get(position).getEMP_MOBILE();
		// Only 11-character numbers are masked, keeping the first three and last four, e.g.
		// "12345678901" becomes "123****8901". Other lengths appear unchanged, and null is
		// concatenated as the text "null".
		if (phone!=null && phone.length() == 11) {
			phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
		}
		holder.txtGuestmessage.setText("客户信息：" + this.list.get(position).getEMP_TRUENAME() + "  " + phone);
		holder.txtNearpay.setText("最近付款："+this.list.get(position).getPAY_DATE());
		holder.txtPaymoney.setText(this.list.get(position).getNeedPayAmt());
		
		// The tip is hidden when the remaining time is null, the literal string "null", or empty.
		if (this.list.get(position).getORDER_REMAINTIME() == null || this.list.get(position).getORDER_REMAINTIME().equals("null") || this.list.get(position).getORDER_REMAINTIME().length()==0) {
			holder.txtTip.setVisibility(View.GONE);
		} else {
			holder.txtTip.setVisibility(View.VISIBLE);
		}
		// The text is set even when the tip is hidden, so a recycled row never keeps another
		// order's day count.
		holder.txtTip.setText("合同还有" +this.list.get(position).getORDER_REMAINTIME()+"天到期");


		holder.llBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The detail screen receives the type id under "type" and the order id under "no".
				Intent intent = new Intent(context,OverOrderDetailActivity.class);
				intent.putExtra("type", list.get(position).getNURSE_TYPEID());
				intent.putExtra("no", list.get(position).getORDER_ID());
				context.startActivity(intent);

			}
		});
		
		holder.btnOverorder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Code 1 carries the row position for the first button.
				Message message = new Message();
				message.what = 1;
				message.obj = position;
				handler.sendMessage(message);
			}
		});
		
		holder.btnPayagain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Code 2 carries the row position for the second button.
				Message message = new Message();
				message.what = 2;
				message.obj = position;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		LinearLayout llBg;
		TextView txtType;
		TextView txtStatus;
		TextView txtGuestmessage;
		TextView txtNearpay;
		TextView txtPaymoney;
		TextView txtTip;
		Button btnOverorder;
		Button btnPayagain;
		View viewLine2;
		RelativeLayout rlHint;
	}
}

/*
 * Feeds a list of nurse records to a list view, binding each row's name, remark, age text, status
 * icon and photo, and turning taps on the row's icons and background into Messages for the Handler
 * the caller passes in. Row views are recycled through a ViewHolder kept as the view tag. A photo
 * not yet cached on the model is downloaded on a background thread and stored back into the same
 * model list. It is then passed to a Handler created with the adapter, which draws it only if the
 * ImageView's position tag still matches. Selection state lives in the model objects, not in the
 * views.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.MyNurseModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;

import java.util.List;

public class NurseItemAdapter extends BaseAdapter {
	private List<MyNurseModel> list;
	private Context context;
	private Handler handler;
	/**
	 * Decides what a tap on the row background sends: "0" sends code 30 and "99" sends code 31,
	 * both with the position; null or any other value sends nothing.
	 */
	private String type;
	private static final String TAG = "NurseItemAdapter";

	public NurseItemAdapter(Context context, List<MyNurseModel> list, Handler handler,String type) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.type = type;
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
		// The id is just the position, so ids change whenever rows are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Without a recycled view, the layout is inflated and its children looked up once into a
		// ViewHolder; later binds reuse them through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_nurse, null);

			holder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
			holder.ivSelect = (ImageView) convertView
					.findViewById(R.id.ivSelect);
			holder.ivshow = (ImageView) convertView.findViewById(R.id.ivshow);
			holder.txtNursename = (TextView) convertView
					.findViewById(R.id.txtNursename);
			holder.llRank = (LinearLayout) convertView
					.findViewById(R.id.llRank);
			holder.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
			holder.txtNursemoney = (TextView) convertView
					.findViewById(R.id.txtNursemoney);
			holder.ivOnduty = (ImageView) convertView
					.findViewById(R.id.ivOnduty);
			holder.ivPhone = (ImageView) convertView
					.findViewById(R.id.ivPhone);
			holder.ivMore = (ImageView) convertView
					.findViewById(R.id.ivMore);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtRank.setText(this.list.get(position).getNURSE_REMARK());
		// The selection icon is hidden for every row, but its image still follows the model's
		// select flag.
		holder.ivSelect.setVisibility(View.GONE);
		if (this.list.get(position).isSelect()) {
			holder.ivSelect.setImageResource(R.drawable.select_yes);
		} else {
			holder.ivSelect.setImageResource(R.drawable.select_no);
		}

		// NURSE_STATUS must be non-null; "0" shows the free icon and any other value shows the
		// busy one.
		if (this.list.get(position).getNURSE_STATUS().equals("0")) {
			holder.ivOnduty.setImageResource(R.drawable.ic_free_normal);
		} else {
			holder.ivOnduty.setImageResource(R.drawable.ic_busy_normal);
		}
		
		
		// Listeners are set again on every bind, so the captured position is always the row this
		// view now shows.
		holder.ivOnduty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 12;
				message.obj = position;
				handler.sendMessage(message);
			}
		});

		// An image path of five characters or fewer counts as no image and gets the default icon
		// without a network fetch.
		// The position tag lets the loader tell whether this recycled view still shows the
		// same row when the image arrives.
		holder.ivshow.setTag(position);
		// For example, a path "a.jpg" has length 5 and gets the default icon, while "img/1.jpg"
		// starts a download. Until the download finishes, the ImageView keeps whatever image it
		// showed before.
		if (this.list.get(position).getBitmap() == null
				&& this.list.get(position).getNurse_image().length() > 5) {
			getImageThread git = new getImageThread(position, holder.ivshow);
			git.start();
		} else if (this.list.get(position).getBitmap() == null) {
			// The default icon is not stored on the model, so each bind of such a row decodes it
			// again.
			Bitmap bp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cicle_icshow);
			holder.ivshow.setImageBitmap(bp);
		} else {
			// A cached bitmap is passed through ToolHelper.toRoundBitmap on every bind.
			holder.ivshow.setImageBitmap(ToolHelper.toRoundBitmap(this.list
					.get(position).getBitmap()));
		}

		holder.txtNursename
				.setText(this.list.get(position).getNURSE_TRUENAME());
		holder.txtNursemoney.setText(this.list.get(position).getNURSE_AGE());

		// Flips the model's flag and the icon at once, then sends code 10 on deselect or 11 on
		// select, with NURSE_NO as the payload.
		holder.ivSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				if (list.get(position).isSelect()) {
				
					list.get(position).setSelect(false);
					holder.ivSelect.setImageResource(R.drawable.select_no);	
					message.what = 10;
					message.obj = list.get(position).getNURSE_NO();
				} else {
					list.get(position).setSelect(true);
					holder.ivSelect.setImageResource(R.drawable.select_yes);
					message.what = 11;
					message.obj = list.get(position).getNURSE_NO();
				}
				handler.sendMessage(message);
			}
		});

		holder.ivPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
				// Any exception thrown while building or starting the call intent is caught and
				// shown as a toast instead of ending the app.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getNURSE_PHONE()));
				context.startActivity(intent);
				} catch(Exception e){
					Toast.makeText(context, "号码错误", 5000).show();
				}
			}
		});

		// Sends code 21 with the row position.
		holder.ivMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 21;
				message.obj = position;
				handler.sendMessage(message);
			}
		});
		
		holder.llBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (type!=null && type.equals("0")) {
					Message message = new Message();
					message.what = 30;
					message.obj = position;
					handler.sendMessage(message);
				} else if (type!=null && type.equals("99")) {

					Message message = new Message();
					message.what = 31;
					message.obj = position;
					handler.sendMessage(message);
				}
			}
		});

		return convertView;
	}

	/**
	 * Downloads one row's photo off the UI thread, stores the result or the default icon on the
	 * model at index iP, then hands the row and view to mHandler. The list is indexed again after
	 * the download, so it must still hold index iP by then.
	 */
	private class getImageThread extends Thread {
		int iP;
		ImageView imageView;

		public getImageThread(int iP, ImageView imageView) {
			this.iP = iP;
			this.imageView = imageView;
		}

		@Override
		public void run() {

			// The request URL is a fixed base address followed by the model's image path.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
							+ list.get(iP).getNurse_image());
			// On failure the default icon is stored, so later binds of this row do not start
			// another download.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cicle_icshow);
				list.get(iP).setBitmap(bp);
			} else {
				list.get(iP).setBitmap(bitmap);
			}
			UpdateImage ui = new UpdateImage();
			ui.iP = iP;
			ui.imgMap = this.imageView;
			sendMsg(0, ui);
		}

	}

	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	// Applies a loaded image only if the view still belongs to the same row.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				// The tag holds the position from the latest bind. If a fetch starts for row 3 and
				// the view is then rebound to row 9, the tag reads 9 and nothing is drawn, though
				// row 3's model still keeps the bitmap for its next bind.
				int positionget = (Integer) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget=" + positionget
						+ "ui.iP = " + ui.iP);
				if (positionget == ui.iP) {
					ui.imgMap.setImageBitmap(ToolHelper.toRoundBitmap(list
							.get(ui.iP).getBitmap()));
				}
				break;

			}
		}
	};

	/**
	 * Pairs a row position with the ImageView that asked for its photo.
	 */
	public static class UpdateImage {
		int iP;
		ImageView imgMap;
	}

	static final class ViewHolder {
		LinearLayout llBg;
		ImageView ivSelect;
		ImageView ivshow;
		TextView txtNursename;
		LinearLayout llRank;
		TextView txtRank;
		TextView txtNursemoney;
		ImageView ivOnduty;
		ImageView ivPhone;
		ImageView ivMore;
	}
}

/*
 * Binds MangaerListModel items to item_manager rows with an optional selection radio, a round
 * broker photo, the REMARK_COUNT text and the broker name. Toggling the radio updates both the
 * model and the icon in place, then posts what 10 or 11 with broker_NO to the caller's Handler.
 * The more button posts 21 or 22 with the position, and the phone button starts a call intent.
 * Photos load on a getImageThread that stores the bitmap on the model and posts an UpdateImage to
 * mHandler. mHandler draws the photo only if the view's tag still holds that position.
 */
package com.Telnetia.ayi51cast.adapter;

import android.annotation.SuppressLint;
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
import com.Telnetia.ayi51cast.model.MangaerListModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;

import java.util.List;

public class ManagerConllectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Items are shared with the caller, and selection flags and bitmaps are written straight onto
	 * them.
	 */
	private List<MangaerListModel> list;
	private Handler handler;

	public ManagerConllectAdapter(Context context,
			List<MangaerListModel> list, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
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
		return position;
	}

	private static final String TAG = "ManagerConllectAdapter";
	/**
	 * Bound to the looper of the thread that builds the adapter, so the image is set there rather
	 * than on the download thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				int positionget = (int) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget=" + positionget + "ui.iP = " + ui.iP);
				// A recycled view now tagged with another position is left alone; the stored
				// bitmap is picked up when the original position is bound again.
				if (positionget == ui.iP) {
					ui.imgMap.setImageBitmap(ToolHelper.toRoundBitmap(list.get(ui.iP).getBitmap()));
				}
				break;
			}

		};
	};

	private void sendMsg(int flag, Object objects) {

		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Pairs a position with the ImageView it was bound to when the download began. It is public
	 * static so that AnswerOrderBaseadapter can use the same carrier.
	 */
	public static class UpdateImage {
		int iP;
		ImageView imgMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_manager, null);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
			viewHolder.ivSelect = (ImageView) convertView
					.findViewById(R.id.ivSelect);
			viewHolder.ivshow = (ImageView) convertView
					.findViewById(R.id.ivshow);
			viewHolder.txtNursename = (TextView) convertView
					.findViewById(R.id.txtNursename);
			viewHolder.llRank = (LinearLayout) convertView
					.findViewById(R.id.llRank);
			viewHolder.txtRank = (TextView) convertView
					.findViewById(R.id.txtRank);
			viewHolder.ivPhone = (ImageView) convertView
					.findViewById(R.id.ivPhone);
			viewHolder.ivMore = (ImageView) convertView
					.findViewById(R.id.ivMore);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// isCanSelect decides whether the radio appears at all, and isSelect only picks its icon.
		if (list.get(position).isCanSelect()) {
			viewHolder.ivSelect.setVisibility(View.VISIBLE);
			if (list.get(position).isSelect()) {
				viewHolder.ivSelect
						.setImageResource(R.drawable.ic_radio_checked);
			} else {
				viewHolder.ivSelect.setImageResource(R.drawable.select_no);
			}
		} else {
			viewHolder.ivSelect.setVisibility(View.GONE);
		}

		// The tag is refreshed on each bind before any thread starts, which is what the check in
		// mHandler compares against.
		viewHolder.ivshow.setTag(position);
		// A download runs only when no bitmap is cached and BROKER_PHOTOID has more than 3
		// characters. Otherwise the cached bitmap is shown rounded, or the placeholder unrounded.
		if ( list.get(position).getBitmap() == null && list.get(position).getBROKER_PHOTOID() != null
				&& list.get(position).getBROKER_PHOTOID().length() > 3) {
			getImageThread git = new getImageThread(position,
					viewHolder.ivshow);
			git.start();
		} else {
			if (list.get(position).getBitmap() == null) {
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.cicle_icshow);
				viewHolder.ivshow.setImageBitmap(bp);
			} else {
				viewHolder.ivshow.setImageBitmap(ToolHelper
						.toRoundBitmap(list.get(position).getBitmap()));
			}
		}

		viewHolder.txtRank.setText(list.get(position).getREMARK_COUNT());
		viewHolder.txtNursename.setText(list.get(position).getBROKER_TRUENAME());
		
		final ViewHolder holder = viewHolder;
		viewHolder.ivSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();

				// The flag is flipped and the icon redrawn immediately. what 10 reports a deselect
				// and 11 a select, each with the broker number as obj.
				if (list.get(position).isSelect()) {
					list.get(position).setSelect(false);
					holder.ivSelect.setImageResource(R.drawable.select_no);
					message.what = 10;
					message.obj = list.get(position).getbroker_NO();
				} else {
					list.get(position).setSelect(true);
					holder.ivSelect
							.setImageResource(R.drawable.ic_radio_checked);
					message.what = 11;
					message.obj = list.get(position).getbroker_NO();
				}
				handler.sendMessage(message);
			}
		});
		viewHolder.llBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		viewHolder.ivPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// An explicit call intent with a tel: URI. Any exception thrown while starting
					// it is caught and shown as a toast.
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:"
									+ list.get(position).getBROKER_PHONE()));
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "号码错误", 5000).show();
				}
			}
		});
		viewHolder.ivMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				// IsCollect "1" posts what 21. A null or any other value posts 22, and obj carries
				// the boxed position.
				if (list.get(position).getIsCollect() != null && list.get(position).getIsCollect().equals("1")) {
					message.what = 21;
				} else {
					message.what = 22;
				}
				message.obj = position;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * View references cached in the row's tag.
	 */
	static final class ViewHolder {
		ImageView ivSelect, ivshow, ivPhone, ivMore;
		TextView txtNursename, txtRank;
		LinearLayout llRank;
		LinearLayout llBg;
	}

	/**
	 * Fetches one broker photo for a position and hands it back through sendMsg together with the
	 * view it was started for.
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
			// The request path is the fixed service base followed by BROKER_PHOTOID.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
							+ list.get(iP).getBROKER_PHOTOID());
			// On failure the placeholder drawable is stored instead, so the model stops being null
			// and the row is not downloaded again on later binds.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.cicle_icshow);
				list.get(iP).setBitmap(bp);
			} else {
				list.get(iP).setBitmap(bitmap);
			}

			// The update is posted in both branches, so the view always gets either the photo or
			// the placeholder, rounded.
			UpdateImage ui = new UpdateImage();
			ui.iP = iP;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}

	}

}

/*
 * Binds AnswerOrderModel items to rows of the item_answerorder layout. Each row shows the
 * new-order badge, work type, collect and push icons, order times, address, the poster line and an
 * optional nurse block. The collect, push and reply taps do nothing themselves: each posts a
 * Message to the caller's Handler, with a what code and the row position in arg1. Nurse photos
 * download on a getImageThread, which stores the bitmap on the model and posts to mHandler.
 * mHandler draws the photo only if the ImageView's tag still equals the position the thread was
 * started for.
 */
package com.Telnetia.ayi51cast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.Telnetia.ayi51cast.OrderDetail1Activity;
import com.Telnetia.ayi51cast.OrderDetail2Activity;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.AnswerOrderModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.Telnetia.ayi51cast.uitl.StaticMessage;

import java.util.List;

public class AnswerOrderBaseadapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is used directly, not copied, and download threads store bitmaps on its
	 * items, so later binds reuse them.
	 */
	private List<AnswerOrderModel> list;
	/**
	 * Receives the row taps: what 0 for push, 1 or 2 for collect depending on the current collect
	 * flag, and 4 for reply, always with the position in arg1.
	 */
	private Handler handler;
	private static final String TAG = "AnswerOrderBaseadapter";

	public AnswerOrderBaseadapter(Context context,
			List<AnswerOrderModel> list, Handler handler) {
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
		// The id is the position itself, so it only identifies an item while the list keeps its
		// order.
		return position;
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the adapter, so the
	 * ImageView update below runs there rather than on the download thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The carrier type is borrowed from ManagerConllectAdapter, and its
				// package-private fields are reachable because both classes share a package.
				ManagerConllectAdapter.UpdateImage ui = (ManagerConllectAdapter.UpdateImage) msg.obj;
				// The tag is the Integer position stored by getView on every bind, unboxed here.
				int positionget = (int) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget=" + positionget + "ui.iP = " + ui.iP);
				// The view may have been recycled while the download ran. For example, a thread
				// started for position 3 finds the tag now 10, so it skips the view, and the
				// stored bitmap is shown when position 3 is bound again.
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
	 * Downloads one row's nurse photo off the UI thread and reports back through sendMsg with the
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
			// The request path is a fixed service base with the photo id appended.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
							+ list.get(iP).getNURSE_PHOTOID());
			// A failed download stores the bundled placeholder, so the model's bitmap is no longer
			// null and later binds show it instead of starting another download.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.cicle_icshow);
				list.get(iP).setBitmap(bp);
			} else {
				list.get(iP).setBitmap(bitmap);
			}
			// The message is sent in both branches, so even the placeholder ends up rounded and
			// shown.
			ManagerConllectAdapter.UpdateImage ui = new ManagerConllectAdapter.UpdateImage();
			ui.iP = iP;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up once per row, then cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root element's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_answerorder, null);
			viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
			viewHolder.txtType = (TextView) convertView
					.findViewById(R.id.txtType);
			viewHolder.ivCollect = (ImageView) convertView
					.findViewById(R.id.ivCollect);
			viewHolder.ivPasssend = (ImageView) convertView
					.findViewById(R.id.ivPasssend);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			viewHolder.txtAnswerorder = (TextView) convertView
					.findViewById(R.id.txtAnswerorder);
			viewHolder.txtDetalTime = (TextView) convertView
					.findViewById(R.id.txtDetalTime);
			viewHolder.txtFrom = (TextView) convertView
					.findViewById(R.id.txtFrom);
			viewHolder.txtFromblane = (TextView) convertView
					.findViewById(R.id.txtFromblane);
			viewHolder.llhintmessage = (LinearLayout) convertView
					.findViewById(R.id.llhintmessage);
			viewHolder.ivnursepic = (ImageView) convertView
					.findViewById(R.id.ivnursepic);
			viewHolder.txtNursename = (TextView) convertView
					.findViewById(R.id.txtNursename);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/********** 新订单 ***************/
		if (list.get(position).getCHECK_TYPE().equals("0")) {
			// Only CHECK_TYPE "0" shows the badge. Every other value hides it, which also clears a
			// badge left on a recycled row.
			viewHolder.ivNew.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivNew.setVisibility(View.GONE);
		}
		// The listeners are attached again on each bind, so the final holder and position they
		// capture always belong to the row now shown.
		final ViewHolder holder = viewHolder;
		viewHolder.llBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalLog.e(TAG, "MKSun-->setOnClickListener");
				Intent intent;
				// The code comes from the displayed type text, not from the model. Codes "1" and
				// "5" open OrderDetail2Activity; every other code opens OrderDetail1Activity.
				String code = StaticMessage.getWorkTypecode(holder.txtType
						.getText().toString());
				if (code.equals("1") || code.equals("5")) {
					intent = new Intent(context, OrderDetail2Activity.class);
				} else {
					intent = new Intent(context, OrderDetail1Activity.class);
				}
				intent.putExtra("ORDER_ID", list.get(position).getORDER_ID());
				intent.putExtra("type", holder.txtType.getText().toString());
				context.startActivity(intent);

			}
		});
		/********** 工种 *************/
		viewHolder.txtType.setText(StaticMessage.getWorkTypevalue(list.get(
				position).getNURSE_TYPEID()));
		/*********** 收藏 收藏消息发送 ***********/
		if (list.get(position).getIscolect().equals("0")) {
			// Iscolect "0" gets the normal icon, and any other value gets the selected one.
			viewHolder.ivCollect.setImageResource(R.drawable.ic_store_normall_big);
		} else {
			viewHolder.ivCollect.setImageResource(R.drawable.ic_store_selected_big);
		}
		viewHolder.ivCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is not changed here, so it only reflects the new state once the caller
				// updates the model and the row is bound again.
				if (list.get(position).getIscolect().equals("0")) {// 没收藏--收藏
					Message message = new Message();
					message.what = 1;
					message.arg1 = position;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					message.arg1 = position;
					handler.sendMessage(message);
				}
			}
		});
		/********** 推送与取消推送 *****************/
		viewHolder.ivPasssend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on an already-pushed or unknown state post nothing.
				if (list.get(position).getORDER_PUSH().equals("0")) {// 没推送--推送
					Message message = new Message();
					message.what = 0;
					message.arg1 = position;
					handler.sendMessage(message);
				}
			}
		});
		// The icon is made visible first because a recycled row may have it hidden, and the
		// branches below only hide it.
		viewHolder.ivPasssend.setVisibility(View.VISIBLE);
		// An empty ORDER_PUSH hides the icon, "0" and "1" pick an icon, and any other value hides
		// it.
		if (list.get(position).getORDER_PUSH().length() > 0) {
			if (list.get(position).getORDER_PUSH().equals("0")) {// 没推送
				viewHolder.ivPasssend
						.setImageResource(R.drawable.icon_share_normal);
			} else if (list.get(position).getORDER_PUSH().equals("1")) {
				viewHolder.ivPasssend
						.setImageResource(R.drawable.icon_share_selected);
			} else {
				viewHolder.ivPasssend.setVisibility(View.GONE);// 状态不对时 隐藏ivshare
			}
		} else {
			viewHolder.ivPasssend.setVisibility(View.GONE);// 传入的状态为空时 隐藏ivshare
		}
		viewHolder.txtTime.setText(list.get(position).getORDER_DATE());
		viewHolder.txtAddress.setText(list.get(position).getORDER_ADDRESS());
		viewHolder.txtDetalTime.setText(list.get(position).getORDER_ORDERTIME());
		/********** 回复 **************/
		viewHolder.txtAnswerorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reply taps post on every bind state, with what 4.
				Message message = new Message();
				message.arg1 = position;
				message.what = 4;
				handler.sendMessage(message);
			}
		});
		/******* 发单人 ***********/

		if (list.get(position).getCompany_truename().length() > 0) {
			// The poster line is the company name, two spaces, then the broker name. An empty
			// company name hides both the line and its label.
			viewHolder.txtFrom.setText(list.get(position).getCompany_truename()
					+ "  " + list.get(position).getBROKER_TRUENAME());
			// Shown again here, as a recycled row may come from an item without a company name.
			viewHolder.txtFrom.setVisibility(View.VISIBLE);
			viewHolder.txtFromblane.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtFrom.setVisibility(View.GONE);
			viewHolder.txtFromblane.setVisibility(View.GONE);
		}

		// A nurse name that is null, the literal text "null", or empty counts as absent and hides
		// the whole nurse block.
		if (list.get(position).getNURSE_TRUENAME() != null
				&& !list.get(position).getNURSE_TRUENAME().equals("null")
				&& list.get(position).getNURSE_TRUENAME().length() > 0) {
			viewHolder.llhintmessage.setVisibility(View.VISIBLE);
			viewHolder.txtNursename.setText(list.get(position)
					.getNURSE_TRUENAME());
			// The tag is set on every bind, before any thread starts, so the handler can check
			// that the view still belongs to the row whose photo arrived.
			viewHolder.ivnursepic.setTag(position);
			// A download starts only when no bitmap is cached and the photo id has more than 5
			// characters. For example, the id "abc" goes straight to the placeholder without a
			// request.
			if (list.get(position).getBitmap()==null && list.get(position).getNURSE_PHOTOID() != null
					&& list.get(position).getNURSE_PHOTOID().length() > 5) {
				getImageThread git = new getImageThread(position,
						viewHolder.ivnursepic);
				git.start();
			} else {
				// This placeholder is drawn unrounded, while cached bitmaps go through
				// toRoundBitmap.
				if (list.get(position).getBitmap() == null) {
					Bitmap bp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.cicle_icshow);
					viewHolder.ivnursepic.setImageBitmap(bp);
				} else {
					viewHolder.ivnursepic.setImageBitmap(ToolHelper
							.toRoundBitmap(list.get(position).getBitmap()));
				}
			}
		} else {
			viewHolder.llhintmessage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated.
	 */
	static final class ViewHolder {
		ImageView ivNew;
		ImageView ivnursepic;
		ImageView ivCollect;
		ImageView ivPasssend;
		TextView txtType, txtTime, txtAddress, txtFrom, txtAnswerorder,
				txtDetalTime, txtFromblane, txtNursename;
		LinearLayout llBg, llhintmessage;
	}
}

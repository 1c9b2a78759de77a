/*
 * Shows one review that arrives in the intent extras under "model": a masked phone number, the
 * order time, a good or bad icon chosen from the star value, the review text and up to three
 * photos. Each photo path longer than five characters starts its own getimage thread. That thread
 * downloads the bitmap and posts it to mHandler. Message 8 shows the thumbnail and lets a tap open
 * it in the full-screen PhotoView over viewBg, while message 9 shows a failure toast. A tap on
 * viewBg or the back key hides that overlay again.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.model.JudegeModel;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

public class JudegeDetailActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private TextView txtPhonenum, txtTime, txtMessage;
	private ImageView ivGOB, iv1, iv2, iv3;
	private JudegeModel jdModel;
	private PhotoView image;
	private Bitmap bitmap1, bitmap2, bitmap3;
	private View viewBg;
	private static final String TAG = "JudegeDetailActivity";

	/**
	 * onInitialization must run before setvalue, because setvalue writes into the views that
	 * findViews looks up.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle bundle = getIntent().getExtras();
		jdModel = (JudegeModel) bundle.getSerializable("model");
		onInitialization();
		showBack();
		getTxttitle().setText("评价详情");
		setvalue();
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	private void setvalue() {
		String phone = jdModel.getEMP_MOBILE();
		// mask the middle digits of an 11-digit phone number
		if (phone.length() == 11) {
			// For example, "13812345678" becomes "138****5678"; numbers of any other length are
			// shown as they are.
			phone = phone.substring(0, 3) + "****"
					+ phone.substring(phone.length() - 4, phone.length());
		}
		txtPhonenum.setText(phone);
		txtTime.setText(jdModel.getORDER_ORDERTIME());
		// Only the exact string "1" counts as good; any other value, such as "0" or "5", shows the
		// bad icon.
		if (jdModel.getREMARK_STAR().equals("1")) {
			ivGOB.setImageResource(R.drawable.comment_good);
		} else {
			ivGOB.setImageResource(R.drawable.comment_bad);
		}
		txtMessage.setText(jdModel.getREMARK_CONTENT());
		// A path of five characters or fewer counts as no photo, and that thumbnail keeps whatever
		// state the layout gives it.
		if (jdModel.getREMARK_IMAGE1() != null
				&& jdModel.getREMARK_IMAGE1().length() > 5) {
			getimage gm1 = new getimage(jdModel.getREMARK_IMAGE1(), iv1);
			gm1.start();
		}
		if (jdModel.getREMARK_IMAGE2() != null
				&& jdModel.getREMARK_IMAGE2().length() > 5) {
			getimage gm2 = new getimage(jdModel.getREMARK_IMAGE2(), iv2);
			gm2.start();
		}
		if (jdModel.getREMARK_IMAGE3() != null
				&& jdModel.getREMARK_IMAGE3().length() > 5) {
			getimage gm3 = new getimage(jdModel.getREMARK_IMAGE3(), iv3);
			gm3.start();
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评价详情");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评价详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_judegedetail);
	}

	private void findViews() {
		image = (PhotoView) findViewById(R.id.image);
		txtPhonenum = (TextView) findViewById(R.id.txtPhonenum);
		txtTime = (TextView) findViewById(R.id.txtTime);
		ivGOB = (ImageView) findViewById(R.id.ivGOB);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		viewBg = findViewById(R.id.viewBg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {

	}

	/**
	 * While the overlay is showing, back only closes it and returns false without calling the
	 * superclass, so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && viewBg.isShown()) {
			viewBg.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setOnListener() {
		// Returning true consumes every touch on the overlay, so touches do not reach the views
		// beneath it.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LocalLog.e(TAG, "Dev--->viewBg");
				viewBg.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				return true;
			}
		});
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Handles messages on the thread that created the activity, so the image views are changed
	 * here rather than from the download threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				UpdateImage ui1 = (UpdateImage) msg.obj;
				ui1.imgMap.setVisibility(View.VISIBLE);
				ui1.imgMap.setImageBitmap(ui1.bp);
				// Copied into a final local so that each thumbnail's click listener keeps its own
				// bitmap and not one from a later message.
				final Bitmap bp = ui1.bp;
				ui1.imgMap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LocalLog.e(TAG, "Dev--->ui1.imgMap");
						image.setImageBitmap(bp);
						viewBg.setVisibility(View.VISIBLE);
						image.setVisibility(View.VISIBLE);
					}
				});
				break;
			case 9:
				Toast.makeText(JudegeDetailActivity.this, "图片获取数据失败",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pairs a downloaded bitmap with the view it belongs to, since one handler serves all three
	 * downloads.
	 */
	public static class UpdateImage {
		Bitmap bp;
		ImageView imgMap;
	}

	class getimage extends Thread {
		private ImageView ivTarget;
		private String image;

		public getimage(String image, ImageView ivTarget) {
			this.image = image;
			this.ivTarget = ivTarget;
		}

		/**
		 * The stored path is appended to a fixed base address. A null bitmap is only logged and
		 * shows no toast; only an exception sends message 9.
		 */
		public void run() {
			try {
				String imageUrl = "http://203.0.113.1:80/ayi_app_interface/"
						+ image;
				Bitmap bitmap = HttpHelper.executeGetImage(imageUrl);
				if (bitmap != null) {
					Message message = new Message();
					UpdateImage ui = new UpdateImage();
					ui.bp = bitmap;
					ui.imgMap = ivTarget;
					message.obj = ui;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "Dev--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}
}

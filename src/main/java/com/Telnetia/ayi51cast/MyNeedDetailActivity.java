/*
 * Shows one order's details and lets the user call a service line, cancel the order or play its
 * voice message. onCreate reads the order id and starts the detail request, and results return
 * through onDataEnd, which turns each tag into a message code for mHandler so the views are
 * changed on the main thread. Message 2 fills the screen and may start a voice download, message 3
 * wires playback once the file is on disk, and message 4 handles the cancel result. The call and
 * cancel actions share one confirm dialog, and its confirm button picks the action from the
 * dialog's current text.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderDetailModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.AudioPlayer;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

public class MyNeedDetailActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "MyNeedDetailActivity";
	private TextView txtOrderstatus, txtSertype, txtSertime, txtSeraddress,
			txtHeartm, txtIshome, txtVoiceadd, txtReplenish, txtIdcode,
			txtCodetime, txtPay, txtCancel, txtCall,txtNumcode,txtTips;
	private ImageView ivVoice;
	private View viewVoice, viewBg;
	private RelativeLayout rlVoice, rlButtom;
	private LinearLayout llDialogTip, llVoice;
	private AudioPlayer mAudioPlayer;
	/**
	 * True from a successful playUrl until completion or a tap stop; both the tap toggle and
	 * onDestroy decide from it.
	 */
	private boolean playState = false;
	private AnswerBillAboutManager tm;
	private OrderDetailModel odModel;
	/**
	 * Used only for the detail request; the cancel request takes the id from odModel instead.
	 */
	private String OrderId = "";
	private static final String RECORD_FILENAME = "recorddown.amr";// 声音

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Expects the launching intent to carry extras with the key OrderId.
		OrderId = bundle.getString("OrderId");
		/* 获取控件上方的标题文本框，并设置文本 */
		showBack();
		getTxttitle().setText("详情");
		onInitialization();
		showPrompt("获取数据中...");
		// The manager gets this activity as its listener, so every result of it, including later
		// download and cancel requests, comes back through onDataEnd.
		tm = new AnswerBillAboutManager(this);
		tm.startOdeThread(SharedPreVlaue.readUserid(MyNeedDetailActivity.this),
				OrderId);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的需求详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的需求详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A message still playing is stopped and its player released with the screen.
		if (playState) {
			mAudioPlayer.stop();
		}
		super.onDestroy();
	}

	private void findViews() {
		txtOrderstatus = (TextView) findViewById(R.id.txtOrderstatus);
		txtSertype = (TextView) findViewById(R.id.txtSertype);
		txtSertime = (TextView) findViewById(R.id.txtSertime);
		txtSeraddress = (TextView) findViewById(R.id.txtSeraddress);
		txtHeartm = (TextView) findViewById(R.id.txtHeartm);
		txtIshome = (TextView) findViewById(R.id.txtIshome);

		rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
		viewVoice = findViewById(R.id.viewVoice);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		txtReplenish = (TextView) findViewById(R.id.txtReplenish);

		txtNumcode = (TextView) findViewById(R.id.txtNumcode);
		txtIdcode = (TextView) findViewById(R.id.txtIdcode);
		txtCodetime = (TextView) findViewById(R.id.txtCodetime);

		rlButtom = (RelativeLayout) findViewById(R.id.rlButtom);
		txtPay = (TextView) findViewById(R.id.txtPay);

		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips = (TextView) findViewById(R.id.txtTips);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);
	}

	/**
	 * One listener serves four views: txtNumcode and txtPay open the same dialog with different
	 * tip text, txtCall confirms and txtCancel dismisses.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtNumcode:
				txtTips.setText("是否拨打电话：400-000-0000");
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;

			case R.id.txtPay:
				txtTips.setText("确定取消此单？");
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;

			case R.id.txtCall:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				// The confirm action is chosen by the text last put in txtTips, so this literal
				// must match the one set for txtNumcode exactly; any other text runs the cancel
				// request.
				if(txtTips.getText().toString().equals("是否拨打电话：400-000-0000")){
					Intent intentcall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(intentcall);
				}else{
					showPrompt("提交数据中...");
					// odModel comes from message 2, and the flag "1" is passed with its order id.
					tm.startOdThread(
							SharedPreVlaue.readUserid(MyNeedDetailActivity.this),
							odModel.getORDER_ID(), "1");
				}
				break;

			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	private void setOnListener() {
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
		txtPay.setOnClickListener(listener);
		txtNumcode.setOnClickListener(listener);
		// Touching the dim background dismisses the dialog just as txtCancel does; returning true
		// consumes the touch so it does not reach the views below.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/** 初始化所有控件组件，包括监听 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/** 设置页面布局 */
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_myneeddetail);
	}

	// Handler机制
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the download result 3, which follows no showPrompt
			// of its own.
			hidePrompt();
			switch (msg.what) {
			case 1:
				String faultText = (String) msg.obj;
				Toast.makeText(MyNeedDetailActivity.this, faultText, 5000).show();
				finish();
				break;
			case 2:
				odModel = (OrderDetailModel) msg.obj;
				if (odModel == null) {
					Toast.makeText(MyNeedDetailActivity.this,"网络异常",
							5000).show();
					finish();
				} else {
					// Flag "0" shows the bottom bar, "1" and "2" hide it, and any other value,
					// unknown ones included, is shown as closed.
					if (odModel.getORDER_FLAG().equals("0")) {
						/* 需求状态 */
						txtOrderstatus.setText("受理中");
						txtOrderstatus.setTextColor(getResources().getColor(
								R.color.bar_txt_h));
						rlButtom.setVisibility(View.VISIBLE);
					} else if (odModel.getORDER_FLAG().equals(
							"1")) {
						txtOrderstatus.setText("服务中");
						rlButtom.setVisibility(View.GONE);
					} else if (odModel.getORDER_FLAG().equals(
							"2")) {
						txtOrderstatus.setText("已完成");
						rlButtom.setVisibility(View.GONE);
					} else {
						txtOrderstatus.setText("已关闭");
						rlButtom.setVisibility(View.GONE);
					}
					/* 工种 */
					txtSertype.setText(StaticMessage.getWorkTypevalue(odModel
							.getNURSE_TYPEID()));
					/* 服务时间 */
					txtSertime.setText(odModel.getORDER_DATE());
					/* 服务地址 */
					txtSeraddress.setText(odModel.getORDER_ADDRESS());
					/* 服务费用 */
					txtHeartm.setText(StaticMessage.getMoneyvlaue(odModel
							.getORDER_PRICE()));
					// An empty formatted price is shown as "无" rather than left blank.
					if (txtHeartm.getText() == null
							|| txtHeartm.getText().toString().length() == 0) {
						txtHeartm.setText("无");
					}
					/* 是否住家 */
					txtIshome.setText(StaticMessage.isHomevalue(odModel
							.getORDER_WORKFLAG()));
					/* 留言 */
					if (odModel.getORDER_OTHER_NEED().length() != 0
							|| (odModel.getORDER_SAY().length() != 0 && !odModel
									.getORDER_SAY().equals("null"))) {
						txtReplenish.setText(odModel.getORDER_OTHER_NEED());
						if (odModel.getORDER_SAY().length() > 0
								&& !odModel.getORDER_SAY().equals("null")) {
							// The file always lands under Ayi51/voiceRecord/ on external storage
							// with the same name, so each download replaces the last; the path, or
							// null on failure, comes back as tag_down and then message 3.
							tm.startDlThread(
									odModel.getORDER_SAY(),
									Environment.getExternalStorageDirectory()
											+ "/Ayi51/voiceRecord/",
									RECORD_FILENAME);
						}
					} else {
						rlVoice.setVisibility(View.GONE);
						viewVoice.setVisibility(View.GONE);
					}
					/* 编号 */
					txtIdcode.setText(odModel.getORDER_ID());
					/* 发起时间 */
					txtCodetime.setText(odModel.getORDER_ORDERTIME());

				}
				break;

			case 3:
				final String path = (String) msg.obj;
				if (path == null) {
					Toast.makeText(MyNeedDetailActivity.this, "声音文件下载失败", 5000)
							.show();
				} else {
					/* 留言 秒数 */
					txtVoiceadd.setText(odModel.getSayLength() + "″");
					// Play is only wired after a successful download, so taps on the voice row
					// before then start nothing here.
					llVoice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (playState == false) {
								LocalLog.e("MainActivity", "click");
								try {
									// A new player is made for each play, and its completion
									// listener releases the MediaPlayer; playState turns true only
									// after playUrl returns, so if it throws, the state stays
									// false and no animation starts.
									mAudioPlayer = new AudioPlayer();
									mAudioPlayer.mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer mp) {
													if (playState) {
														if (anim != null) {

															anim.stop();
															ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
														}
														playState = false;
													}
													mp.release();
												}
											});
									mAudioPlayer.playUrl(path);
									playState = true;
									ivVoice.setBackgroundResource(R.drawable.voice_play1);
									// The voice_play1 background is cast to AnimationDrawable, so
									// that resource must be an animation drawable.
									anim = (AnimationDrawable) ivVoice
											.getBackground();
									anim.start();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// A stop by tap ends the animation as onCompletion does.
								mAudioPlayer.stop();
								playState = false;
								anim.stop();
								ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
							}
						}
					});
				}
				break;
			case 4:
				// A null result only warns and keeps the screen open; a result text is shown and
				// the screen closes.
				String resultText = (String) msg.obj;
				if (resultText == null) {
					Toast.makeText(MyNeedDetailActivity.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyNeedDetailActivity.this, resultText, 5000).show();
					finish();
				}
				break;
			}
		}
	};

	/** 发送消息 */
	private void sendMsg(int flag, Object object) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

	/** 获取接口返回的数据，发送消息给UI线程，通过handler机制根据MSG处理数据 */
	@Override
	public void onDataEnd(String tag, Object object) {
		// Both failure tags map to code 1, which finishes the activity, so a failed cancel also
		// closes the screen; tags not listed here are ignored.
		if (tag.equals("tag_orderdetailfault")) {
			sendMsg(1, object);
		}
		if (tag.equals("tag_orderdetail")) {
			sendMsg(2, object);
		}
		if (tag.equals("tag_down")) {
			sendMsg(3, object);
		}
		if (tag.equals("tag_orderdeletefault")) {
			sendMsg(1, object);
		}
		if (tag.equals("tag_orderdelete")) {
			sendMsg(4, object);
		}
	}
}

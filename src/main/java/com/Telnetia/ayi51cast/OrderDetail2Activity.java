/*
 * Shows the details of one order, named by the ORDER_ID and type extras. From here the user can
 * collect or uncollect the counterpart, push the order, pay, chat, call, open the nurse screen and
 * play an attached voice note. onCreate builds the views and starts the detail request; the
 * manager threads report back through onDataEnd, which turns each result tag into a message code
 * and posts it to mHandler, so every UI change runs on the main thread. The loaded
 * OrderDetailModel is kept in odModel and read by the click handlers and later results, so those
 * need a successful detail load first. A dim background view and two overlay panels (the call tip
 * and the push choices) are shown and hidden together.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderDetailModel;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.AudioPlayer;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The unchecked warning being silenced comes from casting msg.obj to a List of user models in the
 * handler's user-info case.
 */
@SuppressWarnings("unchecked")
public class OrderDetail2Activity extends FoundationActivity implements
		ThreadManage.DataListener {

	/**
	 * Read from the launching Intent, shown as the service type text, and forwarded unchanged to
	 * the pay screen as NURSETYPE.
	 */
	private String type = "";

	/**
	 * Identifies the order in the detail, collect, uncollect and platform-push requests, and is
	 * passed on to the nurse and push-target screens.
	 */
	private String ORDER_ID = "";

	/**
	 * The voice note is always saved under this one name in the voiceRecord folder, so each
	 * download replaces the file from the previous one.
	 */
	private static final String RECORD_FILENAME = "recorddown.amr";

	/**
	 * A new player is made on each play tap, so this stays null until the first successful tap;
	 * onDestroy touches it only while playState is true.
	 */
	private AudioPlayer mAudioPlayer;

	/**
	 * Handles order-level requests (detail, voice download, platform push); both managers are
	 * built in findViews with this activity as their DataListener.
	 */
	private AnswerBillAboutManager tm;
	/**
	 * Handles the collect, uncollect and user-info requests; its results come back through
	 * onDataEnd like the order requests.
	 */
	private PersonZoneAboutManager pztm;

	// 客户信息,头像
	private TextView txtGuestmessage;
	private ImageView ivChat;

	// 阿姨
	private RelativeLayout rlNurse;
	private ImageView ivShow;
	private TextView txtSerayi;

	// 服务内容
	private TextView txtSertype, txtSertime, txtSeraddress, txtArea;

	// 语音补充
	private LinearLayout llVoice;
	private ImageView ivVoice;
	private TextView txtVoiceadd;
	private TextView txtReplenish;

	private TextView txtNumcode, txtIdcode, txtCodetime;

	// 分享合作
	private Button btnSendpass;
	private View viewSend;

	// 收藏 付款 💬
	private Button btnCollect, btnPayfor, btnChat;

	// 其他
	private View viewNurse, viewVoice;
	private RelativeLayout rlVoice;
	private View viewBg;

	// 其他
	private LinearLayout llDialogTip;// 提醒
	private TextView txtCancel, txtCall;

	// 推送
	private LinearLayout llSendmanager;
	private TextView txtSendAll, txtSendpoint;

	// 储存
	private OrderDetailModel odModel;

	/**
	 * True from a successful playUrl until playback completes or the user taps again; it decides
	 * whether a tap starts or stops playback.
	 */
	private boolean playState = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The launching Intent must carry extras; getExtras returns null otherwise, and a missing
		// key makes getString return null.
		Bundle b = getIntent().getExtras();
		ORDER_ID = b.getString("ORDER_ID");
		type = b.getString("type");
		// Must run before the request below, because findViews is what creates tm.
		onInitialization();

		// 标题
		showBack();
		getTxttitle().setText("详情");

		showPrompt("获取数据中...");
		// The answer arrives in onDataEnd as tag_orderdetail or tag_orderdetailfault; the handler
		// hides this prompt when any message arrives.
		tm.startOdeThread(SharedPreVlaue.readUserid(this), ORDER_ID);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics library
		// pairs the two calls.
		MobclickAgent.onPageStart("订单详情种类2"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单详情种类2"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A voice note still playing is stopped and its player released.
		if (playState) {
			mAudioPlayer.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Besides looking up views, this creates both request managers, so it must run before any
	 * request or click handler uses tm or pztm.
	 */
	private void findViews() {

		tm = new AnswerBillAboutManager(this);
		pztm = new PersonZoneAboutManager(this);
		txtGuestmessage = (TextView) findViewById(R.id.txtGuestmessage);
		ivChat = (ImageView) findViewById(R.id.ivChat);
		rlNurse = (RelativeLayout) findViewById(R.id.rlNurse);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtSerayi = (TextView) findViewById(R.id.txtSerayi);
		txtSertype = (TextView) findViewById(R.id.txtSertype);
		txtSertime = (TextView) findViewById(R.id.txtSertime);
		txtSeraddress = (TextView) findViewById(R.id.txtSeraddress);
		txtArea = (TextView) findViewById(R.id.txtArea);

		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		txtReplenish = (TextView) findViewById(R.id.txtReplenish);

		txtNumcode = (TextView) findViewById(R.id.txtNumcode);
		txtIdcode = (TextView) findViewById(R.id.txtIdcode);
		txtCodetime = (TextView) findViewById(R.id.txtCodetime);

		btnSendpass = (Button) findViewById(R.id.btnSendpass);
		viewSend = findViewById(R.id.viewSend);
		btnCollect = (Button) findViewById(R.id.btnCollect);
		btnPayfor = (Button) findViewById(R.id.btnPayfor);
		btnChat = (Button) findViewById(R.id.btnChat);

		viewNurse = findViewById(R.id.viewNurse);

		rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
		viewVoice = findViewById(R.id.viewVoice);

		viewBg = findViewById(R.id.viewBg);

		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);

		llSendmanager = (LinearLayout) findViewById(R.id.llSendmanager);
		txtSendAll = (TextView) findViewById(R.id.txtSendAll);
		txtSendpoint = (TextView) findViewById(R.id.txtSendpoint);

	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the dim background is visible, Back only closes the overlays and skips super, so
		// the activity stays open; otherwise default Back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && viewBg.isShown()) {

			viewBg.setVisibility(View.GONE);

			llSendmanager.setVisibility(View.GONE);

			llDialogTip.setVisibility(View.GONE);

			return false;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Every clickable view shares one listener, which tells them apart by view id.
	 */
	private void setOnListener() {
		txtNumcode.setOnClickListener(listener);
		btnSendpass.setOnClickListener(listener);
		btnCollect.setOnClickListener(listener);
		btnPayfor.setOnClickListener(listener);
		btnChat.setOnClickListener(listener);
		ivChat.setOnClickListener(listener);

		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);

		txtSendAll.setOnClickListener(listener);
		txtSendpoint.setOnClickListener(listener);

		rlNurse.setOnClickListener(listener);
		// Any touch on the dim background closes both panels; returning true consumes the touch so
		// the views beneath it do not react.
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				llSendmanager.setVisibility(View.GONE);

				return true;
			}
		});

	}

	private void onInitialization() {

		findViews();
		setOnListener();
		// A rounded placeholder is shown at once; if the nurse photo is fetched later, the handler
		// replaces it with a rounded copy of that image.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.cicle_icshow);
		// 圆形图片
		bmp = ToolHelper.toRoundBitmap(bmp);
		ivShow.setImageBitmap(bmp);
		// The push button and its divider stay hidden until the loaded detail shows an object type
		// of "1".
		btnSendpass.setVisibility(View.GONE);

		viewSend.setVisibility(View.GONE);

	}

	// 主页面view
	@Override
	public void setContentView(Activity activity) {
		// Overrides the base class hook so that this screen's layout is inflated through the
		// framework's int-based setContentView.
		super.setContentView(R.layout.activity_orderdetail2);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// Tapping the number code opens the call tip together with the dim background.
			case R.id.txtNumcode:

				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);

				break;
			case R.id.rlNurse:

				// 阿姨信息
				Intent intentNurse = new Intent(OrderDetail2Activity.this,
						NurseManageActivity.class);
				intentNurse.putExtra("type", "12");
				intentNurse.putExtra("ORDER_ID", ORDER_ID);
				// onActivityResult looks only at resultCode, so a result of 1 from this screen
				// would also mark the order as pushed.
				startActivityForResult(intentNurse, 2);

				break;
			case R.id.btnSendpass:

				// The push choices open only while ORDER_PUSH is "0"; once pushed, the tap does
				// nothing. odModel is set by then, because this button becomes visible only after
				// the detail loads.
				if (odModel.getORDER_PUSH().equals("0")) {

					viewBg.setVisibility(View.VISIBLE);
					llSendmanager.setVisibility(View.VISIBLE);

				}
				break;
			case R.id.btnCollect:

				// 收藏经纪人 UCA
				if (odModel.getIscolect().equals("0")) {

					showPrompt("提交数据中...");
					pztm.startUcaThread(SharedPreVlaue.readUserid(OrderDetail2Activity.this),
							"2", "3", ORDER_ID);

				} else {

					// 取消收藏经纪人 UCD
					showPrompt("提交数据中...");
					pztm.startUcdThread(SharedPreVlaue.readUserid(OrderDetail2Activity.this),
							SharedPreVlaue.readUserid(OrderDetail2Activity.this), "", "", ORDER_ID);

				}

				break;
			case R.id.btnPayfor:

				Intent intent = new Intent(OrderDetail2Activity.this,
						SendPayActivity.class);
				// For object type "1" the pay screen gets the employee's true name; otherwise it
				// gets the order's employee name plus the company name. The nurse fields are
				// always sent empty.
				intent.putExtra("type", odModel.getORDER_OBJTYPR());
				intent.putExtra("order", odModel.getORDER_ID());
				if (odModel.getORDER_OBJTYPR().equals("1")) {
					intent.putExtra("EMPID", odModel.getEMPID());
					intent.putExtra("EMP_TRUENAME", odModel.getEMP_TRUENAME());

				} else {

					intent.putExtra("EMPID", odModel.getEMPID());
					intent.putExtra("EMP_TRUENAME", odModel.getOrderEmpName());
					intent.putExtra("COMPANY", odModel.getOrder_comp_name());

				}
				intent.putExtra("NURSETYPE", type);
				intent.putExtra("NURSE_PHOTOID", "");
				intent.putExtra("NURSE_TRUENAME", "");
				intent.putExtra("ORDER_NURSENO", "");
				startActivity(intent);

				break;
			case R.id.btnChat:
			case R.id.ivChat:
				// Chat starts with a user-info lookup for EMPID; the handler's success case opens
				// the chat screen, and its failure case shows a toast.
				showPrompt("构建聊天网络中...");

				// 判断订单对象 1-客户,2-经纪人
				if (odModel.getORDER_OBJTYPR().equals("1"))
					pztm.startUifThread(odModel.getEMPID(), SharedPreVlaue.readUserid(OrderDetail2Activity.this));
				else
					pztm.startUifThread(odModel.getEMPID(), SharedPreVlaue.readUserid(OrderDetail2Activity.this));

				break;
			case R.id.txtCall:

				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);

				// ACTION_CALL dials right away without the dialer confirming, which needs the
				// CALL_PHONE permission.
				Intent intentcall = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "4000000000"));
				startActivity(intentcall);

				break;
			case R.id.txtCancel:

				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);

				break;
			case R.id.txtSendAll:

				// 全部
				llSendmanager.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				// 委托平台推送
				showPrompt("提交数据中...");
				// A platform push that fails only shows a toast (case 13); a success closes this
				// screen (case 16).
				tm.startPcThread(SharedPreVlaue.readUserid(OrderDetail2Activity.this),
						ORDER_ID);

				break;
			case R.id.txtSendpoint:

				// 推送到分享平台
				llSendmanager.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);

				Intent i = new Intent(OrderDetail2Activity.this,
						MyConllectManager.class);
				i.putExtra("ORDER_AGREE_INTRODUCE", "send");
				i.putExtra("ORDER_ID", ORDER_ID);
				// When the push-target screen returns result 1, onActivityResult marks the order
				// as pushed.
				startActivityForResult(i, 101);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * The Handler is built on the main thread, so messages posted from worker threads update views
	 * there; every message first hides the progress prompt.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			hidePrompt();
			switch (msg.what) {
			case 1:

				// 订单详情获取失败
				String message = (String) msg.obj;
				Toast.makeText(OrderDetail2Activity.this, message, 5000)
						.show();
				// If the detail cannot load, the screen closes, because the other actions depend
				// on odModel.
				finish();

				break;
			case 2:

				// 订单详情转正确信息
				odModel = (OrderDetailModel) msg.obj;
				// A null model is treated like a network failure and also closes the screen.
				if (odModel == null) {

					Toast.makeText(OrderDetail2Activity.this, "网络异常",
							5000).show();
					finish();

				} else {

					// 加载头像，名字，
					if (odModel.getORDER_OBJTYPR().equals("1")) {
						btnSendpass.setVisibility(View.VISIBLE);
						viewSend.setVisibility(View.VISIBLE);
						txtGuestmessage.setText(odModel.getEMP_TRUENAME());

					} else {
						btnSendpass.setVisibility(View.GONE);
						viewSend.setVisibility(View.GONE);
						txtGuestmessage.setText(odModel.getOrderEmpName()
								+ "\n" + odModel.getOrder_comp_name());
					}

					// The nurse row is hidden when the name is null, empty or the literal text
					// "null", which the server data may carry.
					if (odModel.getNURSE_TRUENAME() == null
							|| odModel.getNURSE_TRUENAME().length() == 0
							|| odModel.getNURSE_TRUENAME().equals("null")) {
						rlNurse.setVisibility(View.GONE);
						viewNurse.setVisibility(View.GONE);
					} else {
						txtSerayi.setText(odModel.getNURSE_TRUENAME());

						// The photo is fetched only when its id is longer than 5 characters:
						// "a.jpg" (5) is skipped, while "ab.jpg" (6) starts a getimage thread.
						if (odModel.getNURSE_PHOTOID() != null && odModel.getNURSE_PHOTOID().length()>5) {

							getimage gm = new getimage(odModel.getNURSE_PHOTOID());
							gm.start();
						}
					}
					txtSertype.setText(type);
					txtSertime.setText(odModel.getORDER_DATE());
					txtSeraddress.setText(odModel.getORDER_ADDRESS());
					txtArea.setText(odModel.getORDER_HOUSEAREA() + "m²");

					// 加载语音 播放
					if (odModel.getORDER_OTHER_NEED().length() == 0
							&& (odModel.getORDER_SAY().length() == 0 || odModel
									.getORDER_SAY().equals("null"))) {

						rlVoice.setVisibility(View.GONE);
						viewVoice.setVisibility(View.GONE);

					} else {
						txtReplenish.setText(odModel.getORDER_OTHER_NEED());
						if (odModel.getORDER_SAY().length() > 0
								&& !odModel.getORDER_SAY().equals("null")) {
							// The download reports back as tag_down, which becomes handler case 3
							// carrying the local path, or null on failure.
							tm.startDlThread(odModel.getORDER_SAY(), Environment
									.getExternalStorageDirectory()
									+ "/Ayi51/voiceRecord/", RECORD_FILENAME);
						}

					}

					// 收藏
					if (odModel.getIscolect().equals("0")) {

						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_store_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnCollect.setCompoundDrawables(null, drawable, null,
								null);
						btnCollect.setText("收藏");

					} else {

						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_store_selected);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnCollect.setCompoundDrawables(null, drawable, null,
								null);
						btnCollect.setText("已收藏");

					}

					// 推送
					if (odModel.getORDER_PUSH().equals("0")) {

						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_share_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnSendpass.setCompoundDrawables(null, drawable, null,
								null);
						btnSendpass.setText("推送");

					} else {

						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_share_selected);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnSendpass.setCompoundDrawables(null, drawable, null,
								null);
						btnSendpass.setText("已推送");

					}

					txtIdcode.setText(odModel.getORDER_ID());
					txtCodetime.setText(odModel.getORDER_ORDERTIME());

				}

				break;
			case 3:

				// 语音下载
				String path = (String) msg.obj;
				// On a null path only a toast appears and llVoice stays without a play listener.
				if (path == null) {
					Toast.makeText(OrderDetail2Activity.this, "声音文件下载失败", 5000)
							.show();

				} else {

					// The duration label uses getSayLength, not the downloaded file, followed by a
					// seconds mark.
					txtVoiceadd.setText(odModel.getSayLength() + "″");

					llVoice.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							// One tap starts playback and the next tap stops it, switched by
							// playState.
							if (!playState) {
								LocalLog.e("MainActivity", "click");
								try {

									mAudioPlayer = new AudioPlayer();
									mAudioPlayer.mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer mp) {
													// The completion callback resets the icon and flag
													// only if playback was not already stopped by a tap,
													// and releases the finished player.
													if (playState == true) {

														if (anim != null) {
															anim.stop();
															ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
															
														}
														playState = false;
													}
													mp.release();
												}
											});

									// playState and the animation are set only after playUrl
									// returns, so if it throws, the flag stays false and the icon
									// is unchanged.
									mAudioPlayer.playUrl(path);
									playState = true;
									ivVoice.setBackgroundResource(R.drawable.voice_play1);
									// The cast requires voice_play1 to be an animation drawable;
									// the animation runs until completion or a stop tap.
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
								// A manual stop also stops anim and resets the icon, as completion
								// does.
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

				// 获取客户user_id数据失败
				hidePrompt();
				// Error text from the failed user-info lookup; the user stays on this screen.
				String fault = (String) msg.obj;
				Toast.makeText(OrderDetail2Activity.this, fault, 5000)
						.show();

				break;
			case 5:

				// 获取客户user_id数据成功
				hidePrompt();
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				// A null or empty list is reported as a network problem and no chat opens.
				if (uilist == null || uilist.isEmpty()) {

					Toast.makeText(OrderDetail2Activity.this, "网络异常", 5000)
							.show();

				} else {

					// 聊天
					Intent intent = new Intent(OrderDetail2Activity.this,
							ChatActivity.class);
					// Only the first entry of the list is used.
					// userPhone also gets the user id.
					intent.putExtra("userId", uilist.get(0).getUser_id());
					intent.putExtra("userNick",
							uilist.get(0).getUser_name());
					intent.putExtra("userPic", uilist.get(0).getImage());
					intent.putExtra("userPhone", uilist.get(0)
							.getUser_id());

					// userFlag is "2" only for object type "2"; any other value, null included,
					// gives "1".
					if (odModel.getORDER_OBJTYPR() != null
							&& odModel.getORDER_OBJTYPR().equals("2")) {

						intent.putExtra("userFlag", "2");
					} else {
						intent.putExtra("userFlag", "1");

					}

					intent.putExtra("userFrom",
							uilist.get(0).getCompNiceName());
					intent.putExtra("userRemark", uilist.get(0)
							.getUserRemark());
					startActivityForResult(intent, 1);

				}

				break;

			case 8:

				// Bitmap fetched by getimage; it is rounded to match the placeholder set in
				// onInitialization.
				Bitmap bmp = (Bitmap) msg.obj;
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bmp));

				break;

			case 9:

				// 图片获取失败
				Toast.makeText(OrderDetail2Activity.this, "图片获取数据失败", 5000)
						.show();

				break;

			case 10:

				// 收藏或取消收藏失败
				String messageerror = (String) msg.obj;
				Toast.makeText(OrderDetail2Activity.this, messageerror,
						5000).show();

				break;

			case 11:

				// 收藏成功
				String messageco = (String) msg.obj;
				if (messageco == null) {

					Toast.makeText(OrderDetail2Activity.this, "网络异常", 5000)
							.show();

				} else {

					// The local flag is updated so that the next collect tap sends an uncollect
					// request without reloading the detail.
					odModel.setIscolect("1");
					Toast.makeText(OrderDetail2Activity.this, messageco, 5000)
							.show();

					// 按钮变换
					Drawable drawable = getResources().getDrawable(
							R.drawable.ic_store_selected);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnCollect.setCompoundDrawables(null, drawable, null, null);
					btnCollect.setText("已收藏");

				}

				break;

			case 12:

				// 取消收藏成功
				String messagedeco = (String) msg.obj;
				if (messagedeco == null) {

					Toast.makeText(OrderDetail2Activity.this, "网络异常", 5000)
							.show();

				} else {

					// Reset to "0" so the next tap sends a collect request again.
					odModel.setIscolect("0");
					Toast.makeText(OrderDetail2Activity.this, messagedeco,
							5000).show();

					// 按钮变换
					Drawable drawable = getResources().getDrawable(
							R.drawable.ic_store_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnCollect.setCompoundDrawables(null, drawable, null, null);
					btnCollect.setText("收藏");

				}

				break;
			case 13:

				// Platform push failed; the screen stays open so the user can try again.
				String messagedef = (String) msg.obj;
				Toast.makeText(OrderDetail2Activity.this, messagedef,
						5000).show();

				break;

			case 16:

				String messagesend = (String) msg.obj;
				if (messagesend == null) {

					Toast.makeText(OrderDetail2Activity.this, "网络异常",
							5000).show();

				} else {

					Toast.makeText(OrderDetail2Activity.this, messagesend,
							5000).show();

					// 推送成功后关闭页面
					finish();

				}

				break;

			}

		}
	};

	/**
	 * Wraps a code and payload into a Message for mHandler; safe to call from the manager threads
	 * because the handler dispatches on the main thread.
	 */
	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object data) {

		if (tag.equals("tag_orderdetailfault")) {

			sendMsg(1, data);

		}

		if (tag.equals("tag_orderdetail")) {

			sendMsg(2, data);

		}

		if (tag.equals("tag_down")) {

			sendMsg(3, data);

		}

		if (tag.equals("tag_userinformationlistfualt")) {

			sendMsg(4, data);

		}

		if (tag.equals("tag_userinformationlist")) {

			sendMsg(5, data);

		}

		// 收藏经纪人
		if (tag.equals("tag_usercollectaddfault")) {

			sendMsg(10, data);

		}

		if (tag.equals("tag_usercollectadd")) {

			sendMsg(11, data);

		}

		// 取消收藏经纪人
		if (tag.equals("tag_usercollectdeletefault")) {

			sendMsg(10, data);

		}

		if (tag.equals("tag_usercollectdelete")) {

			sendMsg(12, data);

		}

		// 推送收藏平台

		if (tag.equals("tag_pushcollectbrokerfault")) {

			sendMsg(13, data);

		}

		if (tag.equals("tag_pushcollectbroker")) {

			sendMsg(16, data);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 当返回时为成功时
		if (resultCode == 1) {

			// 已推送
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_share_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSendpass.setCompoundDrawables(null, drawable, null, null);
			btnSendpass.setText("已推送");
			odModel.setORDER_PUSH("1");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取阿姨照片线程
	class getimage extends Thread {

		private String image;

		public getimage(String image) {
			this.image = image;
		}

		@Override
		public void run() {

			// 得到服务器返回值
			try {

				// The photo id is appended to a fixed server base path to form the request URL.
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
								+ image);

				if (bitmap != null) {
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 8;
					mHandler.sendMessage(msg);
				} else {
					LocalLog.e("OrderDetail2Activity", "Debug--->bitmapnull");
				}

			} catch (Exception e) {
				LocalLog.e("OrderDetail2Activity", "Debug---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}

		}

	}
	

}

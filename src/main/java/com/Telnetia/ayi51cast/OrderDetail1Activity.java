/*
 * Shows one order's details, fetched from the server by order id, and lets the user act on it:
 * call a service line, push the order, collect or uncollect it, pay, chat with the worker, or open
 * the nurse screen. onCreate reads ORDER_ID and type from the intent extras, binds the views and
 * listeners, picks which rows to show from type, and starts the detail request. Results come back
 * through onDataEnd, which maps each result tag to a message code and posts it to mHandler, so
 * every view update happens in handleMessage. The model stored by code 2 in odModel is read by
 * later clicks, by voice playback and by onActivityResult, so those paths need the detail to have
 * arrived first.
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
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 订单详情 */
public class OrderDetail1Activity extends FoundationActivity implements
		ThreadManage.DataListener
{
	/**
	 * Log tag used by the image-loading thread.
	 */
	private static final String TAG = "OrderDetail1Activity";
	private TextView txtNumcode, txtIdcode, txtCodetime, txtCancel, txtCall,
			txtSendAll, txtSendpoint;
	private Button btnSendpass, btnCollect, btnPayfor, btnChat;
	private View viewSend, viewBg, viewNurse, viewVoice;
	private LinearLayout llSendmanager, llDialogTip, llHearttm, llIshome,
			llManorwoman, llTakecareself, llVoice;
	private RelativeLayout rlNurse, rlVoice;
	private TextView txtSerayi, txtSertype, txtSertime, txtSeraddress,
			txtHeartm, txtIshome, txtManorwoman, txtTakecareself, txtVoiceadd,
			txtReplenish, txtGuestmessage;
	/**
	 * type is the service type string from the extras; it selects the layout variant, fills
	 * txtSertype and is passed to SendPayActivity as NURSETYPE. ORDER_ID identifies the order in
	 * every request and child screen.
	 */
	private String type = "", ORDER_ID = "";
	/**
	 * True while a voice note plays; it decides whether a tap on llVoice starts or stops playback,
	 * and whether onDestroy must stop the player.
	 */
	private boolean playState = false;
	/**
	 * Null until handleMessage code 2 stores the server result.
	 */
	private OrderDetailModel odModel;
	private ImageView ivShow, ivVoice, ivChat;
	/** 个人专区操作管理 */
	private PersonZoneAboutManager pztm;
	/**
	 * Runs the detail fetch, the push-to-all request and the voice download for this screen.
	 */
	private AnswerBillAboutManager tm;
	/**
	 * Frame animation taken from ivVoice's background while a voice note plays.
	 */
	private AnimationDrawable anim;
	private AudioPlayer mAudioPlayer;
	/**
	 * Name given to the downloaded voice note inside the Ayi51/voiceRecord folder on external
	 * storage.
	 */
	private static final String RECORD_FILENAME = "recorddown.amr";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		ORDER_ID = extras.getString("ORDER_ID");
        type = extras.getString("type");
		// Must run before the changelayout calls below, because they use the row fields that
		// findViews assigns.
		onInitialization();
		showBack();
		// The "type" extra must be present. "月嫂" or "育婴师" shows the price and home rows, "长期钟点工"
		// shows only the home row, "护理工人" shows all four rows, and any other value shows only the
		// price row.
		if (type.equals("月嫂")||type.equals("育婴师"))
		{
			changelayout1();
		} else if(type.equals("长期钟点工"))
		{
			changelayout2();
		}else if(type.equals("护理工人"))
		{
			changelayout3();
		}else
		{
			changelayout4();
		}

		getTxttitle().setText("详情");
		showPrompt("获取数据中...");
		// The prompt shown above is hidden in handleMessage, which gets this request's outcome as
		// code 1 (fault) or 2 (detail) once onDataEnd maps its tag.
		tm.startOdeThread(SharedPreVlaue.readUserid(OrderDetail1Activity.this),
				ORDER_ID);
	}
	/**布局改变*/
	private void changelayout1()
	{
		// Price and home rows visible; gender and self-care rows hidden.
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}
	/**布局改变*/
	private void changelayout2()
	{
		// Only the home row stays visible.
		llHearttm.setVisibility(View.GONE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}
	/**布局改变*/
	private void changelayout3()
	{
		// All four optional rows visible.
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.VISIBLE);
		llTakecareself.setVisibility(View.VISIBLE);
	}
	/**布局改变*/
	private void changelayout4()
	{
		// Only the price row stays visible.
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.GONE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}
	/**布局文件找出*/
	private void findViews()
	{
		// Both managers are created here, before onCreate or any click uses them, and each is
		// given this activity.
		pztm = new PersonZoneAboutManager(this);
		tm = new AnswerBillAboutManager(this);
		txtGuestmessage = (TextView) findViewById(R.id.txtGuestmessage);
		ivChat = (ImageView) findViewById(R.id.ivChat);

		rlNurse = (RelativeLayout) findViewById(R.id.rlNurse);
		viewNurse = findViewById(R.id.viewNurse);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtSerayi = (TextView) findViewById(R.id.txtSerayi);

		txtSertype = (TextView) findViewById(R.id.txtSertype);
		txtSertime = (TextView) findViewById(R.id.txtSertime);
		txtSeraddress = (TextView) findViewById(R.id.txtSeraddress);

		llHearttm = (LinearLayout) findViewById(R.id.llHearttm);
		txtHeartm = (TextView) findViewById(R.id.txtHeartm);

		llIshome = (LinearLayout) findViewById(R.id.llIshome);
		txtIshome = (TextView) findViewById(R.id.txtIshome);

		txtManorwoman = (TextView) findViewById(R.id.txtManorwoman);
		llManorwoman = (LinearLayout) findViewById(R.id.llManorwoman);
		llTakecareself = (LinearLayout) findViewById(R.id.llTakecareself);
		txtTakecareself = (TextView) findViewById(R.id.txtTakecareself);

		rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
		viewVoice = findViewById(R.id.viewVoice);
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

		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);

		llSendmanager = (LinearLayout) findViewById(R.id.llSendmanager);
		txtSendAll = (TextView) findViewById(R.id.txtSendAll);
		txtSendpoint = (TextView) findViewById(R.id.txtSendpoint);
	}

	/** 点击事件 */
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent, intentcall,pointIntent;
			// btnChat and ivChat share one branch; ids not listed fall through and do nothing.
			switch (v.getId())
			{
			// Opens the call dialog above the dimming viewBg layer.
			case R.id.txtNumcode:
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			// The dialog is closed first, then a CALL intent dials the fixed number.
			case R.id.txtCall:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				intentcall = new Intent("android.intent.action.CALL",
						Uri.parse("tel:4000000000"));
				startActivity(intentcall);
				break;
			// The send menu opens only while ORDER_PUSH is "0". Once onActivityResult sets it to
			// "1", further taps do nothing.
			case R.id.btnSendpass:
				if(odModel.getORDER_PUSH().equals("0"))
				{
				viewBg.setVisibility(View.VISIBLE);
				llSendmanager.setVisibility(View.VISIBLE);
				}
				break;
			// Pushes to everyone; the result returns as code 13 (fault) or 16, and code 16 closes
			// this screen.
			case R.id.txtSendAll:
				llSendmanager.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				showPrompt("提交数据中...");
				tm.startPcThread(
						SharedPreVlaue.readUserid(OrderDetail1Activity.this),
						ORDER_ID);
				break;
			// Lets the user pick recipients in MyConllectManager under request code 101;
			// onActivityResult marks the order as pushed when that screen returns result code 1.
			case R.id.txtSendpoint:
				llSendmanager.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
					 pointIntent = new Intent(OrderDetail1Activity.this,
						 MyConllectManager.class);
				pointIntent.putExtra("ORDER_AGREE_INTRODUCE", "send");
				pointIntent.putExtra("ORDER_ID", ORDER_ID);
				startActivityForResult(pointIntent, 101);
				break;
			// Iscolect "0" means not yet collected, so an add request is sent; any other value
			// sends a delete request. Success arrives as code 11 or 12 and failure of either as
			// code 10, and each success flips Iscolect so the next tap does the opposite.
			case R.id.btnCollect:
				if(odModel.getIscolect().equals("0"))
				{
					showPrompt("提交数据中...");
					pztm.startUcaThread(SharedPreVlaue
							.readUserid(OrderDetail1Activity.this), "2", "3",
							ORDER_ID);
				}else
				{
					showPrompt("提交数据中...");
					pztm.startUcdThread(SharedPreVlaue
							.readUserid(OrderDetail1Activity.this),
							SharedPreVlaue
							.readUserid(OrderDetail1Activity.this), "", "",
							ORDER_ID);
				}
				break;
			// When ORDER_OBJTYPR is "1" the pay screen gets EMP_TRUENAME; otherwise it gets the
			// order employee name plus the company. The nurse extras are always sent empty.
			case R.id.btnPayfor:
				intent = new Intent(OrderDetail1Activity.this,
						SendPayActivity.class);
				intent.putExtra("type", odModel.getORDER_OBJTYPR());
				intent.putExtra("order", odModel.getORDER_ID());
				if (odModel.getORDER_OBJTYPR().equals("1"))
				{
					intent.putExtra("EMPID", odModel.getEMPID());
					intent.putExtra("EMP_TRUENAME", odModel.getEMP_TRUENAME());
				} else
				{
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
			// Requests the worker's user info for EMPID; code 5 opens the chat screen with it, and
			// code 4 reports a failure.
			case R.id.btnChat:
			case R.id.ivChat:
				showPrompt("构建聊天网络中...");
				if (odModel.getORDER_OBJTYPR().equals("1"))
					pztm.startUifThread(odModel.getEMPID(), SharedPreVlaue
							.readUserid(OrderDetail1Activity.this));
				else
					pztm.startUifThread(odModel.getEMPID(), SharedPreVlaue
							.readUserid(OrderDetail1Activity.this));
				break;
			// Opens the nurse screen with type "12" under request code 2.
			case R.id.rlNurse:
				Intent intentNurse = new Intent(OrderDetail1Activity.this,
						NurseManageActivity.class);
				intentNurse.putExtra("type", "12");
				intentNurse.putExtra("ORDER_ID", ORDER_ID);
				startActivityForResult(intentNurse, 2);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the overlay is on screen, Back closes all overlay panels and returns false without
		// calling super, so the activity stays open. isShown is true only if viewBg and all its
		// ancestors are visible.
		if (keyCode == KeyEvent.KEYCODE_BACK && viewBg.isShown())
		{
			viewBg.setVisibility(View.GONE);
			llSendmanager.setVisibility(View.GONE);
			llDialogTip.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics page
		// session pairs up.
		MobclickAgent.onPageStart("订单详情种类1");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("订单详情种类1");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// A voice note still playing is stopped and its player released.
		if (playState)
			mAudioPlayer.stop();
		super.onDestroy();
	}

	private void setOnListener()
	{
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
		// A touch on the dimmed layer closes both panels and returns true, consuming the touch so
		// it does not reach the views underneath.
		viewBg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				llSendmanager.setVisibility(View.GONE);
				return true;
			}
		});
		// A rounded default avatar is shown until code 8 replaces it with the nurse photo.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cicle_icshow);
		bitmap = ToolHelper.toRoundBitmap(bitmap);
		ivShow.setImageBitmap(bitmap);
	}

	private void onInitialization()
	{
		findViews();
		setOnListener();
		// The push button stays hidden until the detail arrives; code 2 shows it only when
		// ORDER_OBJTYPR is "1".
		btnSendpass.setVisibility(View.GONE);
		viewSend.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(Activity activity)
	{
		// Hook from the base activity that supplies this screen's layout; the call with an int id
		// is the platform's own setContentView.
		super.setContentView(R.layout.activity_orderdetail1);
	}

	private void sendMsg(int flag, Object objects)
	{
		// mHandler was created with no Looper argument while the activity was being built, so it
		// is bound to the main thread, and handleMessage can update views whichever thread calls
		// sendMsg.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects)
	{
		// Each tag matches at most one branch. Both collect-add and collect-delete faults share
		// code 10, and codes 8 and 9 never come from here, only from the getimage thread.
		if (tag.equals("tag_orderdetailfault"))
			sendMsg(1, objects);
		if (tag.equals("tag_orderdetail"))
			sendMsg(2, objects);
		if (tag.equals("tag_down"))
			sendMsg(3, objects);
		if (tag.equals("tag_userinformationlistfualt"))
			sendMsg(4, objects);
		if (tag.equals("tag_userinformationlist"))
			sendMsg(5, objects);
		if (tag.equals("tag_usercollectaddfault"))
			sendMsg(10, objects);
		if (tag.equals("tag_usercollectadd"))
			sendMsg(11, objects);
		if (tag.equals("tag_usercollectdeletefault"))
			sendMsg(10, objects);
		if (tag.equals("tag_usercollectdelete"))
			sendMsg(12, objects);
		if (tag.equals("tag_pushcollectbrokerfault"))
			sendMsg(13, objects);
		if (tag.equals("tag_pushcollectbroker"))
			sendMsg(16, objects);
	}

	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs for every code, including 8 and 9, which never showed a prompt.
			hidePrompt();
			switch (msg.what)
			{
			// A failed detail request shows the server text and closes the screen.
			case 1:
				String detailFault = (String) msg.obj;
				Toast.makeText(OrderDetail1Activity.this, detailFault,
						5000).show();
				OrderDetail1Activity.this.finish();
				break;
			// A null model is treated as a network error and the screen closes, so odModel is
			// non-null whenever the branches below run.
			case 2:
				odModel = (OrderDetailModel) msg.obj;
				if (odModel == null)
				{
					Toast.makeText(OrderDetail1Activity.this, "网络异常",
							5000).show();
					OrderDetail1Activity.this.finish();
				} else
				{
					// Type "1" shows the push button and the employee name. Any other value hides
					// push and shows the order employee name and company on two lines.
					if (odModel.getORDER_OBJTYPR().equals("1"))
					{
						btnSendpass.setVisibility(View.VISIBLE);
						viewSend.setVisibility(View.VISIBLE);
						txtGuestmessage.setText(odModel.getEMP_TRUENAME());
					}
					else
					{
						btnSendpass.setVisibility(View.GONE);
						viewSend.setVisibility(View.GONE);
						txtGuestmessage.setText(odModel.getOrderEmpName()
								+ "\n" + odModel.getOrder_comp_name());
					}

					// A nurse name that is null, empty or the literal "null" hides the nurse row.
					// The photo is fetched only when its id is longer than 5 characters; for
					// example "ab.jpg" (6) is fetched, "" is not.
					if (odModel.getNURSE_TRUENAME() == null
							|| odModel.getNURSE_TRUENAME().length() == 0
							|| odModel.getNURSE_TRUENAME().equals("null"))
					{
						rlNurse.setVisibility(View.GONE);
						viewNurse.setVisibility(View.GONE);
					} else
					{
						txtSerayi.setText(odModel.getNURSE_TRUENAME());
						if (odModel.getNURSE_PHOTOID() != null
								&& odModel.getNURSE_PHOTOID().length() > 5)
						{
							getimage gm = new getimage(
									odModel.getNURSE_PHOTOID());
							gm.start();
						}
					}
					txtSertype.setText(type);
					txtSertime.setText(odModel.getORDER_DATE());
					txtSeraddress.setText(odModel.getORDER_ADDRESS());
					txtHeartm.setText(StaticMessage.getMoneyvlaue(odModel
							.getORDER_PRICE()));
					// This only ever hides the price row, overriding the layout chosen in
					// onCreate; it never shows it again.
					if (odModel.getORDER_PRICE() == null
							|| odModel.getORDER_PRICE().length() == 0)
						llHearttm.setVisibility(View.GONE);
					txtIshome.setText(StaticMessage.isHomevalue(odModel
							.getORDER_WORKFLAG()));
					// "1" shows 男; any other value, null included, shows 女.
					if (odModel.getORDER_NURSE_TYPE() != null
							&& odModel.getORDER_NURSE_TYPE().equals("1"))
						txtManorwoman.setText("男");
					else
						txtManorwoman.setText("女");
					txtTakecareself.setText(StaticMessage.takeCarevalue(odModel
							.getORDER_ONESELF_TYPE()));

					// The voice section is hidden only when there are no extra needs and ORDER_SAY
					// is empty or the literal "null". Otherwise the extra needs are shown, and the
					// voice file is downloaded only if ORDER_SAY holds a real value; its local
					// path comes back as code 3.
					if (odModel.getORDER_OTHER_NEED().length() == 0
							&& (odModel.getORDER_SAY().length() == 0 || odModel
							.getORDER_SAY().equals("null")))
					{
						rlVoice.setVisibility(View.GONE);
						viewVoice.setVisibility(View.GONE);
					} else
					{
						txtReplenish.setText(odModel.getORDER_OTHER_NEED());
						if (odModel.getORDER_SAY().length() > 0
								&& !odModel.getORDER_SAY().equals("null"))
						{
							tm.startDlThread(
									odModel.getORDER_SAY(),
									Environment.getExternalStorageDirectory()
											+ "/Ayi51/voiceRecord/", RECORD_FILENAME);
						}
					}
					
					Drawable drawable;
					// setCompoundDrawables draws using the drawable's own bounds, so setBounds to
					// its minimum size is required or the icon has zero size.
					if (odModel.getIscolect().equals("0"))
					{
						drawable = getResources()	
								.getDrawable(R.drawable.ic_store_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnCollect.setCompoundDrawables(null, drawable,
								null, null);
						btnCollect.setText("收藏");
					} else
					{
						drawable = getResources().getDrawable(
								R.drawable.ic_store_selected);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnCollect.setCompoundDrawables(null, drawable, null,
								null);
						btnCollect.setText("已收藏");
					}
					
					// The push button shows the same two states as the collect button, keyed on
					// ORDER_PUSH "0".
					if (odModel.getORDER_PUSH().equals("0"))
					{
						drawable = getResources().getDrawable(
								R.drawable.icon_share_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						btnSendpass.setCompoundDrawables(null, drawable, null,
								null);
						btnSendpass.setText("推送");
					} else
					{
						drawable = getResources().getDrawable(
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
				// A null path means the download failed. Otherwise the duration is shown and
				// llVoice gets its play/stop handler.
				final String voicePath = (String) msg.obj;
				if (voicePath == null)
				{
					Toast.makeText(OrderDetail1Activity.this, "声音文件下载失败",
							5000).show();
				} else
				{
					txtVoiceadd.setText(odModel.getSayLength() + "″");
					llVoice.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							// Each start builds a new AudioPlayer. Its completion listener stops
							// the animation, restores the idle icon, clears playState and releases
							// the MediaPlayer.
							if (!playState)
							{
								LocalLog.e("MainActivity", "click");
								try
								{
									mAudioPlayer =new AudioPlayer();
									mAudioPlayer.mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
											{
												@Override
												public void onCompletion(
														MediaPlayer mp)
												{
													if (playState)
													{
														if (anim != null)
														{
															anim.stop();
															ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
														}
														playState = false;
													}
													mp.release();
												}
											});
									mAudioPlayer.playUrl(voicePath);
									// Set only after playUrl returns, so if it throws, the catch
									// blocks leave playState false and the next tap tries again.
									playState = true;
									ivVoice.setBackgroundResource(R.drawable.voice_play1);
									// voice_play1 must be an animation-list drawable, because the
									// background is cast to AnimationDrawable here.
									anim = (AnimationDrawable) ivVoice
											.getBackground();
									anim.start();
								} catch (IllegalArgumentException e)
								{
									e.printStackTrace();
								} catch (IllegalStateException e)
								{
									e.printStackTrace();
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							} else
							{
								// A second tap while playing stops the player, clears the state
								// and resets the icon.
								mAudioPlayer.stop();
								playState = false;
								anim.stop();
								ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
							}
						}
					});
				}
				break;
			// A failed user-info lookup shows the server text and keeps the screen open.
			case 4:
				OrderDetail1Activity.this.hidePrompt();
				String fault = (String) msg.obj;
				Toast.makeText(OrderDetail1Activity.this, fault,
						5000).show();
				break;
			case 5:
				OrderDetail1Activity.this.hidePrompt();
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				// An empty or null list counts as a network error. Otherwise only the first entry
				// is used, and its user id also fills userPhone.
				if (uilist == null || uilist.isEmpty())
				{
					Toast.makeText(OrderDetail1Activity.this, "网络异常",
							5000).show();
					break;
				} else
				{
					Intent intent = new Intent(OrderDetail1Activity.this,
							ChatActivity.class);
					intent.putExtra("userId", uilist.get(0).getUser_id());
					intent.putExtra("userNick", uilist.get(0).getUser_name());
					intent.putExtra("userPic", uilist.get(0).getImage());
					intent.putExtra("userPhone", uilist.get(0).getUser_id());
					// userFlag is "2" only when ORDER_OBJTYPR is "2"; null or any other value
					// gives "1".
					if (odModel.getORDER_OBJTYPR() != null
							&& odModel.getORDER_OBJTYPR().equals("2"))
						intent.putExtra("userFlag", "2");
					else
						intent.putExtra("userFlag", "1");
					intent.putExtra("userFrom",
							uilist.get(0).getCompNiceName());
					intent.putExtra("userRemark",
							uilist.get(0).getUserRemark());
					startActivityForResult(intent, 1);
				}
				break;
			// Sent only by getimage with a non-null bitmap, which is rounded before display.
			case 8:
				Bitmap bitmap = (Bitmap) msg.obj;
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
				break;
			// Sent only when getimage throws; a null bitmap is only logged and shows nothing.
			case 9:
				Toast.makeText(OrderDetail1Activity.this, "图片获取数据失败",
						5000).show();
				break;
			// Shared failure message for both collect add and collect delete.
			case 10:
				String collectFault = (String) msg.obj;
				Toast.makeText(OrderDetail1Activity.this, collectFault,
						5000).show();
				break;
			// Local state flips to "1" so the next btnCollect tap sends a delete instead of
			// another add.
			case 11:
				String addCollect = (String) msg.obj;
				if (addCollect == null)
				{
					Toast.makeText(OrderDetail1Activity.this, "网络异常",
							5000).show();
					break;
				} else
				{
					odModel.setIscolect("1");
					Toast.makeText(OrderDetail1Activity.this, addCollect,
							5000).show();
					Drawable drawable = getResources().getDrawable(
							R.drawable.ic_store_selected);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnCollect.setCompoundDrawables(null, drawable, null, null);
					btnCollect.setText("已收藏");
					break;
				}
			// Mirrors code 11: Iscolect goes back to "0" so the next tap adds again.
			case 12:
				String deleteCollect = (String) msg.obj;
				if (deleteCollect == null)
				{
					Toast.makeText(OrderDetail1Activity.this, "网络异常",
							5000).show();
					break;
				} else
				{
					odModel.setIscolect("0");
					Toast.makeText(OrderDetail1Activity.this, deleteCollect,
							5000).show();
					Drawable drawable = getResources().getDrawable(
							R.drawable.ic_store_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnCollect.setCompoundDrawables(null, drawable, null, null);
					btnCollect.setText("收藏");
					break;
				}
			case 13:
				String pushFault = (String) msg.obj;
				Toast.makeText(OrderDetail1Activity.this, pushFault,
						5000).show();
				break;
			// A successful push-to-all shows the server text and closes the screen.
			case 16:
				String pushResult = (String) msg.obj;
				if (pushResult == null)
				{
					Toast.makeText(OrderDetail1Activity.this, "网络异常",
							5000).show();
					break;
				} else
				{
					Toast.makeText(OrderDetail1Activity.this, pushResult,
							5000).show();
					OrderDetail1Activity.this.finish();
					break;
				}
			}
		}
	};

	/**
	 * Downloads the nurse photo from a fixed server path joined with the photo id. It posts code 8
	 * with the bitmap, code 9 on an exception, and only logs when the bitmap is null.
	 */
	class getimage extends Thread
	{
		private String image;

		public getimage(String image)
		{
			this.image = image;
		}

		@Override
		public void run()
		{
			try
			{
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + image);
				if (bitmap != null)
				{
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else
				{
					LocalLog.e(TAG, "Trace--->bitmapnull");
				}
			} catch (Exception e)
			{
				LocalLog.e(TAG, "Trace---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The switch is on resultCode, not requestCode, so any child screen returning result code
		// 1 marks the order as pushed. odModel must already be loaded.
		switch (resultCode)
		{
		case 1:
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_share_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSendpass.setCompoundDrawables(null, drawable, null, null);
			btnSendpass.setText("已推送");
			odModel.setORDER_PUSH("1");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows the details of one order and lets the user change its nurse and service dates and submit
 * them, end the order, forward a payment request, open a chat, call the hotline and play the
 * order's voice note. onCreate reads the type and order number from the intent, builds the views,
 * picks which requirement rows show by type, and requests the details through tm. Worker results
 * arrive in onDataEnd, are turned from tags into message codes, and are posted to mHandler, which
 * fills the views on the UI thread and may start follow-up work such as the voice download or the
 * photo thread. odModel, set by message 2, is read by most later actions. NURSE_NO and the two
 * date texts form the submit payload.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderDetailModel;
import com.Telnetia.ayi51cast.model.PaylistModel;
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

import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: OverOrderDetailActivity
 * @Description: 已完成订单详情
 */
public class OverOrderDetailActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "OverOrderDetailActivity";
	/**
	 * The downloaded voice note is saved under this fixed name in the voiceRecord folder on
	 * external storage.
	 */
	private static final String RECORD_FILENAME = "recorddown.amr";
	/**
	 * Dialog ids passed to showDialog; onCreateDialog maps each one to the picker that writes the
	 * start or end field.
	 */
	private static final int DATE_DIALOG_IDSTART = 1;
	private static final int DATE_DIALOG_IDEND = 2;
	private AudioPlayer mAudioPlayer;
	/**
	 * Shared by both pickers: setDateTime seeds them with today before a picker opens, and each
	 * listener overwrites them with the picked date before formatting. mMonth is zero-based, as in
	 * Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Worker for the detail, edit, close and voice-download requests, constructed with this
	 * activity as its listener.
	 */
	private AnswerBillAboutManager tm;
	private PersonZoneAboutManager pztm;
	/**
	 * Service type code from the intent; onCreate uses it only to choose which requirement rows
	 * show.
	 */
	private String nurse_type = "";
	private String order_id = "";
	private TextView txtGuestmessage;// 客户信息
	private ImageView ivChat;
	private ImageView ivShow;// 阿姨头像
	private TextView txtSerayi;
	private TextView txtAddnurse;
	private RelativeLayout rlTimestart;
	private TextView txtTimeastart;// 服务开始时间
	private RelativeLayout rlTimeend;
	private TextView txtTimeaend;// 服务结束时间
	private TextView txtOrderstatus;// 订單狀態
	private RelativeLayout rlPayfor;
	private LinearLayout llPaylist;
	private LinearLayout llMorepay;
	private TextView txtMoretext;
	private ImageView ivMoreshow;
	private TextView txtSertype;
	private TextView txtSertime;
	private TextView txtSeraddress;
	private LinearLayout llHintlayoutnedd;
	private LinearLayout llArea;
	private TextView txtArea;
	private LinearLayout llHearttm;
	private TextView txtHeartm;
	private LinearLayout llIshome;
	private TextView txtIshome;
	private LinearLayout llManorwoman;// 家政阿姨性别
	private TextView txtManorwoman;
	private LinearLayout llTakecareself;
	private TextView txtTakecareself;
	private RelativeLayout rlVoice;
	private View viewVoice;
	private LinearLayout llVoice;
	private ImageView ivVoice;
	private TextView txtVoiceadd;// 语音条目时间
	private TextView txtReplenish;// 其他需求
	private LinearLayout llMoreneed;// 隐藏需求的布局
	private TextView txtMoreneedtext;
	private ImageView ivMoreneedshow;
	private TextView txtNumcode;// 联系电话
	private TextView txtIdcode;// 订单编号
	private TextView txtCodetime;// 生成订单时间
	private RelativeLayout rlButtom;// 底部按钮
	private TextView txtEndorder;// 结束订单
	private TextView txtPay;// 转交付款请求

	private View viewBg;
	private LinearLayout llDialogTip;
	private TextView txtTips;
	private TextView txtCancel;
	private TextView txtCall;
	/**
	 * Set by the play click, cleared by the completion callback or a second click, and read by
	 * onDestroy.
	 */
	private boolean playState = false;// 播放状态标志
	private AnimationDrawable anim;// 播放语音用到

	private PopupWindow window;

	/**
	 * Last payment list delivered by message 3; addPaylist reads row content from this field.
	 */
	private List<PaylistModel> list;
	/**
	 * Null until message 2 delivers the order; the click handlers, submit, and messages 4 and 6
	 * all read it.
	 */
	private OrderDetailModel odModel;
	/**
	 * Seeded from the order by message 2 and replaced by a pick in onActivityResult; submit sends
	 * whatever it holds.
	 */
	private String NURSE_NO;// 更改阿姨时使用

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// type must be non-null because it is compared with equals below; no is the order number
		// the detail request uses.
		nurse_type = getIntent().getExtras().getString("type");
		order_id = getIntent().getExtras().getString("no");

		getTxttitle().setText("订单详情");
		showBack();
		// Views must be looked up and tm created before the layout switch and the detail request
		// use them.
		onInitialization();
		// Codes 5 and 1 show llArea only; 7 and 6 show llHearttm and llIshome; 2 shows llIshome
		// only; 4 shows llHearttm, llIshome, llManorwoman and llTakecareself; any other code shows
		// llHearttm only.
		if (nurse_type.equals("5") || nurse_type.equals("1")) {
			changelayout0();
		} else if (nurse_type.equals("7") || nurse_type.equals("6")) {
			changelayout1();
		} else if (nurse_type.equals("2")) {
			changelayout2();
		} else if (nurse_type.equals("4")) {
			changelayout3();
		} else {
			changelayout4();
		}
		getRightword().setVisibility(View.VISIBLE);
		getRightword().setText("提交");
		getRightword().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPrompt("提交数据中...");
				// Sends the nurse number and the start and end texts exactly as displayed, so
				// picked dates take effect only when submitted here. odModel must already be
				// loaded. The edit tags come back as message 7, or as 5 on failure.
				tm.startOeTHread(SharedPreVlaue.readUserid(OverOrderDetailActivity.this), odModel.getORDER_ID(), NURSE_NO, txtTimeastart.getText().toString(), txtTimeaend.getText().toString());
			}
		});

		showPrompt("获取数据中...");
		// The detail request; its tags reach mHandler as messages 1, 2 and 3.
		tm.startOdeThread(SharedPreVlaue.readUserid(this), order_id);
	}

	private void changelayout0() {
		llArea.setVisibility(View.VISIBLE);
		llHearttm.setVisibility(View.GONE);
		llIshome.setVisibility(View.GONE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}

	private void changelayout1() {
		llArea.setVisibility(View.GONE);
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}

	private void changelayout2() {
		llArea.setVisibility(View.GONE);
		llHearttm.setVisibility(View.GONE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}

	private void changelayout3() {
		llArea.setVisibility(View.GONE);
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.VISIBLE);
		llManorwoman.setVisibility(View.VISIBLE);
		llTakecareself.setVisibility(View.VISIBLE);
	}

	private void changelayout4() {
		llArea.setVisibility(View.GONE);
		llHearttm.setVisibility(View.VISIBLE);
		llIshome.setVisibility(View.GONE);
		llManorwoman.setVisibility(View.GONE);
		llTakecareself.setVisibility(View.GONE);
	}

	// ////////////////////////////////////////////////

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page and session timing that onPause ends under the same page name.
		MobclickAgent.onPageStart("已完成的订单详情"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已完成的订单详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A voice note still playing is stopped and its player released.
		if (playState) {
			// mAudioPlayer exists whenever playState is true, because the play click creates the
			// player before setting the flag.
			mAudioPlayer.stop();
		}
		super.onDestroy();
	}

	// ///////////////////////////////////////////////
	private void findViews() {
		// Both workers are created here, before any request, with this activity as their listener.
		tm = new AnswerBillAboutManager(OverOrderDetailActivity.this);
		pztm = new PersonZoneAboutManager(this);
		txtGuestmessage = (TextView) findViewById(R.id.txtGuestmessage);
		ivChat = (ImageView) findViewById(R.id.ivChat);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtSerayi = (TextView) findViewById(R.id.txtSerayi);
		txtAddnurse = (TextView) findViewById(R.id.txtAddnurse);
		rlTimestart = (RelativeLayout) findViewById(R.id.rlTimestart);
		txtTimeastart = (TextView) findViewById(R.id.txtTimeastart);
		rlTimeend = (RelativeLayout) findViewById(R.id.rlTimeend);
		txtTimeaend = (TextView) findViewById(R.id.txtTimeaend);
		txtOrderstatus = (TextView) findViewById(R.id.txtOrderstatus);
		rlPayfor = (RelativeLayout) findViewById(R.id.rlPayfor);
		llPaylist = (LinearLayout) findViewById(R.id.llPaylist);
		llMorepay = (LinearLayout) findViewById(R.id.llMorepay);
		txtMoretext = (TextView) findViewById(R.id.txtMoretext);
		ivMoreshow = (ImageView) findViewById(R.id.ivMoreshow);
		txtSertype = (TextView) findViewById(R.id.txtSertype);
		txtSertime = (TextView) findViewById(R.id.txtSertime);
		txtSeraddress = (TextView) findViewById(R.id.txtSeraddress);
		llHintlayoutnedd = (LinearLayout) findViewById(R.id.llHintlayoutnedd);
		llArea = (LinearLayout) findViewById(R.id.llArea);
		txtArea = (TextView) findViewById(R.id.txtArea);
		llHearttm = (LinearLayout) findViewById(R.id.llHearttm);
		txtHeartm = (TextView) findViewById(R.id.txtHeartm);
		llIshome = (LinearLayout) findViewById(R.id.llIshome);
		txtIshome = (TextView) findViewById(R.id.txtIshome);
		llManorwoman = (LinearLayout) findViewById(R.id.llManorwoman);
		txtManorwoman = (TextView) findViewById(R.id.txtManorwoman);
		llTakecareself = (LinearLayout) findViewById(R.id.llTakecareself);
		txtTakecareself = (TextView) findViewById(R.id.txtTakecareself);
		rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
		viewVoice = findViewById(R.id.viewVoice);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		txtReplenish = (TextView) findViewById(R.id.txtReplenish);
		llMoreneed = (LinearLayout) findViewById(R.id.llMoreneed);
		txtMoreneedtext = (TextView) findViewById(R.id.txtMoreneedtext);
		ivMoreneedshow = (ImageView) findViewById(R.id.ivMoreneedshow);
		txtNumcode = (TextView) findViewById(R.id.txtNumcode);
		txtIdcode = (TextView) findViewById(R.id.txtIdcode);
		txtCodetime = (TextView) findViewById(R.id.txtCodetime);
		rlButtom = (RelativeLayout) findViewById(R.id.rlButtom);
		txtEndorder = (TextView) findViewById(R.id.txtEndorder);
		txtPay = (TextView) findViewById(R.id.txtPay);
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips = (TextView) findViewById(R.id.txtTips);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);

	}

	/**
	 * 显示日期选择对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id returns null, so no dialog appears. The framework keeps one created dialog
		// per id, so the seed date passed here applies only the first time each picker opens.
		DatePickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_IDSTART:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_IDEND:
			dialog = new DatePickerDialog(this, mDateSetListener1, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay1();
		}
	};

	/**
	 * 在TextView上显示日期
	 */
	private void updateDisplay() {
		// Formats the date as year-month-day with a two-digit month and day. Because Calendar
		// months start at zero, mMonth 2 with mDay 5 appends -03-05 after the year, and mMonth 10
		// with mDay 12 appends -11-12.
		txtTimeastart.setText(new StringBuilder().append(mYear).append((mMonth + 1 < 10) ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append((mDay < 10) ? "-0" + mDay : "-" + mDay));
	}

	private void updateDisplay1() {
		// Same format as updateDisplay, written to the end field.
		txtTimeaend.setText(new StringBuilder().append(mYear).append((mMonth + 1 < 10) ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append((mDay < 10) ? "-0" + mDay : "-" + mDay));
	}

	private void setDateTime() {
		// Uses the device's current date in its default time zone.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	// ////////////////////// 弹出详情支付框

	private PopupWindow initpop(String title, String payStatus, String payTime, String payWay, String payTotal) {
		// Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values below.
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_paydetail, null);
		PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Making the popup focusable and giving it a background drawable lets a touch outside it
		// or the back key close it.
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		TextView txtPaytitle = (TextView) view.findViewById(R.id.txtPaytitle);
		txtPaytitle.setText(title);
		TextView txtPay2 = (TextView) view.findViewById(R.id.txtPayline2);
		txtPay2.setText(payStatus);
		TextView txtPay3 = (TextView) view.findViewById(R.id.txtPayline3);
		txtPay3.setText(payTime);
		TextView txtPay4 = (TextView) view.findViewById(R.id.txtPayline4);
		txtPay4.setText(payWay);
		TextView txtPay5 = (TextView) view.findViewById(R.id.txtPayline5);
		txtPay5.setText(payTotal);

		return window;
	}

	// ////////////////////////////////////////////////
	/**
	 * 设置监听事件
	 */
	private void setOnListener() {
		// Every view shares one listener that dispatches by id; llMorepay has no branch there and
		// only toggles once addPaylist replaces its listener.
		ivChat.setOnClickListener(listener);
		txtAddnurse.setOnClickListener(listener);
		llMorepay.setOnClickListener(listener);
		llMoreneed.setOnClickListener(listener);
		txtNumcode.setOnClickListener(listener);
		txtEndorder.setOnClickListener(listener);
		txtPay.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
		txtTimeastart.setOnClickListener(listener);
		txtTimeaend.setOnClickListener(listener);
		// A touch on the dimmed background closes the tip box; returning true consumes the touch
		// so it does not reach the views beneath.
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return true;
			}
		});
		// Placeholder avatar shown until the nurse photo arrives as message 8 or a pick comes back
		// in onActivityResult.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.defaultshow);
		bm = ToolHelper.toRoundBitmap(bm);
		ivShow.setImageBitmap(bm);
	}

	/**
	 * 给控件添加事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivChat:// 聊天
				showPrompt("构建聊天网络中...");

				// Objtype "1" looks up the EMPID contact and any other value looks up the broker;
				// the result returns as message 6, or as 5 on failure.
				if (odModel.getORDER_OBJTYPR().equals("1")) {
					pztm.startUifThread(odModel.getEMPID(), SharedPreVlaue.readUserid(OverOrderDetailActivity.this));
				} else {
					pztm.startUifThread(odModel.getBROKER_NO(), SharedPreVlaue.readUserid(OverOrderDetailActivity.this));
				}
				break;
			case R.id.txtNumcode:// 联系电话
				// The tip text also sets the mode of the shared confirm box: the txtCall branch
				// compares it to choose between ending the order and dialing.
				txtTips.setText("是否拨打电话：400-000-0000");
				llDialogTip.setVisibility(View.VISIBLE);
				viewBg.setVisibility(View.VISIBLE);
				break;
			case R.id.txtPay:// 转交付款请求
				// SendPayActivity gets the same contact split as the chat: for objtype "1", EMPID
				// and that name; otherwise the broker number under the EMPID key, plus the broker
				// and company names.
				Intent intent = new Intent(OverOrderDetailActivity.this, SendPayActivity.class);

				// 传参
				intent.putExtra("type", odModel.getORDER_OBJTYPR());
				// 订单id
				intent.putExtra("order", odModel.getORDER_ID());
				// 传经纪人的姓名 编号
				if (odModel.getORDER_OBJTYPR().equals("1")) {
					intent.putExtra("EMPID", odModel.getEMPID());
					intent.putExtra("EMP_TRUENAME", odModel.getEMP_TRUENAME());
				} else {
					intent.putExtra("EMPID", odModel.getBROKER_NO());
					intent.putExtra("EMP_TRUENAME", odModel.getBROKER_TRUENAME());
					intent.putExtra("COMPANY", odModel.getCOMPANY_TRUENAME());

				}
				// 需求类型名字

				intent.putExtra("NURSETYPE", StaticMessage.getWorkTypevalue(odModel.getNURSE_TYPEID()));

				intent.putExtra("NURSE_PHOTOID", odModel.getNURSE_PHOTOID());

				// 阿姨名字
				intent.putExtra("NURSE_TRUENAME", odModel.getNURSE_TRUENAME());
				intent.putExtra("ORDER_NURSENO", odModel.getORDER_NURSENO());

				startActivity(intent);
				break;
			case R.id.txtAddnurse:// 服务阿姨 点击选增加阿姨
				// Request code 2; onActivityResult applies the pick by checking only for result
				// code 1002.
				Intent intentNurse = new Intent(OverOrderDetailActivity.this, NurseManageActivity.class);
				intentNurse.putExtra("type", "0");
				startActivityForResult(intentNurse, 2);
				break;
			case R.id.txtCancel:// 提示框取消
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				break;
			case R.id.txtCall:// 提示框确定
				// Only the exact end-order question ends the order; any other text, including the
				// hotline prompt, dials instead. Both paths hide the box first.
				String showstr = txtTips.getText().toString();
				if (showstr.equals("是否要结束此单？")) {
					viewBg.setVisibility(View.GONE);
					llDialogTip.setVisibility(View.GONE);
					showPrompt("提交数据中...");
					// The close receipt returns as message 11, which finishes the screen; a
					// failure returns as message 5.
					tm.startBcThread(SharedPreVlaue.readUserid(OverOrderDetailActivity.this), odModel.getORDER_ID());

				} else {
					viewBg.setVisibility(View.GONE);
					llDialogTip.setVisibility(View.GONE);
					// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it,
					// startActivity throws a SecurityException.
					Intent intentcall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
					startActivity(intentcall);
				}
				break;
			case R.id.txtTimeastart:// 服务开始时间
				// Reseeds the shared fields with today each time a picker opens.
				setDateTime();
				showDialog(DATE_DIALOG_IDSTART);
				break;
			case R.id.txtTimeaend:// 服务结束时间
				setDateTime();
				showDialog(DATE_DIALOG_IDEND);
				break;
			case R.id.llMoreneed:// 显示更多需求---
				// isShown also checks the ancestors, so the section counts as hidden if any parent
				// is hidden.
				if (llHintlayoutnedd.isShown()) {
					llHintlayoutnedd.setVisibility(View.GONE);
					txtMoreneedtext.setText("显示更多需求信息");
					ivMoreneedshow.setImageResource(R.drawable.ic_arrow_green_down);
				} else {
					llHintlayoutnedd.setVisibility(View.VISIBLE);
					txtMoreneedtext.setText("隐藏更多需求信息");
					ivMoreneedshow.setImageResource(R.drawable.ic_arrow_green_up);

				}
				break;
			case R.id.txtEndorder:// 结束订单
				// Puts the shared confirm box into end-order mode for the txtCall branch.
				txtTips.setText("是否要结束此单？");
				llDialogTip.setVisibility(View.VISIBLE);
				viewBg.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 初始化，添加事件
	 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	// //////////////////////////////////////////
	// 根据付款的次数添加相应的view 和 div
	private void addPaylist(List<PaylistModel> plList) {
		// Rows 0 and 1 stay visible; rows from index 2 on start hidden along with their dividers,
		// and llMorepay toggles them. With five records, rows 0 and 1 show and rows 2 to 4 wait
		// for the toggle.
		rlPayfor.setVisibility(View.VISIBLE);
		// The arrays keep each row and divider so the toggle listener can still reach them by
		// index after this method returns.
		final LinearLayout[] layout = new LinearLayout[plList.size()];
		final View[] line = new View[plList.size()];

		for (int i = 0; i < plList.size(); i++) {
			layout[i] = new LinearLayout(this);
			if (i > 1) {
				layout[i].setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout[i].setOrientation(LinearLayout.HORIZONTAL);
			layout[i].setPadding(10, 10, 10, 10);
			layout[i].setLayoutParams(params);

			// 下面三个布局模块的params
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

			TextView txt1 = new TextView(this);
			// Row text comes from the field list, not from plList, so callers must pass that same
			// list. Null, the text "null" and an empty string all show as a dash line.
			if (list.get(i).getPAY_DATE() == null || list.get(i).getPAY_DATE().equals("null") || list.get(i).getPAY_DATE().length() == 0) {
				txt1.setText("—————");
			} else {
				txt1.setText(list.get(i).getPAY_DATE());
			}
			txt1.setTextColor(getResources().getColor(R.color.wordblack1));
			txt1.setGravity(Gravity.CENTER_HORIZONTAL);
			txt1.setTextSize(14);
			txt1.setLayoutParams(params);
			layout[i].addView(txt1);

			LinearLayout innerLayout = new LinearLayout(this);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setLayoutParams(params);
			TextView txt2 = new TextView(this);
			txt2.setText(list.get(i).getNeedPayAmt() + "元");
			txt2.setGravity(Gravity.CENTER_HORIZONTAL);
			txt2.setTextColor(getResources().getColor(R.color.wordblack1));
			txt2.setTextSize(14);
			txt2.setLayoutParams(params2);
			innerLayout.addView(txt2);
			TextView txt3 = new TextView(this);
			// Status "1" shows paid and "2" shows unpaid in the highlight color; any other
			// non-null value shows awaiting confirmation.
			if (list.get(i).getPAYSTATUS().equals("1")) {
				txt3.setText("已付款");
				txt3.setTextColor(getResources().getColor(R.color.wordblack1));
			} else if (list.get(i).getPAYSTATUS().equals("2")) {
				txt3.setText("未付款");
				txt3.setTextColor(getResources().getColor(R.color.bar_txt_h));
			} else {
				txt3.setText("待确认");
				txt3.setTextColor(getResources().getColor(R.color.wordblack1));
			}

			txt3.setGravity(Gravity.CENTER_HORIZONTAL);
			txt3.setTextSize(14);
			txt3.setLayoutParams(params2);
			innerLayout.addView(txt3);
			layout[i].addView(innerLayout);
			llPaylist.addView(layout[i]);
			// 每条记录后加入分割条
			line[i] = new View(this);
			if (i > 1) {
				line[i].setVisibility(View.GONE);
			}
			line[i].setBackgroundColor(getResources().getColor(R.color.linecolor));
			line[i].setLayoutParams(lineparams);
			llPaylist.addView(line[i]);
		}
		// Captured as a final copy because the toggle listener outlives this call.
		final int sumlength = plList.size();
		llMorepay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The label text itself holds the toggle state; with two records or fewer, only
				// the label and arrow change.
				if (txtMoretext.getText().toString().equals("显示更多付款记录")) {
					txtMoretext.setText("隐藏更多付款记录");
					ivMoreshow.setImageResource(R.drawable.ic_arrow_green_up);
					if (sumlength > 2) {
						for (int i = 2; i < sumlength; i++) {
							layout[i].setVisibility(View.VISIBLE);
							line[i].setVisibility(View.VISIBLE);
						}

					}
				} else {
					txtMoretext.setText("显示更多付款记录");
					ivMoreshow.setImageResource(R.drawable.ic_arrow_green_down);

					if (sumlength > 2) {
						for (int i = 2; i < sumlength; i++) {
							layout[i].setVisibility(View.GONE);
							line[i].setVisibility(View.GONE);
						}

					}
				}

			}
		});

	}

	// //////////////////////////////////////////

	private void sendMsg(int what, Object obj) {
		// Wraps a code and a payload so the UI work runs on mHandler's thread rather than on the
		// caller's.
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		mHandler.sendMessage(m);
	}

	/**
	 * 用于处理子线程返回的结果
	 */
	Handler mHandler = new Handler() {
		// Created without a looper argument, it binds to the thread that constructs the activity,
		// which is the UI thread. Every message hides the progress prompt first.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1: {
				String faultmessage = (String) msg.obj;
				// Detail fault: shows the returned text and closes the screen, which has nothing
				// to display.
				Toast.makeText(OverOrderDetailActivity.this, faultmessage, 5000).show();
				finish();
				break;
			}
			case 2: {
				odModel = (OrderDetailModel) msg.obj;
				// A null detail also closes the screen, and nothing below runs.
				if (odModel == null) {
					Toast.makeText(OverOrderDetailActivity.this, "网络异常", 5000).show();
					finish();
					break;
				}
				// The contact label follows the same objtype split as the chat and payment
				// actions.
				if (odModel.getORDER_OBJTYPR().equals("1")) {
					txtGuestmessage.setText(odModel.getEMP_TRUENAME());
				} else {
					txtGuestmessage.setText(odModel.getBROKER_TRUENAME() + "\n" + odModel.getCOMPANY_TRUENAME());
				}
				// The literal text "null" is treated like a missing name and blanked before
				// display.
				if (odModel.getNURSE_TRUENAME() == null || odModel.getNURSE_TRUENAME().equals("null")) {
					odModel.setNURSE_TRUENAME("");
				}
				txtSerayi.setText(odModel.getNURSE_TRUENAME());
				// Seeds the submit payload with the order's current nurse.
				NURSE_NO = odModel.getORDER_NURSENO();
				// 阿姨信息图片
				if (odModel.getNURSE_PHOTOID() != null && odModel.getNURSE_PHOTOID().length() > 5) {
					getimage thread = new getimage(odModel.getNURSE_PHOTOID());
					thread.start();
				}
				// 服务时间
				if (odModel.getORDER_BEGINDATE().equals("null")) {
					odModel.setORDER_BEGINDATE("");
				}
				if (odModel.getORDER_ENDDATE().equals("null")) {
					odModel.setORDER_ENDDATE("");
				}
				txtTimeastart.setText(odModel.getORDER_BEGINDATE());
				txtTimeaend.setText(odModel.getORDER_ENDDATE());
				// Flags "1" and "0" keep the bottom action bar. "2" also locks nurse change, the
				// date pickers and the submit button. Any other value only hides the bar.
				if (odModel.getORDER_FLAG().equals("1")) {
					txtOrderstatus.setText("服务中");
					rlButtom.setVisibility(View.VISIBLE);
				} else if (odModel.getORDER_FLAG().equals("0")) {
					txtOrderstatus.setText("受理中");
					rlButtom.setVisibility(View.VISIBLE);
				} else if (odModel.getORDER_FLAG().equals("2")) {
					txtOrderstatus.setText("已完成");
					rlButtom.setVisibility(View.GONE);
					txtAddnurse.setVisibility(View.GONE);
					txtTimeastart.setClickable(false);
					txtTimeaend.setClickable(false);
					getRightword().setVisibility(View.GONE);
				} else {
					txtOrderstatus.setText("已关闭");
					rlButtom.setVisibility(View.GONE);
				}
				txtSertype.setText(StaticMessage.getWorkTypevalue(odModel.getNURSE_TYPEID()));
				txtSertime.setText(odModel.getORDER_DATE());
				txtSeraddress.setText(odModel.getORDER_ADDRESS());
				txtArea.setText(odModel.getORDER_HOUSEAREA() + "m²");
				txtHeartm.setText(StaticMessage.getMoneyvlaue(odModel.getORDER_PRICE()));
				txtIshome.setText(StaticMessage.isHomevalue(odModel.getORDER_WORKFLAG()));
				// Gender row: "1" shows male and any other value female.
				if (odModel.getORDER_NURSE_TYPE().equals("1")) {
					txtManorwoman.setText("男");
				} else {
					txtManorwoman.setText("女");
				}
				txtTakecareself.setText(StaticMessage.takeCarevalue(odModel.getORDER_ONESELF_TYPE()));
				// 其他需求 和 语音 判断是否有 进行才显示该布局 逻辑在此
				if (odModel.getORDER_OTHER_NEED().length() == 0 && (odModel.getORDER_SAY().length() == 0 || odModel.getORDER_SAY().equals("null"))) {
					rlVoice.setVisibility(View.GONE);
					viewVoice.setVisibility(View.GONE);
				} else {
					txtReplenish.setText(odModel.getORDER_OTHER_NEED());
					if (odModel.getORDER_SAY().length() > 0 && !odModel.getORDER_SAY().equals("null")) {
						tm.startDlThread(odModel.getORDER_SAY(), Environment.getExternalStorageDirectory() + "/Ayi51/voiceRecord/", RECORD_FILENAME);
					}
				}
				txtIdcode.setText(odModel.getORDER_ID());
				txtCodetime.setText(odModel.getORDER_ORDERTIME());

			}
				break;
			case 3: {
				// Null hides the payment section; an empty list adds no rows and leaves the
				// section as the layout set it.
				list = (List<PaylistModel>) msg.obj;
				if (list == null) {
					rlPayfor.setVisibility(View.GONE);
					break;
				}
				if (list.size() > 0) {
					addPaylist(list);
				}

			}
				break;
			case 4: {
				// 得到文件地址，播放音频

				String path = (String) msg.obj;
				// A null path means the download failed, so the duration label and the play click
				// stay unset.
				if (path == null) {
					Toast.makeText(OverOrderDetailActivity.this, "声音文件下载失败", 5000).show();
					break;
				}
				// 显示语音时长
				txtVoiceadd.setText(odModel.getSayLength() + "″");
				llVoice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Each play builds a fresh player; its completion callback resets the icon
						// and flag and releases that MediaPlayer.
						if (!playState) {
							LocalLog.e("MainActivity", "click");
							try {
								mAudioPlayer = new AudioPlayer();
								mAudioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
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
								mAudioPlayer.playUrl(path);
								// The flag and animation are set only after playUrl returns, so an
								// exception leaves playState false and the icon unchanged.
								playState = true;
								ivVoice.setBackgroundResource(R.drawable.voice_play1);
								anim = (AnimationDrawable) ivVoice.getBackground();
								anim.start();

							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A second click during playback stops it and restores the static
							// icon.
							mAudioPlayer.stop();
							playState = false;
							anim.stop();
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
						}
					}
				});

			}
				break;
			case 5: {
				// 获取聊天用户信息失败
				hidePrompt();
				// Shared failure path for the chat lookup, order edit and order close; the screen
				// stays open.
				String faultmessage = (String) msg.obj;
				Toast.makeText(OverOrderDetailActivity.this, faultmessage, 5000).show();
				break;
			}
			case 6: {
				// 获取聊天用户信息成功
				hidePrompt();
				// Only the first entry is used.
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(OverOrderDetailActivity.this, "网络异常", 5000).show();
					break;
				}
				// 聊天用户id/备注名/点击头像跳转页面/
				Intent intent = new Intent(OverOrderDetailActivity.this, ChatActivity.class);
				// userId and userPhone both carry getUser_id.
				intent.putExtra("userId", uilist.get(0).getUser_id());
				intent.putExtra("userNick", uilist.get(0).getUser_name());
				intent.putExtra("userPic", uilist.get(0).getImage());
				intent.putExtra("userPhone", uilist.get(0).getUser_id());

				// 聊天标识
				if (odModel.getORDER_OBJTYPR() != null && odModel.getORDER_OBJTYPR().equals("2")) {
					intent.putExtra("userFlag", "2");
				} else {
					intent.putExtra("userFlag", "1");
				}
				// 经纪人所在公司名字信息
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
				// 该经纪人在个人中心备注名字
				intent.putExtra("userRemark", uilist.get(0).getUserRemark());
				// Request code 1; onActivityResult ignores it unless the result code is 1002.
				startActivityForResult(intent, 1);
			}
				break;
			case 7: {
				// 更改订单 回执

				String message = (String) msg.obj;
				// Edit receipt: a null message shows a network error, otherwise the returned text
				// shows; either way the screen stays open.
				if (message == null) {
					Toast.makeText(OverOrderDetailActivity.this, "网络异常", 5000).show();
					break;
				}
				Toast.makeText(OverOrderDetailActivity.this, message, 5000).show();

			}
				break;
			case 8: {
				// Bitmap from getimage, rounded before display.
				Bitmap bm = (Bitmap) msg.obj;
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bm));

			}
				break;
			case 9:
				Toast.makeText(OverOrderDetailActivity.this, "图片获取数据失败", 5000).show();
				break;
			case 11: {
				String message = (String) msg.obj;
				// Close receipt: a null message shows a network error and the screen stays;
				// otherwise the text shows and the screen finishes.
				if (message == null) {
					Toast.makeText(OverOrderDetailActivity.this, "网络异常", 5000).show();
					break;
				}
				Toast.makeText(OverOrderDetailActivity.this, message, 5000).show();
				finish();

			}
				break;

			}
		}

	};

	// ///////////////////////////////////////////////////

	@Override
	public void onDataEnd(String tag, Object obj) {
		// Maps worker tags to handler codes, and unknown tags are dropped. The failure tags for
		// user lookup, edit and close all share code 5. Each tag matches at most one branch, so
		// one call sends at most one message.
		if (tag.equals("tag_orderdetailfault")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_orderdetail")) {
			sendMsg(2, obj);
		}
		if (tag.equals("tag_orderdetaillist")) {
			sendMsg(3, obj);
		}
		if (tag.equals("tag_down")) {
			sendMsg(4, obj);
		}
		if (tag.equals("tag_userinformationlistfualt")) {
			sendMsg(5, obj);
		}
		if (tag.equals("tag_userinformationlist")) {
			sendMsg(6, obj);
		}
		if (tag.equals("tag_ordereditfault")) {
			sendMsg(5, obj);
		}
		if (tag.equals("tag_orderedit")) {
			sendMsg(7, obj);
		}
		if (tag.equals("tag_brokercloseorderfualt")) {
			sendMsg(5, obj);
		}
		if (tag.equals("tag_brokercloseorder")) {
			sendMsg(11, obj);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1002 is the result code the nurse picker returns. NURSE_NO is kept only in memory and
		// sent on the next submit; without a pick it is the order's own nurse.
		if (resultCode == 1002) {

			// data must carry extras here. A null Bitmap hides the avatar instead of keeping the
			// old one.
			Bitmap bitmap = data.getExtras().getParcelable("Bitmap");// 获得选中的Bitmap;
			if (bitmap != null) {
				ivShow.setVisibility(View.VISIBLE);
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
			} else {
				ivShow.setVisibility(View.GONE);
			}
			NURSE_NO = data.getExtras().getString("NURSE_NO");
			txtSerayi.setText(data.getExtras().getString("name"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Downloads the nurse photo off the UI thread and hands the result to mHandler.
	 */
	class getimage extends Thread {

		private String image;

		public getimage(String image) {

			this.image = image;
		}

		@Override
		public void run() {
			try {
				// The photo id is appended to a fixed server base path. A null bitmap is only
				// logged, so the placeholder stays; an exception posts code 9 for a toast.
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + image);
				if (bitmap != null) {

					Message msgReturn = new Message();
					msgReturn.obj = bitmap;
					msgReturn.what = 8;
					mHandler.sendMessage(msgReturn);
				} else {
					LocalLog.e("OverOrderDetailActivity", "ImgLoad--->bitmapnull");
				}

			} catch (Exception e) {
				LocalLog.e("OverOrderDetailActivity", "ImgLoad---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}

	@Override
	public void setContentView(Activity activity) {
		// Supplies this screen's layout to the base class; findViews depends on its ids, so the
		// layout must be set before onInitialization runs.
		super.setContentView(R.layout.activity_overorder1detail);
	}

}

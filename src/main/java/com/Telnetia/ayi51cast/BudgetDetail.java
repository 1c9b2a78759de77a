/*
 * Shows the detail of one bill. onCreate reads the bill id and a type flag from the launching
 * Intent, builds the views, then asks PaymentsAboutManager to load the bill. Every worker result
 * comes back through onDataEnd, which maps its tag to a message code and posts it to mHandler, so
 * all view changes happen in handleMessage. The loaded BudgetDetailModel is kept in bdModel and
 * reused by the click handlers for the pay screen, the chat lookup and the cash-confirmation
 * dialog. A result code of 1001, whether from a child screen or from a confirmed cash payment, is
 * handed back to the caller before this screen closes.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.BudgetDetailModel;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.thread.PaymentsAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.SendPayAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

// 收支详细
public class BudgetDetail extends FoundationActivity implements ThreadManage.DataListener {
	// init
	private TextView txtBlane1, txtExplain, txtOtherside, txtSerayi, txtStatus;
	private TextView txtBlane2, txtBlane3, txtBlane4, txtBlane5, txtMoney,
			txtTotal, txtBycash, txtTips;
	private TextView txtTime, txtWays, txtNumcode, txtIdcode, txtCodetime;
	private TextView txtCancel, txtCall;
	private Button btnPayatonce;
	private ImageView ivChat, ivShow;
	private LinearLayout llNurse, llTime, llWays, llDialogTip;
	private RelativeLayout rlBottom;
	private View viewBottom, viewBg;
	/**
	 * Read in onCreate and sent with the detail load, the pay screen extras and the
	 * cash-confirmation request.
	 */
	private String BILL_ID = ""; // 从Intent获取的账单id
	/**
	 * Overwritten by the Intent extra in onCreate. For an unpaid bill, "1" shows the quick-pay
	 * button and any other value shows the cash button. For a bill awaiting confirmation, only "0"
	 * shows the cash button.
	 */
	private String type = "0";
	// Threads
	private PersonZoneAboutManager pztm; // 聊天接口
	/**
	 * Created only when the user confirms a cash payment in the tip dialog.
	 */
	private SendPayAboutManager satm;
	private PaymentsAboutManager tm; // 数据接口
	/**
	 * Stays null until message 2 arrives with the loaded bill.
	 */
	private BudgetDetailModel bdModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BILL_ID = getIntent().getExtras().getString("BILL_ID");
		type = getIntent().getExtras().getString("type");
		// Views and listeners are set up before the load starts, because the handler fills these
		// views when the result arrives.
		onInitialization(); // 初始化
		showBack(); // 显示返回上一层
		getTxttitle().setText("详情");
		// Whatever message arrives next, handleMessage hides this prompt first.
		showPrompt("获取数据中...");
		tm = new PaymentsAboutManager(this);
		// The answer returns through onDataEnd with the tag "tag_brokerincomedetail", or
		// "tag_brokerincomedetailfualt" on failure.
		tm.startBdThread(SharedPreVlaue.readUserid(BudgetDetail.this),
				BILL_ID);
		/* 友盟统计 */
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("收支详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("收支详情");
		MobclickAgent.onPause(this);
	}

	/* 初始化 */
	private void findViews() {
		// Chat lookups report back to this activity through onDataEnd under the
		// "tag_userinformationlist" tags.
		pztm = new PersonZoneAboutManager(this); // chat

		txtBlane1 = (TextView) findViewById(R.id.txtBlane1);
		txtOtherside = (TextView) findViewById(R.id.txtOtherside);
		ivChat = (ImageView) findViewById(R.id.ivChat);
		llNurse = (LinearLayout) findViewById(R.id.llNurse);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtSerayi = (TextView) findViewById(R.id.txtSerayi);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtBlane2 = (TextView) findViewById(R.id.txtBlane2);
		txtExplain = (TextView) findViewById(R.id.txtExplain);
		txtBycash = (TextView) findViewById(R.id.txtBycash);
		llTime = (LinearLayout) findViewById(R.id.llTime);
		txtBlane3 = (TextView) findViewById(R.id.txtBlane3);
		txtTime = (TextView) findViewById(R.id.txtTime);
		llWays = (LinearLayout) findViewById(R.id.llWays);
		txtBlane4 = (TextView) findViewById(R.id.txtBlane4);
		txtWays = (TextView) findViewById(R.id.txtWays);
		txtBlane5 = (TextView) findViewById(R.id.txtBlane5);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		btnPayatonce = (Button) findViewById(R.id.btnPayatonce);
		txtNumcode = (TextView) findViewById(R.id.txtNumcode);
		txtIdcode = (TextView) findViewById(R.id.txtIdcode);
		txtCodetime = (TextView) findViewById(R.id.txtCodetime);
		viewBottom = findViewById(R.id.viewBottom);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);
		txtTips = (TextView) findViewById(R.id.txtTips);
		viewBg = findViewById(R.id.viewBg);
	}

	/* 注册监听 */
	private void setOnListener() {
		ivChat.setOnClickListener(listener);
		txtBycash.setOnClickListener(listener);
		btnPayatonce.setOnClickListener(listener);
		txtNumcode.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
		// Touching the dimmed background closes the tip dialog. Returning true consumes the touch,
		// so it never reaches the views underneath.
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/* 初始化 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity a) {
		// The argument is ignored and the activity_incomedetail layout is always used.
		super.setContentView(R.layout.activity_incomedetail);
	}

	/* listener */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPayatonce: {
				// 快捷支付
				Intent intent3 = new Intent(BudgetDetail.this,
						BudgetPayforActivity.class);
				// Every extra is taken from bdModel. The pay screen is started with request code
				// 1, and onActivityResult acts on a 1001 result from it.
				intent3.putExtra("ORDERNUM", bdModel.getORDER_ID()); // 订单编号
				intent3.putExtra("REVEIVEID", bdModel.getRECEIVE_ID()); // 账单id
				intent3.putExtra("PAYNAME", bdModel.getEmp_truename()); // 支付人名字
				intent3.putExtra("PAYCOMPANY", bdModel.getCOMPANY_TRUENAME()); // 支付机构名字
				intent3.putExtra("EXPLAIN", bdModel.getPayContent()); // 支付说明
				intent3.putExtra("MONEY", bdModel.getNeedPayAmt()); // 合计:（总费用）
				intent3.putExtra("NURSE_TYPEID", bdModel.getNURSE_TYPEID()); // 类型
				intent3.putExtra("NurseNo", bdModel.getNURSE_NO()); // 月嫂还是保姆编号
				intent3.putExtra("BILL_ID", BILL_ID); // 带上账单id
				startActivityForResult(intent3, 1);
				break;
			}
			case R.id.ivChat: {
				// 聊天
				showPrompt("构建聊天网络中...");
				// Sends the bill's EMP_ID along with the current user id. The answer arrives as
				// message 4, or message 3 on failure.
				pztm.startUifThread(bdModel.getEMP_ID(),
						SharedPreVlaue.readUserid(BudgetDetail.this));
				break;
			}
			case R.id.txtBycash: {
				// 现金支付
				txtTips.setText("以免您的经济受到损失，请确认已收到现金");
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.txtNumcode: {
				// 400电话
				txtTips.setText("是否拨打电话：400-000-0000");
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.txtCancel: {
				// 取消
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			}
			case R.id.txtCall: {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);

				// Chooses the action by the dialog text. The phone prompt places a call; any other
				// text, such as the cash warning set by txtBycash, submits the cash confirmation.
				if (txtTips.getText().toString().equals("是否拨打电话：400-000-0000")) {
					// ACTION_CALL dials at once rather than opening the dialer, so the app needs
					// the CALL_PHONE permission.
					Intent intent1 = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:4000000000"));// 语音电话
					startActivity(intent1);
				} else {
					showPrompt("提交数据中...");
					satm = new SendPayAboutManager(BudgetDetail.this);
					// The result returns as "tag_orderispay" (message 6), or "tag_orderispayfault"
					// (message 5).
					satm.startOipThread(SharedPreVlaue.readUserid(BudgetDetail.this),
							BILL_ID);
				}

				break;
			}
			default:
				break;
			}
		}
	};

	/* handler */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message code, whichever request it answers.
			hidePrompt();
			switch (msg.what) {
			case 1: {
				// A failed detail load shows the returned text and closes the screen, since
				// nothing can be displayed.
				String str = (String) msg.obj;
				Toast.makeText(BudgetDetail.this, str, 5000).show();
				finish();
			}
				break;
			case 2:
				bdModel = (BudgetDetailModel) msg.obj;
				// A null model is handled like a failed load.
				if (bdModel == null) {
					Toast.makeText(BudgetDetail.this, "网络异常", 5000).show();
					finish();
					break;
				}

				// 服务商
				if (bdModel.getCOMPANY_TRUENAME() != null
						&& bdModel.getCOMPANY_TRUENAME().length() > 0) {
					// When a company name is present, the other side is shown on two lines: the
					// employee name, then the company name.
					txtOtherside.setText(bdModel.getEmp_truename() + "\n"
							+ bdModel.getCOMPANY_TRUENAME());
				} else {
					txtOtherside.setText(bdModel.getEmp_truename());
				}

				// 阿姨姓名
				if (bdModel.getNURSE_TRUENAME() == null
						|| bdModel.getNURSE_TRUENAME().equals("null")) {
					// The literal text "null" is treated like a missing name, so an empty name is
					// shown.
					bdModel.setNURSE_TRUENAME("");
				}
				txtSerayi.setText(bdModel.getNURSE_TRUENAME());
				// 说明explain
				txtExplain.setText(bdModel.getPayContent());
				// 判断状态
				if (bdModel.getPAYSTATUS()!= null && bdModel.getPAYSTATUS().equals("1")) {
					// 已经付款
					txtStatus.setText("已付款");
					// Status "1" means paid. The paid amount, the total and the bottom section are
					// shown. Status "2" is unpaid, and every other value, including null, falls
					// through to awaiting confirmation.
					txtMoney.setText(bdModel.getPAY_AMT());
					txtTotal.setText("合计：" + bdModel.getNeedPayAmt() + "元");
					// 显示底部属性
					viewBottom.setVisibility(View.VISIBLE);
					rlBottom.setVisibility(View.VISIBLE);
				} else {
					if (bdModel.getPAYSTATUS()!= null && bdModel.getPAYSTATUS().equals("2")) {
						// 未付款
						txtStatus.setText("未付款");
						txtStatus.setTextColor(getResources().getColor(
								R.color.bar_txt_h));
						// When unpaid, the amount still due is shown, and the time and
						// payment-method rows are hidden. type "1" reveals the quick-pay button;
						// any other type reveals the cash button.
						txtMoney.setText(bdModel.getNeedPayAmt());
						txtMoney.setTextColor(getResources().getColor(
								R.color.bar_txt_h));
						txtTotal.setVisibility(View.GONE);
						// The total text is set even though the total view is hidden just above.
						txtTotal.setText("合计：" + bdModel.getNeedPayAmt()
								+ "元");
						// 显示底部内容
						if (type.equals("1")) {
							btnPayatonce.setVisibility(View.VISIBLE);
						} else {
							txtBycash.setVisibility(View.VISIBLE);
						}
						llTime.setVisibility(View.GONE);
						llWays.setVisibility(View.GONE);
					} else {
						// 待确认
						txtStatus.setText("待确认");
						// Reached for any status other than "1" or "2". Here the cash button
						// appears only when type is "0".
						txtStatus.setTextColor(getResources().getColor(
								R.color.bar_txt_h));
						txtMoney.setText(bdModel.getPAY_AMT());
						txtTotal.setText("合计：" + bdModel.getNeedPayAmt() + "元");
						// 显示底部内容
						if (type.equals("0")) {
							txtBycash.setVisibility(View.VISIBLE);
						}
					}
				}
				// These fields are filled whatever the status.
				txtTime.setText(bdModel.getPAY_DATE());
				txtWays.setText(bdModel.getPayMode());
				txtIdcode.setText(bdModel.getORDER_ID());
				txtCodetime.setText(bdModel.getBill_Date());

				// 图片
				if (bdModel.getNURSE_PHOTOID() != null
						&& bdModel.getNURSE_PHOTOID().length() > 5) {
					// A photo id longer than five characters counts as present. It is downloaded
					// on a background thread, which posts message 8 with the bitmap or message 9
					// on error.
					getimage gith = new getimage(bdModel.getNURSE_PHOTOID());
					gith.start();
				}

				break;
			case 3:
				hidePrompt();
				String str3 = (String) msg.obj;

				Toast.makeText(BudgetDetail.this, str3, 5000).show();

				break;
			case 4: {
				// 交流
				hidePrompt();
				@SuppressWarnings("unchecked")
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(BudgetDetail.this, "网络异常", 5000).show();
					break;
				}
				Intent intent = new Intent(BudgetDetail.this, ChatActivity.class);
				
				// userPhone is given the same user id as userId.
				intent.putExtra("userId", uilist.get(0).getUser_id());// 环信ID
				intent.putExtra("userNick", uilist.get(0).getUser_name());// 环信昵称
				intent.putExtra("userPic", uilist.get(0).getImage()); // 环信头像
				intent.putExtra("userPhone", uilist.get(0).getUser_id()); // 用户手机号
				// userFlag is "2" when the bill has a company name and "1" otherwise, using the
				// same test as the other-side text.
				if (bdModel.getCOMPANY_TRUENAME() != null
						&& bdModel.getCOMPANY_TRUENAME().length() > 0) {
					// userFlag 1.职员 2.公司
					intent.putExtra("userFlag", "2"); // 公司
				} else {
					intent.putExtra("userFlag", "1"); // 个人
				}
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName()); // 公司简称
				intent.putExtra("userRemark", uilist.get(0).getUserRemark()); // 用户备注

				// Uses request code 1, so a 1001 result from the chat screen also closes this
				// screen.
				startActivityForResult(intent, 1);
			}
				break;
			case 5: {
				String str = (String) msg.obj;
				Toast.makeText(BudgetDetail.this, str, 5000).show();
				break;
			}
			// 促发回执
			case 6: {
				String str = (String) msg.obj;
				// A null text counts as a network error and the screen stays open. Otherwise
				// result 1001 tells the caller the cash payment was confirmed.
				if (str == null) {
					Toast.makeText(BudgetDetail.this, "网络异常", 5000).show();
					break;
				}
				Toast.makeText(BudgetDetail.this, str, 5000).show();
				setResult(1001); // 发射
				finish();
				break;
			}
			case 8: {
				Bitmap bitmap = (Bitmap) msg.obj;
				// The downloaded bitmap is shown after passing through ToolHelper.toRoundBitmap.
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
			}
				break;
			case 9: {
				Toast.makeText(BudgetDetail.this, "图片获取数据失败", 5000).show();
			}
				break;

			default:
				break;
			}
		}
	};

	/* 发送消息给handler */
	private void sendMsg(int what, Object obj) {
		// Each call builds a fresh Message. mHandler is created on the thread that builds the
		// activity, so handling runs there rather than on the thread that called onDataEnd.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/* 发起 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LocalLog.e(TAG, "Trace-->" + resultCode);

		// Only 1001 is acted on. It is passed on to this screen's caller and the screen closes, so
		// a completed payment or chat closes the whole chain of screens.
		if (resultCode == 1001) {
			setResult(1001); // 发射
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/***************************************************************** 接口部分 */
	private static final String TAG = "BudgetDetail";

	/* 回调 */
	@Override
	public void onDataEnd(String tag, Object obj) {
		// 收入明细
		if (tag.equals("tag_brokerincomedetailfualt")) {
			// Each tag is checked on its own and mapped to a message code: bill detail 2 or 1,
			// user list 4 or 3, cash confirmation 6 or 5. Unknown tags are ignored.
			sendMsg(1, obj);
		}
		if (tag.equals("tag_brokerincomedetail")) {
			sendMsg(2, obj);
		}
		// 与服务提供商聊天
		if (tag.equals("tag_userinformationlistfualt")) {
			sendMsg(3, obj);
		}
		if (tag.equals("tag_userinformationlist")) {
			sendMsg(4, obj);
		}
		// 确认现金付款
		if (tag.equals("tag_orderispayfault")) {
			sendMsg(5, obj);
		}
		if (tag.equals("tag_orderispay")) {
			sendMsg(6, obj);
		}
	}

	/* 通过url把图片下载下来 */
	class getimage extends Thread {
		/**
		 * Relative path taken from NURSE_PHOTOID. It is appended to the fixed base address before
		 * downloading.
		 */
		private String image;

		public getimage(String image) {
			this.image = image;
		}

		@Override
		public void run() {
			try {
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
						+ image);
				// A null bitmap is only logged, so the image is left unchanged. An exception posts
				// message 9, which shows a toast.
				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "Trace--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Trace---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}

}

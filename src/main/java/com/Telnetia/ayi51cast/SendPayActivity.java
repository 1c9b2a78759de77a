/*
 * Builds and submits a payment collection request from a payer, a service type, an optional
 * worker, an amount, a note and three toggled payment options. When the "type" extra is "1" or
 * "2", onCreate prefills these fields from intent extras; otherwise the payer comes from the
 * scanner or CollectObjectActivity. payobjecttype ("1" or "2") decides which fields are validated
 * and how the option flags are encoded at submit. SendPayAboutManager sends the request on a
 * background thread, and onDataEnd posts its result to mHandler so Toasts, hidePrompt and finish
 * run there. A getimage thread loads the worker photo and reports through the same handler.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.thread.SendPayAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发起收款
 */
public class SendPayActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "SendPayActivity";
	private TextView txtZJF, txtAYGZ, txtYDJ;
	private RelativeLayout rlOrdertime, rlServicetype;
	private TextView txtOrdertime, txtServicetype;

	private LinearLayout llHintlayout;

	private RelativeLayout rlWroker;
	private ImageView ivshow;
	private TextView txtWroker;
	private EditText etTipinput, etMoneyinput;
	private Button btnSumit;
	private AlertDialog dialog;
	private SendPayAboutManager tm;
	/**
	 * One flag each for txtZJF, txtAYGZ and txtYDJ, in that order; true means selected (purple
	 * background). At submit the selected indexes become the PAYTYPE list.
	 */
	private boolean[] payinclude = new boolean[] { true, true, false };
	/**
	 * phone keeps the full unmasked number sent on submit; it stays "" unless an 11-character
	 * prefill or a scan result sets it.
	 */
	private String phone = "", NURSE_NO = "", ORDER_ID = "", passtype = "";
	private String payobjecttype = "1";// 1表示阿姨，2表示雇主

	private LinearLayout llList;
	private TextView txtCancel;
	private ListView lvListtype;
	private SimpleAdapter adapter;
	private View biewbg;
	private Animation mShowAction, mHideAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with a "type" string; only "1" and "2" trigger
		// the prefill below.
		passtype = getIntent().getExtras().getString("type");
		onInitialization();
		getPhone().setVisibility(View.VISIBLE);
		getPhone().setImageResource(R.drawable.ringhticon_sys);
		// The scanner is started with request code 1, the same as CollectObjectActivity;
		// onActivityResult tells their results apart by resultCode 1001, not by request code.
		getPhone().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent openCameraIntent = new Intent(SendPayActivity.this,
						MipcaActivityCapture.class);
				startActivityForResult(openCameraIntent, 1);
			}
		});
		showBack();
		getTxttitle().setText("发起收款");
		if (passtype.equals("1") || passtype.equals("2")) {
			String phonepass = getIntent().getExtras().getString("EMPID");
			ORDER_ID = getIntent().getExtras().getString("order");

			// Only 11-character values are masked, e.g. "12345678901" shows as "123****8901";
			// other lengths are shown as given and phone is left "".
			if (phonepass.length() == 11) {
				phone = phonepass;
				phonepass = phonepass.substring(0, 3) + "****"
						+ phonepass.substring(phonepass.length() - 4,phonepass.length());
			}
			if (passtype.equals("1")) {
				payobjecttype = "1";
				llHintlayout.setVisibility(View.VISIBLE);
				txtOrdertime.setText(getIntent().getExtras().getString(
						"EMP_TRUENAME")
						+ "("+ phonepass + ")");
			} else {
				payobjecttype = "2";
				llHintlayout.setVisibility(View.GONE);
				txtOrdertime.setText(getIntent().getExtras().getString("EMP_TRUENAME")
						+ "(" + phonepass + ")" 
						+ "\n" + getIntent().getExtras().getString("COMPANY"));
				rlOrdertime.setClickable(false);
			}

			rlOrdertime.setClickable(false);
			txtServicetype.setText(getIntent().getExtras()
					.getString("NURSETYPE"));
			// The service type is locked only when the extras supplied a non-empty value;
			// otherwise the slide-up list stays available.
			if (txtServicetype.getText().toString().length() > 0) {
				rlServicetype.setClickable(false);

			}
			NURSE_NO = getIntent().getExtras().getString("ORDER_NURSENO");
			txtWroker.setText(getIntent().getExtras().getString(
					"NURSE_TRUENAME"));
			// A missing value and the literal text "null" both leave the worker name empty, so the
			// type "1" check at submit rejects it.
			if (getIntent().getExtras().getString("NURSE_TRUENAME") == null
					|| getIntent().getExtras().getString("NURSE_TRUENAME")
							.equals("null")) {
				txtWroker.setText("");
			}
			if (txtWroker.getText().toString().length() > 0) {
				ivshow.setVisibility(View.VISIBLE);
			}
			// A photo id longer than 5 characters starts a background download, which answers with
			// handler message 8 (bitmap) or 9 (failure).
			if (getIntent().getExtras().getString("NURSE_PHOTOID") != null
					&& getIntent().getExtras().getString("NURSE_PHOTOID")
							.length() > 5) {
			  getimage imageThread = new getimage(getIntent().getExtras().getString("NURSE_PHOTOID"));
			    imageThread.start();
			}
		}
		// 使用友盟统计用户行为
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(true);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.updateOnlineConfig(this);
		LocalLog.e(TAG, getDeviceInfo(this));

	}

	/**
	 * Returns JSON with "mac" and "device_id", or null if any step throws; device_id falls back
	 * from the telephony id to the MAC and then to ANDROID_ID whenever the previous value is
	 * empty.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 使用友盟统计用户行为
		MobclickAgent.onPageStart("发起收款");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 使用友盟统计用户行为
		MobclickAgent.onPageEnd("发起收款");
		MobclickAgent.onPause(this);
	}

	// 初始化函数
	private void findViews() {
		tm = new SendPayAboutManager(this);

		// The show animation moves the list from one own height below its place (Y 1.0 to 0.0)
		// with overshoot over 500 ms; the hide animation moves it back down in 200 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.overshoot_interpolator));
		mShowAction.setDuration(500);

		mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHideAction.setDuration(200);

		txtZJF = (TextView) findViewById(R.id.txtZJF);
		txtAYGZ = (TextView) findViewById(R.id.txtAYGZ);
		txtYDJ = (TextView) findViewById(R.id.txtYDJ);
		// Sets the default selection, first two options on and the third off, and matches each
		// background to its flag.
		payinclude[0] = true;
		txtZJF.setBackgroundResource(R.drawable.purplebtn);
		// Padding is set again after every background change, because a new background drawable
		// can replace the view's padding.
		txtZJF.setPadding(20, 20, 20, 20);
		payinclude[1] = true;
		txtAYGZ.setBackgroundResource(R.drawable.purplebtn);
		txtAYGZ.setPadding(20, 20, 20, 20);
		payinclude[2] = false;
		txtYDJ.setBackgroundResource(R.drawable.ic_unpressed);
		txtYDJ.setPadding(20, 20, 20, 20);
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
		rlServicetype = (RelativeLayout) findViewById(R.id.rlServicetype);
		txtServicetype = (TextView) findViewById(R.id.txtServicetype);
		llHintlayout = (LinearLayout) findViewById(R.id.llHintlayout);
		rlWroker = (RelativeLayout) findViewById(R.id.rlWroker);
		ivshow = (ImageView) findViewById(R.id.ivshow);
		txtWroker = (TextView) findViewById(R.id.txtWroker);
		etTipinput = (EditText) findViewById(R.id.etTipinput);
		etMoneyinput = (EditText) findViewById(R.id.etMoneyinput);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		biewbg = findViewById(R.id.biewbg);
		llList = (LinearLayout) findViewById(R.id.llList);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		lvListtype = (ListView) findViewById(R.id.lvListtype);
		// Each row is a map from StaticMessage.getWorktype() whose "type" value is shown in
		// R.id.text1 and read back in onItemClick.
		adapter = new SimpleAdapter(this, StaticMessage.getWorktype(),
				R.layout.selectworktype, new String[] { "type" },
				new int[] { R.id.text1 });

		lvListtype.setAdapter(adapter);

	}

	// 监听函数
	private void setOnListener() {
		txtZJF.setOnClickListener(listener);
		txtAYGZ.setOnClickListener(listener);
		txtYDJ.setOnClickListener(listener);
		rlOrdertime.setOnClickListener(listener);
		rlServicetype.setOnClickListener(listener);
		rlWroker.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		// 添加监听器，点击其他地方收缩菜单
		biewbg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touching the dim background is consumed (returns true) and closes both the
				// overlay and the list.
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				return true;
			}
		});
		lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView myListView = (ListView) parent;
				// The cast relies on the adapter rows being HashMaps with a "type" key.
				HashMap<String, Object> item = (HashMap<String, Object>) myListView
						.getItemAtPosition(position);
				LocalLog.e(TAG, "DevLog--->" + position);
				txtServicetype.setText(item.get("type").toString());
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
			}
		});

	}

	// 重写返回键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press while the overlay is shown only closes it and returns false without
		// calling super, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (biewbg.isShown()) {
				// 隐藏页面
				if (llList.isShown()) {
					llList.startAnimation(mHideAction);
					llList.setVisibility(View.GONE);
				}
				biewbg.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * findViews must run before setOnListener, because the listeners are attached to the views it
	 * assigns.
	 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity context) {
		// Supplies activity_sendpay as this screen's layout through the FoundationActivity hook.
		super.setContentView(R.layout.activity_sendpay);
	}

	/**
	 * Used from the background callback so that the result is handled by mHandler instead of the
	 * calling thread.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * 设置按钮点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtZJF:
				// Each tap flips the flag and swaps the background between purplebtn and
				// ic_unpressed.
				if (payinclude[0] == true) {
					payinclude[0] = false;
					txtZJF.setBackgroundResource(R.drawable.ic_unpressed);
					txtZJF.setPadding(20, 20, 20, 20);
				} else {
					payinclude[0] = true;
					txtZJF.setBackgroundResource(R.drawable.purplebtn);
					txtZJF.setPadding(20, 20, 20, 20);
				}
				break;
			case R.id.txtAYGZ:
				if (payinclude[1] == true) {
					payinclude[1] = false;
					txtAYGZ.setBackgroundResource(R.drawable.ic_unpressed);
					txtAYGZ.setPadding(20, 20, 20, 20);
				} else {
					payinclude[1] = true;
					txtAYGZ.setBackgroundResource(R.drawable.purplebtn);
					txtAYGZ.setPadding(20, 20, 20, 20);
				}
				break;
			case R.id.txtYDJ:
				if (payinclude[2] == true) {
					payinclude[2] = false;
					txtYDJ.setBackgroundResource(R.drawable.ic_unpressed);
					txtYDJ.setPadding(20, 20, 20, 20);
				} else {
					payinclude[2] = true;
					txtYDJ.setBackgroundResource(R.drawable.purplebtn);
					txtYDJ.setPadding(20, 20, 20, 20);

				}
				break;
			case R.id.rlOrdertime:
				Intent intent = new Intent(SendPayActivity.this,
						CollectObjectActivity.class);

				startActivityForResult(intent, 1);
				break;
			case R.id.rlWroker:
				Intent intents = new Intent(SendPayActivity.this,
						NurseManageActivity.class);

				// The worker picker is opened with type "0" and request 2; its choice returns with
				// resultCode 1002.
				intents.putExtra("type", "0");
				startActivityForResult(intents, 2);
				break;
			case R.id.rlServicetype:
				if (!llList.isShown()) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.btnSumit:
				// 数据检验
				if (payobjecttype.equals("1")) {
					if (!(txtOrdertime.getText().toString().trim().length() > 0
							&& etMoneyinput.getText().toString().trim().length() > 0
							&& txtServicetype.getText().toString().trim()
									.length() > 0
							&& txtWroker.getText().toString().trim().length() > 0
							&& etTipinput.getText().toString().trim().length() > 0)) {
						Toast.makeText(
								SendPayActivity.this,
								"收款客户、服务工种、服务阿姨、收款说明和收款金额都不能为空",
								5000).show();
						return;
					}
					String PAYTYPE = "";
					// 判断支付类型
					for (int i = 0; i < payinclude.length; i++) {
						if (payinclude[i]) {
							if (PAYTYPE.length() == 0) {
								PAYTYPE = String.valueOf(i);
							} else {
								PAYTYPE += "," + String.valueOf(i);
							}
						}
					}
					showPrompt("提交数据中...");
					// The service type text is turned into its code by
					// StaticMessage.getWorkTypecode; ORDER_ID is "" unless it was prefilled.
					tm.startBpThread(SharedPreVlaue.readUserid(SendPayActivity.this),
									phone,
									ORDER_ID, etMoneyinput.getText().toString(),
									etTipinput.getText().toString(), PAYTYPE,
									NURSE_NO, StaticMessage
											.getWorkTypecode(txtServicetype
													.getText().toString()));
				} else {
					if (!(txtOrdertime.getText().toString().trim().length() > 0
							&& etMoneyinput.getText().toString().trim().length() > 0
							&& etTipinput.getText().toString().trim().length() > 0)) {
						Toast.makeText(SendPayActivity.this,
								"收款客户、收款说明与收款金额都不能为空", 5000).show();

						return;
					}
					String PAYTYPE = "";
					// 判断支付类型
					for (int i = 0; i < payinclude.length; i++) {
						if (payinclude[i]) {
							if (PAYTYPE.length() == 0) {
								PAYTYPE = String.valueOf((i + 1));
							} else {
								PAYTYPE += "," + String.valueOf((i + 1));
							}
						}
					}
					showPrompt("提交数据中...");
					tm.startBpThread(SharedPreVlaue.readUserid(SendPayActivity.this),
									phone,
									ORDER_ID, etMoneyinput.getText().toString(),
									etTipinput.getText().toString(), PAYTYPE, "", "");

				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 二维码扫描结果
		if (resultCode == 1001) {
			// A scanned payer replaces any prefilled order, so ORDER_ID is cleared; the extras
			// must include non-null phone and company.
			phone = data.getExtras().getString("phone");
			String nick = data.getExtras().getString("nick");
			String company = data.getExtras().getString("company");
			String showphone = phone;

			ORDER_ID = "";
			if (phone.length() == 11) {
				showphone = phone.substring(0, 3) + "****"
						+ phone.substring(phone.length() - 4, phone.length());
			}

			
			// An empty company makes the payer type "1" with the hint shown; any company text
			// makes it type "2" and hides the hint.
			if (company.length() == 0) {
				payobjecttype = "1";
				txtOrdertime.setText(nick + "(" + showphone + ")");
				llHintlayout.setVisibility(View.VISIBLE);
			} else {
				payobjecttype = "2";
				txtOrdertime.setText(nick + "(" + showphone + ")" + "\n"
						+ company);
				llHintlayout.setVisibility(View.GONE);
			}
		} else if (resultCode == 1002){
			// The worker picker returns an optional bitmap, shown rounded, plus NURSE_NO and the
			// name.
			Bitmap bitmap = data.getExtras().getParcelable("Bitmap");
			if (bitmap!=null) {
				ivshow.setVisibility(View.VISIBLE);
				ivshow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
			}
			
			NURSE_NO = data.getExtras().getString("NURSE_NO");
			if (NURSE_NO.length()>0) {
				ivshow.setVisibility(View.VISIBLE);	
			}
			txtWroker.setText(data.getExtras().getString("name"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 线程监听函数
	@Override
	public void onDataEnd(String tag, Object objects) {
		// 请求数据结束后得到的数据
		if (tag.equals("tag_brokerpaysavefault")) {
			// Failure text goes to handler code 1 and success text to code 2; other tags are
			// ignored.
			sendMsg(1, objects);
		}

		if (tag.equals("tag_brokerpaysave")) {
			sendMsg(2, objects);
		}
	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message hides the progress prompt, including the image messages 8 and 9.
			hidePrompt();
			switch (msg.what) {
			case 1:
				String content = (String) msg.obj;
				Toast.makeText(SendPayActivity.this, content, 5000).show();
				break;
			case 2:// 客户收款信息
				String content2 = (String) msg.obj;
				// A null result is reported as a network error and the screen stays open; any text
				// is shown and the activity finishes.
				if (content2 == null) {
					Toast.makeText(SendPayActivity.this, "网络异常", 5000).show();
					break;
				}
				Toast.makeText(SendPayActivity.this, content2, 5000).show();
				finish();
				break;
			case 8:
				 Bitmap bitmap = (Bitmap) msg.obj;
				    ivshow.setVisibility(View.VISIBLE);
				    ivshow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
			      break;
			case 9:
				Toast.makeText(SendPayActivity.this, "图片获取数据失败",5000).show();
			       break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取图片联网线程
	 */
	class getimage extends Thread {
		private String image;

		public getimage(String image) {
			this.image = image;
		}

		@Override
		public void run() {

			try {
				// The photo id is appended to a fixed base URL.
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
								+ image);
				// A null bitmap is only logged and sends no message, so ivshow keeps its current
				// state; an exception sends message 9.
				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "DevLog--->bitmapnull");
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "DevLog---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}

		}
	}

}

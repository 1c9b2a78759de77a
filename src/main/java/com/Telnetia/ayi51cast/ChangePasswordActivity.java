/*
 * Lets a user reset the login password with an SMS code sent to their phone. Tapping the code
 * label with an 11-digit number asks PersonZoneAboutManager for a code and starts a 60-second
 * countdown. The countdown keeps its remaining seconds in StaticProperty.REGISTERTIMELIMIT and
 * runs on StaticProperty.timer, both static, so reopening the page mid-countdown picks it up
 * again. Submitting checks the form against the stored "phone,code" string from SharedPreVlaue
 * before the reset request starts. Worker results come back through onDataEnd and are posted to
 * mHandler, which shows the outcome.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.StaticProperty;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码修改页面
 * 
 */
public class ChangePasswordActivity extends FoundationActivity implements ThreadManage.DataListener {
	/** TAG */
	private static final String TAG = "ChangePasswordActivity";
	/** 手机号码 */
	private EditText etPhone;
	/** 短信验证码 */
	private EditText etPassby;
	/** 获取验证码 */
	private TextView txtPassby;
	/** 登陆密码 */
	private EditText etPassword;
	/** 确认登陆密码 */
	private EditText etPasswordagain;
	/** 提交 */
	private Button btnLogin;
	/** 请求线程 */
	private PersonZoneAboutManager tm;
	/** 倒计时*/
	private TimerTask task;
	/**
	 * Each what 1 tick lowers the shared counter before showing it, so a countdown from 60 first
	 * shows "59秒". When it reaches 0 this posts what 0, which re-enables the label.
	 */
	Handler timehandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 倒计时结束
				StaticProperty.REGISTERTIMELIMIT = 0;
				txtPassby.setBackgroundResource(R.drawable.purplebtn);
				txtPassby.setClickable(true);
				txtPassby.setText("验证");
				break;
			case 1:// 倒计时无结束
				--StaticProperty.REGISTERTIMELIMIT;
				txtPassby.setText(StaticProperty.REGISTERTIMELIMIT + "秒");
				if (StaticProperty.REGISTERTIMELIMIT == 0) {
					timehandler.sendEmptyMessage(0);
					// Cancelling stops further ticks; otherwise the counter would keep falling
					// below zero and overwrite the restored "验证" text.
					task.cancel();
				}
				break;
			}
		}
	};
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The prompt is hidden for every message, including what 0, which matches no case
			// below.
			hidePrompt();
			switch (msg.what) {
			case 1:// 修改密码失败提示
				String contr1 = (String) msg.obj;
				Toast.makeText(ChangePasswordActivity.this, contr1, 5000).show();
				break;
			case 2:// 修改密码后服务器返回的信息
				String contr2 = (String) msg.obj;
				// A null reply is reported as a network error and the page stays open, so the user
				// can submit again.
				if (contr2 == null) {
					Toast.makeText(ChangePasswordActivity.this, "网络异常", 5000).show();
					return;
				}
				Toast.makeText(ChangePasswordActivity.this, contr2, 5000).show();
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		getTxttitle().setText("找回密码");
		// 获取验证码处于倒计时
		if (StaticProperty.REGISTERTIMELIMIT > 0) {// 为0则计时完了以后没有进行修改密码操作
			LocalLog.e(TAG, "Debug---》" + StaticProperty.REGISTERTIMELIMIT);
			txtPassby.setBackgroundResource(R.drawable.ic_unpressed);
			txtPassby.setClickable(false);
			// 开定时器
			StaticProperty.timer.cancel();
			StaticProperty.timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					timehandler.sendEmptyMessage(1);
				}
			};
			// A delay of 0 runs the first tick at once, then once per second.
			StaticProperty.timer.schedule(task, 0, 1000);
		}
		// unmeng
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// 线程
		tm = new PersonZoneAboutManager(this);
		// 手机号码
		etPhone = (EditText) findViewById(R.id.etPhone);
		// 短信验证
		txtPassby = (TextView) findViewById(R.id.txtPassby);
		etPassby = (EditText) findViewById(R.id.etPassby);
		// 登陆密码
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPasswordagain = (EditText) findViewById(R.id.etPasswordagain);
		// 提交修改
		btnLogin = (Button) findViewById(R.id.btnLogin);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("修改密码"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置事件监听器
	 */
	private void setOnListener() {
		// 获取验证码
		txtPassby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number must be exactly 11 characters before a code is requested.
				if (etPhone.getText().length() != 11) {
					Toast.makeText(ChangePasswordActivity.this, "请先输入完整的手机号", 5000).show();
				} else {
					// 获取验证码
					tm.startltThread(ChangePasswordActivity.this, etPhone.getText().toString());
					task = new TimerTask() {
						@Override
						public void run() {
							timehandler.sendEmptyMessage(1);
						}
					};
					// Set before scheduling so the immediate first tick starts from 60.
					StaticProperty.REGISTERTIMELIMIT = 60;
					txtPassby.setBackgroundResource(R.drawable.ic_unpressed);
					txtPassby.setClickable(false);
					// 开始计时
					StaticProperty.timer.schedule(task, 0, 1000); // 1s
				}
			}
		});
		// 提交修改
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored value is split on "," into phone and code, and "0,0" means no code
				// has been requested. Checks run in order: code requested, phone equals str[0],
				// password at least 6 characters, both passwords equal, SMS code equals str[1].
				String[] str = SharedPreVlaue.readPasscode(ChangePasswordActivity.this).split(",");
				if (SharedPreVlaue.readPasscode(ChangePasswordActivity.this).equals("0,0")) {
					Toast.makeText(ChangePasswordActivity.this, "请先获取验证码", 5000).show();
				} else if (!(str[0].equals(etPhone.getText().toString()))) {
					Toast.makeText(ChangePasswordActivity.this, "前后输入的手机号不同", 5000).show();
				} else if (etPassword.getText().toString().length() < 6) {
					Toast.makeText(ChangePasswordActivity.this, "密码长度不得小于6", 5000).show();
				} else if (!etPassword.getText().toString().equals(etPasswordagain.getText().toString())) {
					Toast.makeText(ChangePasswordActivity.this, "两次密码输入不一致", 5000).show();
				}
				// 验证码验证失败
				else if (!(str[1].equals(etPassby.getText().toString()))) {
					Toast.makeText(ChangePasswordActivity.this, "短信验证码不正确", 5000).show();
				} else {
					// 提交修改
					showPrompt("提交数据中...");
					tm.startRpThread(etPhone.getText().toString(), etPhone.getText().toString(), etPassword.getText().toString());
				}
			}
		});
	}

	/**
	 * 初始化
	 */
	private void onInitialization() {
		// findViews must run first because the listeners use the views and tm.
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_changepassword);
	}

	/**
	 * 处理线程返回的数据
	 * 
	 * @param what
	 *            流水号
	 * @param objects
	 *            返回的数据内容
	 */
	private void sendMsg(int what, Object objects) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Called with a result tag. Each known tag is forwarded through sendMsg, so the Toasts and
	 * finish() run on mHandler's thread. The code-request tag maps to what 0, which mHandler only
	 * uses to hide the prompt.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		// 接收线程返回的结果，并处理
		if (tag.equals("tag_userintcode")) {// 获取验证码
			sendMsg(0, objects);
		}
		if (tag.equals("tag_resetpasswordfault")) {// 修改密码失败
			sendMsg(1, objects);
		}
		if (tag.equals("tag_resetpassword")) {// 修改密码
			sendMsg(2, objects);
		}
	}
}

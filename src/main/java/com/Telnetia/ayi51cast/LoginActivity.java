package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.LoginBackModel;
import com.Telnetia.ayi51cast.thread.LoginAboutThreadManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面（同一页面切换为注册）
 */
public class LoginActivity extends FoundationActivity implements ThreadManage.DataListener {
	/** 手机号码、验证码、密码 */
	private EditText etPhone, etCode, etPassword;
	/** 获取验证码、切换注册、忘记密码 */
	private TextView txtCode, txtRegister, txtForget;
	/** 验证码一行，只在注册时显示 */
	private LinearLayout llCode;
	/** 登录 / 注册 */
	private Button btnLogin;
	/** 是否为注册状态 */
	private boolean isRegister = false;
	private PersonZoneAboutManager tm;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			if (msg.obj == null) {
				Toast.makeText(LoginActivity.this, "网络异常", 5000).show();
				return;
			}
			switch (msg.what) {
			case 1:// 登录
				LoginBackModel model = (LoginBackModel) msg.obj;
				if (model.getImgmur().equals("0")) {
					Toast.makeText(LoginActivity.this, model.getIsnew(), 5000).show();
				} else {
					startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
					finish();
				}
				break;
			case 2:// 获取验证码
				Toast.makeText(LoginActivity.this, msg.obj.equals("0") ? "验证码已发送" : (String) msg.obj, 5000).show();
				break;
			case 3:// 注册成功，回到登录
				Toast.makeText(LoginActivity.this, (String) msg.obj, 5000).show();
				setRegister(false);
				break;
			case 4:// 注册失败
				Toast.makeText(LoginActivity.this, (String) msg.obj, 5000).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已登录过则直接进入主页
		if (!SharedPreVlaue.readUserid(this).equals("0")) {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
			return;
		}
		onInitialization();
		setRegister(false);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录");
		MobclickAgent.onPause(this);
	}

	private void findViews() {
		tm = new PersonZoneAboutManager(this);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		txtCode = (TextView) findViewById(R.id.txtCode);
		txtRegister = (TextView) findViewById(R.id.txtRegister);
		txtForget = (TextView) findViewById(R.id.txtForget);
		llCode = (LinearLayout) findViewById(R.id.llCode);
		btnLogin = (Button) findViewById(R.id.btnLogin);
	}

	private void setOnListener() {
		txtCode.setOnClickListener(listener);
		txtRegister.setOnClickListener(listener);
		txtForget.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = etPhone.getText().toString();
			switch (v.getId()) {
			case R.id.txtCode:// 获取验证码
				if (phone.length() != 11) {
					Toast.makeText(LoginActivity.this, "请先输入完整的手机号", 5000).show();
				} else {
					tm.startltThread(LoginActivity.this, phone);
				}
				break;
			case R.id.txtRegister:
				setRegister(!isRegister);
				break;
			case R.id.txtForget:
				startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
				break;
			case R.id.btnLogin:
				String code = etCode.getText().toString();
				String password = etPassword.getText().toString();
				if (!isRegister) {
					showPrompt("登录中...");
					new LoginAboutThreadManager(LoginActivity.this).startLgThread(phone, "", password,
							SharedPreVlaue.readChannelid(LoginActivity.this), LoginActivity.this, "1");
				} else if (!SharedPreVlaue.readPasscode(LoginActivity.this).equals(phone + "," + code)) {
					Toast.makeText(LoginActivity.this, "短信验证码不正确", 5000).show();
				} else {
					showPrompt("提交数据中...");
					tm.startUgThread(phone, code, password);
				}
				break;
			}
		}
	};

	/** 切换登录 / 注册 */
	private void setRegister(boolean register) {
		isRegister = register;
		getTxttitle().setText(register ? "注册" : "登录");
		llCode.setVisibility(register ? View.VISIBLE : View.GONE);
		btnLogin.setText(register ? "注册" : "登录");
		txtRegister.setText(register ? "已有账号，去登录" : "注册新账号");
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_login);
	}

	private void sendMsg(int what, Object objects) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_userlogin")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_userintcode")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_userregist")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_userregistfault")) {
			sendMsg(4, objects);
		}
	}
}

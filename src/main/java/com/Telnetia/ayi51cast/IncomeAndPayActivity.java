/*
 * Shows the signed-in user's income summary and opens the income or pay ledger. Each onResume
 * starts a fetch through PaymentsAboutManager with the stored user id. The result comes back
 * through onDataEnd, is posted to mHandler, and fills the total, today's figure and the new-item
 * markers. Tapping a row hides its marker and starts MyBudgetActivity with type 0 for income or 1
 * for pay. The back key is taken over for a press-twice-to-exit rule, also timed through mHandler.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.BrokerIncomeShowModel;
import com.Telnetia.ayi51cast.thread.PaymentsAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

public class IncomeAndPayActivity extends FoundationActivity implements ThreadManage.DataListener{
	private static final String TAG="IncomeAndPayActivity";
	private TextView txtMoney;
	private TextView txtTodayget;
	private RelativeLayout rlMyincome;
	private ImageView ivIncomenew;
	private RelativeLayout rlMypay;
	private ImageView ivPaynew;
	private PaymentsAboutManager tm;
	private BrokerIncomeShowModel biModel;
	
	/**
	 * Static, so the pending-exit flag is shared by every instance in the process.
	 */
	private static boolean isExit = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		getTxttitle().setText("收支");
		
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("收支"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		 // Fetching here rather than in onCreate refreshes the figures each time the screen comes
		 // back, for example after MyBudgetActivity closes.
		 tm.startBisThread(SharedPreVlaue.readUserid(this));
	}

	private void findViews() {
		tm = new PaymentsAboutManager(this);
		txtMoney=(TextView) findViewById(R.id.txtMoney);
		txtTodayget=(TextView) findViewById(R.id.txtTodayget);
		rlMyincome=(RelativeLayout) findViewById(R.id.rlMyincome);
		ivIncomenew=(ImageView) findViewById(R.id.ivIncomenew);
		rlMypay=(RelativeLayout) findViewById(R.id.rlMypay);
		ivPaynew=(ImageView) findViewById(R.id.ivPaynew);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("收支");
		MobclickAgent.onPause(this);
	}

	private void setOnListener() {
		rlMyincome.setOnClickListener(listener);
		rlMypay.setOnClickListener(listener);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_getandpayf);

	}
	

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlMyincome:
				// Hidden on tap; the next onResume fetch shows the marker again if its count is
				// still above zero.
				ivIncomenew.setVisibility(View.GONE);
				Intent intent=new Intent(IncomeAndPayActivity.this, MyBudgetActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
			case R.id.rlMypay:
				ivPaynew.setVisibility(View.GONE);
				Intent intent2=new Intent(IncomeAndPayActivity.this, MyBudgetActivity.class);
				intent2.putExtra("type", "1");
				startActivity(intent2);
				break;
			}
		}
	};
	
	/**
	 * 按两次退出应用程序
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKY = true;
		// Back never reaches super.onKeyDown, so each press only drives exit(); other keys keep
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
			isKY = false;
		}
		else
		{
			isKY=super.onKeyDown(keyCode, event);
		}
		return isKY;
	}
	
	/**
	 * 退出程序
	 * */
	private void exit()
	{
		// Example: a first press at time 0 sets isExit and schedules a reset at 2000 ms. A second
		// press before then finishes the activity and ends the process, while a press after it
		// starts the cycle over.
		if(!isExit)
		{
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", 5000).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
		else 
		{ 
			finish();//销毁Acticity
			System.exit(0);//系统退出
		}  
		return;
	}
	
	
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Failure maps to code 1 and data to code 2, leaving 0 free for the exit-flag reset in the
		// same handler; any other tag is dropped.
		if (tag.equals("tag_brokerincomeshowfault")) {//查询失败
			sendMsg(1, objects);
		}
		if(tag.equals("tag_brokerincomeshow")){//拿数据
			sendMsg(2, objects);
		}
	}
	

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			case 1://获取失败
				// On failure, obj is expected to be the message text to show.
				String str = (String) msg.obj;
				Toast.makeText(IncomeAndPayActivity.this, str, 5000).show();
				break;
			case 2://拿到数据
				 biModel = (BrokerIncomeShowModel) msg.obj;
				
				// A null model under the success tag still shows a network error toast.
				if (biModel == null) {
						Toast.makeText(IncomeAndPayActivity.this, "网络异常", 5000).show();
				} else {
					txtMoney.setTextColor(getResources().getColor(R.color.wordblack1));
					txtMoney.setText(biModel.getSumIncome());
					txtTodayget.setText(biModel.getToDayIncome());
					// The income count lights the income marker, and the pay count lights the pay
					// marker. A count that is not numeric makes Integer.valueOf throw.
					if(biModel.getIncomeNum() != null && Integer.valueOf(biModel.getIncomeNum())>0){
						ivIncomenew.setVisibility(View.VISIBLE);
					}
					if(biModel.getPayNum() != null && Integer.valueOf(biModel.getPayNum())>0){
						ivPaynew.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

}

/*
 * Collects feedback text and submits it in the background. On a click, input shorter than 15
 * trimmed characters is rejected; otherwise a progress prompt is shown and the manager's request
 * is started. Results come back through onDataEnd, which maps them to handler codes 1 (failure)
 * and 2 (reply), and the handler toasts the outcome.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

public class NoticeBackActivity extends FoundationActivity implements ThreadManage.DataListener
{
	private static final String TAG = "NoticeBackActivity";

	private PersonZoneAboutManager tm;
	private Button btnSumit;
	private EditText etInput;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		getTxttitle().setText("意见反馈");
	}

	/**
	 * 初始化XML控件
	 */
	private void findViews() 
	{
		tm=new PersonZoneAboutManager(this);
		
		etInput=(EditText) findViewById(R.id.etInput);
		btnSumit=(Button) findViewById(R.id.btnSumit);
	}
	
	/**
	 * 为按钮等控件设置监听事件
	 */
	private void setOnListener() 
	{
		btnSumit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Length is measured after trimming, so "   abc   " counts as 3 and is rejected;
				// the text actually sent on the next branch is the untrimmed input.
				if (etInput.getText().toString().trim().length()<15) 
				{
					Toast.makeText(NoticeBackActivity.this, "字数不能少于15字", Toast.LENGTH_LONG).show();
				}
				else
				{
					showPrompt("获取数据中...");
					// The stored user id is passed as both the first and the second argument.
					tm.startEaThread(SharedPreVlaue.readUserid(NoticeBackActivity.this),SharedPreVlaue.readUserid(NoticeBackActivity.this),etInput.getText().toString());
				}

			}
		});
	}
	
	private void onInitialization() 
	{
		findViews();
		setOnListener();	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈");
		MobclickAgent.onPause(this);
	}

	@Override
	public void setContentView(Activity activity) 
	{
		super.setContentView(R.layout.activity_sumitnotice);	
	}

	/**
	 * Every message first hides the prompt shown before submitting, whatever its code.
	 */
	Handler mHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what)
			{
			case 1:
				String fault= (String) msg.obj;
				Toast.makeText(NoticeBackActivity.this, fault, Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				String reply=(String) msg.obj;
				// A null reply is reported as a network error and the screen stays open for
				// another attempt; a non-null reply is shown and the activity finishes.
				if (reply==null) 
				{
					Toast.makeText(NoticeBackActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(NoticeBackActivity.this, reply, Toast.LENGTH_LONG).show();
					NoticeBackActivity.this.finish();
				
				}
				break;
				
			}
			
		}
	};

	
	/**
	 * Tags other than the two below are ignored, which would leave the prompt showing.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) 
	{
		if (tag.equals("tag_empadvicefault")) 
		{
			sendMsg(1, objects);
		}
		
		if (tag.equals("tag_empadvice")) 
		{
			sendMsg(2, objects);
		}
	}
	
	/**
	 * Posts the result to mHandler so the toasts and finish() run on the handler's thread.
	 */
	private void sendMsg(int flag,Object objects)
	{
		Message msg=new Message();
		msg.what=flag;
		msg.obj=objects;
		mHandler.sendMessage(msg);
	}




}

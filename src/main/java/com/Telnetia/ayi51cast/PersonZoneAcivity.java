/*
 * Personal-center screen that shows the broker's company, manager, praise count and badges, and
 * links to related screens. Each onResume reloads the data when a user id is stored. The result
 * reaches onDataEnd, is posted to mHandler as code 2, fills the views and may start a getimage
 * thread, which posts the bitmap back as code 8 or a failure as code 9. A shared click listener
 * routes the rows and drives a logout confirmation overlay made of viewBG and llMakesure. The back
 * key either closes that overlay or runs a double-press exit guarded by the static isExit flag,
 * which a delayed code 0 message clears.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.Telnetia.ayi51cast.model.BrokerHomePageModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.easemob.chatuidemo.HXApplication;
import com.umeng.analytics.MobclickAgent;

public class PersonZoneAcivity extends FoundationActivity implements ThreadManage.DataListener {

	private static final String TAG = "PersonZoneAcivity";

	private RelativeLayout rlCompanyMeeage;
	private ImageView ivCompanyshow;// 中介公司title图片
	private TextView txtCompany; // 中介公司名称
	private TextView txtManagermessage;// 经理信息
	private LinearLayout llRank;// 威虎榜
	private TextView txtReceicenum;// 受到雇主赞印数量
	private LinearLayout llOverorder;// 全部订单列表
	private ImageView ivOverordernew;// 全部订单新提示
	private LinearLayout llReceiveJuged;// 我收到的评价
	private ImageView ivReceiveJuged;
	private RelativeLayout rlMypublicneed;// 我发布的需求
	private RelativeLayout rlMycollcet;// 我的收藏
	private RelativeLayout rlEnjoyfriends;// 分享给朋友
	private RelativeLayout rlNoticeback;// 意见反馈
	private RelativeLayout rlAboutus;// 关于我们
	private Button btnQuiteLogin;// 退出登入
	private LinearLayout llMakesure;// 退出框
	private TextView txtMSCancel, txtMSSumit;
	private View viewBG;	
	
	private PersonZoneAboutManager tm;
	private BrokerHomePageModel bhModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		getTxttitle().setText("个人中心");
		// The icon's image is switched between normal and hint in handler case 2, based on the
		// notice count.
		getRightiv().setVisibility(View.VISIBLE);
		getRightiv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				Intent intent=new Intent(PersonZoneAcivity.this,MessageNoticeActivity.class);
				startActivity(intent);
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心");
		MobclickAgent.onResume(this);
		// The reload runs on every resume, so returning from a child screen refreshes the counts
		// and badges.
		if (SharedPreVlaue.readUserid(this).length()>0) 
		{
			tm.startBhThread(SharedPreVlaue.readUserid(this));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化XML控件
	 */
	private void findViews() {
		tm=new PersonZoneAboutManager(this);
		
		rlCompanyMeeage = (RelativeLayout) findViewById(R.id.rlCompanyMeeage);
		ivCompanyshow = (ImageView) findViewById(R.id.ivCompanyshow);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		txtManagermessage = (TextView) findViewById(R.id.txtManagermessage);
		llRank = (LinearLayout) findViewById(R.id.llRank);
		txtReceicenum = (TextView) findViewById(R.id.txtReceicenum);
		llOverorder = (LinearLayout) findViewById(R.id.llOverorder);
		ivOverordernew = (ImageView) findViewById(R.id.ivOverordernew);
		llReceiveJuged = (LinearLayout) findViewById(R.id.llReceiveJuged);
		ivReceiveJuged = (ImageView) findViewById(R.id.ivReceiveJuged);
		rlMypublicneed = (RelativeLayout) findViewById(R.id.rlMypublicneed);
		rlMycollcet = (RelativeLayout) findViewById(R.id.rlMycollcet);
		rlEnjoyfriends = (RelativeLayout) findViewById(R.id.rlEnjoyfriends);
		rlNoticeback = (RelativeLayout) findViewById(R.id.rlNoticeback);
		rlAboutus = (RelativeLayout) findViewById(R.id.rlAboutus);
		btnQuiteLogin = (Button) findViewById(R.id.btnQuiteLogin);
		viewBG = findViewById(R.id.viewBG);
		llMakesure = (LinearLayout) findViewById(R.id.llMakesure);
		txtMSCancel = (TextView) findViewById(R.id.txtMSCancel);
		txtMSSumit = (TextView) findViewById(R.id.txtMSSumit);
	}

	/**
	 * 为按钮等控件设置监听事件
	 */
	private void setOnListener() {
		rlCompanyMeeage.setOnClickListener(listener);
		llOverorder.setOnClickListener(listener);
		llReceiveJuged.setOnClickListener(listener);
		rlMypublicneed.setOnClickListener(listener);
		rlMycollcet.setOnClickListener(listener);
		rlEnjoyfriends.setOnClickListener(listener);
		rlNoticeback.setOnClickListener(listener);
		rlAboutus.setOnClickListener(listener);
		btnQuiteLogin.setOnClickListener(listener);
		txtMSCancel.setOnClickListener(listener);
		txtMSSumit.setOnClickListener(listener);
		// Touching the dimmed background dismisses the confirmation overlay, and returning true
		// consumes the touch so it does not reach the views underneath.
		viewBG.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{
				viewBG.setVisibility(View.GONE);
				llMakesure.setVisibility(View.GONE);
				return true;
			}
		});
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_personzone);
		
	}

	/**
	 * Codes: 0 clears the exit flag, 1 shows an error string, 2 delivers the page model, 8 a
	 * downloaded bitmap and 9 an image failure; hidePrompt runs first for each of them.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 0:
				isExit = false;
				break;

			case 1:
				String fault = (String) msg.obj;
				Toast.makeText(PersonZoneAcivity.this, fault, 5000).show();
				break;

			case 2:
				bhModel = (BrokerHomePageModel) msg.obj;
				if (bhModel!=null) 
				{
					txtCompany.setText(bhModel.getCOMPANY_TRUENAME());
					// The company name is also cached in shared preferences, and logout clears it
					// to "".
					SharedPreVlaue.writeCompanyname(PersonZoneAcivity.this, bhModel.getCOMPANY_TRUENAME());
					txtManagermessage.setText(bhModel.getBROKER_TRUENAME()+"   "+bhModel.getBROKER_PHONE());
					txtReceicenum.setText(bhModel.getREMARK_COUNT()+"位雇主赞过");
					// Both badges are hidden before being re-shown only for counts above 0, so a
					// badge from an earlier load disappears once its count drops to 0. The counts
					// arrive as strings and must parse as integers.
					ivOverordernew.setVisibility(View.GONE);
					ivReceiveJuged.setVisibility(View.GONE);
					
					if (Integer.valueOf(bhModel.getORDER_NUM())>0) 
					{
						ivOverordernew.setVisibility(View.VISIBLE);
					}
					if (Integer.valueOf(bhModel.getREMARK_NUM())>0) 
					{
						ivReceiveJuged.setVisibility(View.VISIBLE);
					}
					// The message icon is reset to normal first and becomes the hint image only
					// when the notice count is above 0.
					getRightiv().setImageResource(R.drawable.ic_message_normal);
					if (Integer.valueOf(bhModel.getNOTICE_NUM())>0) 
					{
						getRightiv().setImageResource(R.drawable.ic_message_hint);
						
					}
					// The image is fetched only for a path longer than 5 characters, so "a.jpg"
					// (5) is skipped and "ab.jpg" (6) is downloaded.
					if (bhModel.getCOMPANY_FACADE()!=null&&bhModel.getCOMPANY_FACADE().length()>5) 
					{
						getimage thread=new getimage(bhModel.getCOMPANY_FACADE());
						thread.start();
					}

				}
				break;
			case 8:// 图片显示
				Bitmap bitmap = (Bitmap) msg.obj;
				ivCompanyshow.setImageBitmap(bitmap);
				break;

			case 9:// 图片获取失败
				Toast.makeText(PersonZoneAcivity.this, "图片获取数据失败", 5000).show();
				break;
			
			}
		};
	};

	/**
	 * One listener serves all rows and dispatches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
				case R.id.rlCompanyMeeage:
					Intent intent=new Intent(PersonZoneAcivity.this,StoreInformationActivity.class);
					startActivity(intent);
					break;
				
				case R.id.llOverorder:
					Intent intentorder=new Intent(PersonZoneAcivity.this,AllOrderActivity.class);
					startActivity(intentorder);
					break;
				
				case R.id.llReceiveJuged:
					// The badge is hidden as soon as the list is opened; the next resume reload
					// shows it again if the server count is still above 0.
					ivReceiveJuged.setVisibility(View.GONE);
					Intent judgeintent=new Intent(PersonZoneAcivity.this,MyJudegeListActivity.class);
					startActivity(judgeintent);
					break;
				
				case R.id.rlMypublicneed:
					Intent needintent=new Intent(PersonZoneAcivity.this,AllMyNeedsActivity.class);
					startActivity(needintent);
					break;
					
				case R.id.rlMycollcet:
					Intent collintent=new Intent(PersonZoneAcivity.this,MyCollcetManagerActivity.class);
					startActivity(collintent);
					break;
					
				case R.id.rlEnjoyfriends:
					// The plain-text share goes through a chooser, so the user picks the target
					// app.
					Intent intentfriend = new Intent("android.intent.action.SEND");
					intentfriend.setType("text/plain");
					intentfriend.putExtra(Intent.EXTRA_SUBJECT, "阿姨51");
					String text="阿姨无忧（家政端）APP——腾讯应用商店——移动推广链接：（微下载能力）：http://a.app.qq.com/o/simple.jsp?pkgname=com.Telnetia.ayi51cast";
					intentfriend.putExtra(Intent.EXTRA_TEXT, text);

					PersonZoneAcivity.this.startActivity(Intent.createChooser(intentfriend,"分享到"));
					break;
				case R.id.rlNoticeback:
					Intent noticeintent=new Intent(PersonZoneAcivity.this,NoticeBackActivity.class);
					startActivity(noticeintent);
					break;
					
				case R.id.rlAboutus:
					Intent aboutintent=new Intent(PersonZoneAcivity.this,AboutUsActivity.class);
					startActivity(aboutintent);
					break;
					
				case R.id.btnQuiteLogin:
					// The overlay's two views are always shown and hidden together, and onKeyDown
					// uses viewBG's visibility to decide whether the overlay is open.
					llMakesure.setVisibility(View.VISIBLE);
					viewBG.setVisibility(View.VISIBLE);
					break;
					
				case R.id.txtMSCancel:
					llMakesure.setVisibility(View.GONE);
					viewBG.setVisibility(View.GONE);
					break;
					
				// Logout overwrites the stored phone, id and share code with "0" and the name and
				// company name with "". The login screen is started before finish() so the task is
				// not left empty.
				case R.id.txtMSSumit:
					SharedPreVlaue.writeUserphone(PersonZoneAcivity.this, "0");
					SharedPreVlaue.writeUserid(PersonZoneAcivity.this, "0");
					SharedPreVlaue.writeEnjoycode(PersonZoneAcivity.this, "0");
					SharedPreVlaue.writeUsername(PersonZoneAcivity.this, "");
					SharedPreVlaue.writeCompanyname(PersonZoneAcivity.this, "");
					llMakesure.setVisibility(View.GONE);
					viewBG.setVisibility(View.GONE);
					Intent loginIntent = new Intent(PersonZoneAcivity.this,LoginActivity.class);
				
					startActivity(loginIntent);
					finish();
					// The chat-session logout is given a null callback, so its outcome is not
					// observed here.
					HXApplication.getInstance().logout(null);
					break;
			}

		}
	};
	
	/**
	 * 退出程序时
	 */
	private static boolean isExit = false;
	
	/**
	 * For the back key super is never called, so the default finish does not happen; the key
	 * either closes the overlay or goes through exit(). Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 boolean flag=false;
		 if (keyCode== KeyEvent.KEYCODE_BACK)
		{
			 if (viewBG.isShown()) 
			 {
					viewBG.setVisibility(View.GONE);
					llMakesure.setVisibility(View.GONE);
			}
			 else
			 {
				 exit();
			 }
		}
		else
		{
			 flag=	super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The first press sets isExit, toasts and posts code 0 after 2000 ms to clear the flag. A
	 * second press within those 2 seconds finishes the activity and ends the process with
	 * System.exit(0). Because isExit is static, the flag is shared by every instance of this
	 * activity.
	 */
	private void exit()
	{
		if (!isExit) 
		{
			isExit = true;
			Toast.makeText(PersonZoneAcivity.this, "再按一次退出程序", 5000).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else
		{
			finish();
			System.exit(0);
		}
	}
	
	/**
	 * Worker thread that downloads the company picture from a fixed base address plus the given
	 * relative path. The bitmap is handed to mHandler as code 8 because the ImageView must be
	 * updated on the handler's thread. A null bitmap is only logged and posts nothing, while an
	 * exception posts code 9.
	 */
	class getimage extends Thread
	{
		private String image;
		
		public getimage(String image)
		{
			this.image=image;
		}

		@Override
		public void run() 
		{			
			try 
			{
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
						+ image);
				if (bitmap != null) 
				{

					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);

				} else
					LocalLog.e(TAG, "MKSun--->bitmapnull");
			} catch (Exception e) 
			{
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
		
	}
	
	private void sendMsg(int flag,Object objects)
	{
		Message msg=new Message();
		msg.what=flag;
		msg.obj=objects;
		mHandler.sendMessage(msg);
	}


	/**
	 * Maps the manager's result tags to handler codes: the failure tag to 1 and the home-page tag
	 * to 2. Any other tag is dropped.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) 
	{
		if (tag.equals("tag_brokerhomepagefulat")) 
		{
			sendMsg(1, objects);
		}
		
		if (tag.equals("tag_brokerhomepage")) 
		{
			sendMsg(2, objects);
		}
	}

}

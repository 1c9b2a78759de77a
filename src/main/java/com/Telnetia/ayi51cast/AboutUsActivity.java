/*
 * Shows an about screen with a website link, a call dialog and an update check, and downloads and
 * installs a newer APK when the user confirms. The update check runs through
 * PersonZoneAboutManager, and its results come back through onDataEnd, which forwards them as
 * messages to mHandler so UI changes happen on the main thread. On confirm, downloadVersion queues
 * the APK with the system DownloadManager and stores the download id in default shared preferences
 * under the file name. downloadRefresh then polls that id once a second on the Timer, posts
 * progress as message 10, and opens the installer on success.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.DownloadInfoModel;
import com.Telnetia.ayi51cast.model.VersionModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.StaticProperty;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class AboutUsActivity extends FoundationActivity implements ThreadManage.DataListener {

	private static final String TAG = "AboutUsActivity";

	private RelativeLayout rlWeburl,rlPhone,rlCheckupdate;
	
	private View viewBg;
	
	private LinearLayout llDialogTip;
	
	private TextView txtCancel,txtCall;

	private PersonZoneAboutManager tm;
	
	private RelativeLayout rltVersion;
	
	private VersionModel versionInfo;
	
	private PopupWindow window;

	private DownloadManager downloadManager = null;

	/**
	 * The current polling task, kept so that a later confirm can cancel it before scheduling a new
	 * one.
	 */
	TimerTask tt;

	/**
	 * A single Timer thread runs every polling task; it is cancelled in onDestroy.
	 */
	private Timer tr = new Timer();
	
	private View vScheduleMax,vScheduleSel;
	
	private TextView txtSpeedVar,txtSizeVar;
	
	/**
	 * Bytes downloaded as of the previous poll. The timer task subtracts it from the current count
	 * to get the amount per poll, then overwrites it.
	 */
	private double selDownloadSize = 0; 
	
	/**
	 * Built during field initialisation, so it handles messages on the thread that creates the
	 * activity; the timer thread posts here through sendMsg instead of touching views itself.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including progress message 10, so the checking prompt closes
			// on any result.
			hidePrompt();
			switch (msg.what) {
			case 0:
				String str = (String)msg.obj;
				Toast.makeText(AboutUsActivity.this, str, 5000).show();
				break;
				
			case 1:
				versionInfo = (VersionModel)msg.obj;
				if(versionInfo == null){
					Toast.makeText(AboutUsActivity.this, "网络异常", 5000).show();
					return ;
				}
				// The version code string is parsed as an int, and a non-numeric value throws
				// NumberFormatException. The update popup appears only when the code is strictly
				// greater than StaticProperty.versionCode; an equal code shows the already-latest
				// toast.
				int code = Integer.valueOf(versionInfo.getVercode());
				if(code > StaticProperty.versionCode){
					window = update(versionInfo.getVersion());
					window.showAtLocation((View) findViewById(R.id.rl_bgsetting), Gravity.CENTER, 0, 0);
				}else{
					Toast.makeText(AboutUsActivity.this, "当前已经是最新版本", 5000).show();
				}
				break;
			case 10:
				DownloadInfoModel dm = (DownloadInfoModel)msg.obj;
				txtSpeedVar.setText(dm.getSpeedVar());
				txtSizeVar.setText(dm.getSizeVar());
				
				RelativeLayout.LayoutParams lpMax = (RelativeLayout.LayoutParams)vScheduleMax.getLayoutParams();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vScheduleSel.getLayoutParams();
				
				double iSel = dm.getSelSize();
				double iMax = dm.getMaxSize();
				// Scales the full bar width by the downloaded fraction. For example, a 300 px bar
				// with 50 of 200 bytes gives 300*2*0.25 = 150, and halving gives 75 px.
				double dSel = ((lpMax.width * 2) * (iSel / iMax));
				lp.width = (int)dSel / 2;
				vScheduleSel.setLayoutParams(lp);
				break;
			}
		}
		
	};
	
	/**
	 * 全局属性配置文件
	 */
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		getTxttitle().setText("关于我们");
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	private void findViews(){
		// Created here so it exists early; the check-update click recreates it only if it is still
		// null.
		tm = new PersonZoneAboutManager(this);
		rlWeburl = (RelativeLayout) findViewById(R.id.rlWeburl);
		rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
		rlCheckupdate = (RelativeLayout) findViewById(R.id.rlCheckupdate);
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);
		rltVersion = (RelativeLayout) findViewById(R.id.rltVersion);
		vScheduleMax = findViewById(R.id.vScheduleMax);
		vScheduleSel = findViewById(R.id.vScheduleSel);
		txtSpeedVar = (TextView) findViewById(R.id.txtSpeedVar);
		txtSizeVar = (TextView) findViewById(R.id.txtSizeVar);
	}
	
	private void setOnListener(){
		rlWeburl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.ayi-home.example");
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		});
		
		rlPhone.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				
			}
		});
		
		rlCheckupdate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The prompt stays up until mHandler receives the result message and calls
				// hidePrompt.
				showPrompt("正在检查更新");
				if(tm == null){
					tm = new PersonZoneAboutManager(AboutUsActivity.this);
				}
				tm.startgvThread(SharedPreVlaue.readUserid(AboutUsActivity.this),"2");
			}
		});
		
		txtCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
			}
		});
		
		txtCall.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于我们");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们");
		MobclickAgent.onPause(this);
	}
	
	/** 版本更新确认弹出窗 */
	private PopupWindow update(String version) {
		final View view = LayoutInflater.from(this).inflate(R.layout.pop_update, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);// 让pop获取焦点
		window.setBackgroundDrawable(new BitmapDrawable());// 这个必须设置，否则点击pop外或者back不能完美地dismiss掉pop窗口。

		final TextView txtPrompt = (TextView) view.findViewById(R.id.txtPrompt);
		// Confirming shows the progress area, starts or reuses the download, and starts polling.
		final TextView txt_sumit = (TextView) view.findViewById(R.id.txt_sumit);// 确定提交按钮
		final TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);// 取消按钮
		
		txtPrompt.setText("版本即将更新至" + version + ",是否确定更新？");

		txt_sumit.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				rltVersion.setVisibility(View.VISIBLE);
				// downloadVersion must run before downloadRefresh, because it stores the id under
				// the same key that the poller reads. The key is FILE_NAME plus the version
				// string, so each version gets its own entry.
				downloadVersion(StaticProperty.FILE_NAME+versionInfo.getVersion());
				downloadRefresh(StaticProperty.FILE_NAME+versionInfo.getVersion());
				window.dismiss();
			}
		});
		txt_cancel.setOnClickListener(new OnClickListener() {// 消除pop窗体

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		return window;
	}

	@Override
	protected void onDestroy() {
		// Once the Timer is cancelled it cannot schedule again, which is fine because the activity
		// is finishing.
		tr.cancel(); // no download is followed once the screen is gone
		super.onDestroy();
	}

	private void onInitialization() {
		// findViews must come first, because setOnListener attaches listeners to the fields it
		// fills. The download manager and prefs are only read later, from clicks.
		findViews();
		setOnListener();
		downloadManager = (DownloadManager) getSystemService(this.DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void downloadRefresh(final String fileName) {
		if (tt != null) {
			tt.cancel(); // the task of an earlier confirm stops polling
		}
		tt = new TimerTask() {

			@Override
			public void run() {
				DownloadManager.Query query = new DownloadManager.Query();
				// If no id is stored under fileName, the default 0 is used as the filter id.
				query.setFilterById(prefs.getLong(fileName, 0));
				Cursor c = downloadManager.query(query);
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// 每次扫描获取到的是当前的下载量，不是每秒下载量
					int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
					int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
					int fileSize = c.getInt(fileSizeIdx);
					int bytesDL = c.getInt(bytesDLIdx);
					// This poll's bytes minus the previous poll's bytes. For example, 3,145,728
					// minus 2,097,152 gives 1,048,576, which is not below 1024*1024, so it shows
					// as "1.00MB".
					double selSpeed = (int) (bytesDL - selDownloadSize);
					DownloadInfoModel dm = new DownloadInfoModel();
					dm.setMaxSize(fileSize);
					dm.setSelSize(bytesDL);
					DecimalFormat df = new DecimalFormat("0.00");
					LocalLog.i(TAG,"MKSun----selSpeed" + selSpeed);
					if(selSpeed < 1024){
						dm.setSpeedVar("当前下载速度：" + df.format(selSpeed)+"B");//流量过小统一单位为B
					}else if(selSpeed < 1024 * 1024){
						dm.setSpeedVar("当前下载速度：" + df.format(selSpeed / 1024)+"KB");//流量过大统一单位为KB
					}else{
						dm.setSpeedVar("当前下载速度：" + df.format((selSpeed / 1024) / 1024)+"MB");//流量过大统一单位为MB
					}
					// The total size is always shown in megabytes with two decimals.
					double maxDaxiao = fileSize / 1024.0 / 1024.0;
					double selDaxiao = selDownloadSize;
					if(selDownloadSize < 1024){
						dm.setSizeVar("已下载："+df.format(selDaxiao) + "B   " + "共" + df.format(maxDaxiao)+"M");//流量过小统一单位为B
					}else if(selDownloadSize < 1024 * 1024){
						dm.setSizeVar("已下载："+df.format(selDaxiao / 1024) + "KB   " + "共" + df.format(maxDaxiao)+"M");//流量过大统一单位为KB
					}else{
						dm.setSizeVar("已下载："+df.format((selDaxiao / 1024) / 1024) + "MB   " + "共" + df.format(maxDaxiao)+"M");//流量过大统一单位为MB
					}
					// Progress is posted before selDownloadSize is updated, so the size text above
					// still uses the previous poll's count.
					sendMsg(10, dm);
					selDownloadSize = bytesDL;
					switch (status) {
					// On success the installer opens with FLAG_ACTIVITY_NEW_TASK, because
					// startActivity is called from the timer thread. cancel() stops only this
					// TimerTask, not the Timer.
					case DownloadManager.STATUS_SUCCESSFUL:
						File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						startActivity(intent);
						cancel();
						break;
					// On failure polling simply stops, and no message reports the failure.
					case DownloadManager.STATUS_FAILED:
						cancel();
						break;
					}
				}
				// The cursor is closed whether or not a row was found.
				if (c != null) {
					c.close();
				}
			}
		};
		// The first poll runs after 1 s and then every 1 s, so each per-poll difference roughly
		// equals bytes per second.
		tr.schedule(tt, 1000, 1000);

	}

	private void downloadVersion(final String fileName) {

		File file_a = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");

		// When the APK file is missing, every entry in the default preferences is cleared, not
		// only this key. Any stale id is dropped, and a fresh download is queued below.
		if(!file_a.exists()){
			prefs.edit().clear().commit();
		}
		
		// A stored key means the file also exists, since a missing file cleared the prefs above.
		// In that case the else branch opens the installer without downloading again.
		if (!prefs.contains(fileName)) {
			String url = "http://203.0.113.10:80/ayi_app_interface/" + versionInfo.getUrl();
			Uri resource = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(resource);
			// Mobile and Wi-Fi are both allowed, but roaming is not.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(url));
			// The MIME type comes from the URL's file extension; getMimeTypeFromExtension returns
			// null for an unknown extension.
			request.setMimeType(mimeString);
			// 设定下载存放目录
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName+".apk");
			// The id returned by enqueue is saved with commit, which writes synchronously, so it
			// is in place before downloadRefresh reads it.
			long id = downloadManager.enqueue(request );
			prefs.edit().putLong(fileName,id).commit();
		} else {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
	
	@Override
	public void setContentView(Activity activity) {
		// Supplies the about layout whenever the base class asks this activity for its content
		// view.
		super.setContentView(R.layout.activity_aboutus);
	}

	/**
	 * 使handler 转向进入对应的分支
	 * @param flag:对应不同状态
	 * @param objects:要携带的数据
	 */
	private void sendMsg(int flag,Object objects){
		// The message carries the branch code in what and the payload in obj for mHandler's
		// switch.
		Message msg=new Message();
		msg.what=flag;
		msg.obj=objects;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onDataEnd(String tag, Object objects) {
		// A version-fetch fault goes to handler case 0, which toasts the payload as a string. A
		// new-APK result goes to case 1, which compares version codes. Any other tag is ignored.
		if("tag_getversionfault".equals(tag)){
			sendMsg(0, objects);
		}
		if("tag_newApkDown".equals(tag)){
			sendMsg(1, objects);
		}
		
	}
}

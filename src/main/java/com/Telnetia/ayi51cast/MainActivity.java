/*
 * Home screen of the app: it lays out four tappable tiles in two rows, sized from the screen
 * metrics, and opens a different screen from each one. A broadcast can show a pending-order badge,
 * and pressing back twice in a row exits the app. Version checking runs in the background:
 * onDataEnd forwards results to amHandler, which may show an update popup. Confirming the popup
 * makes downloadVersion queue the package with DownloadManager and store its id in prefs under the
 * file name. downloadRefresh then polls that id every second on the Timer thread and sends
 * progress back to amHandler through sendMsg.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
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

/**
 * The ThreadManage.DataListener callback (onDataEnd) is how background results reach this screen;
 * every UI change it causes goes through amHandler.
 */
public class MainActivity extends FoundationActivity implements ThreadManage.DataListener {
	private LinearLayout llLine1, llLine2, llManageNurse, llPublicneeds,
			llSeedbill;
	private RelativeLayout rlAnswerbill;
	private ReceiveBroadCast1 receiveBroadCast1;
	private TextView txtNum;
	private static final String TAG = "MainActivity";
	private PersonZoneAboutManager tm;
	private PopupWindow window;
	private DownloadManager downloadManager = null;
	private RelativeLayout rltVersion;
	private View vScheduleMax;
	private View vScheduleSel;
	private View viewBg;
	private TextView txtSpeedVar;
	private LinearLayout llDialogTip;
	private TextView txtCancel,txtCall,txtSizeVar;
	/**
	 * A single timer thread runs the download polling task; onDestroy cancels it.
	 */
	private Timer tr = new Timer();
	/**
	 * Bytes downloaded as of the previous poll. downloadRefresh subtracts it from the current
	 * count to get per-second speed, then overwrites it.
	 */
	private double selDownloadSize = 0.0;
	/**
	 * Set by amHandler case 1; the popup's confirm button reads it, so it must be non-null before
	 * that button is tapped.
	 */
	private VersionModel versionInfo;
	/**
	 * Static, so it is shared by every instance; true only within the two seconds after the first
	 * back press.
	 */
	private static boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is stored before onInitialization because findViews sizes the tiles from
		// StaticProperty.phonewidth and phoneheight.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticProperty.phonewidth = dm.widthPixels;
		StaticProperty.phoneheight = dm.heightPixels;
		this.onInitialization();
		getTxttitle().setText("首页");
		getPhone().setVisibility(View.VISIBLE);
		getPhone().setImageResource(R.drawable.ringhticon_sys);
		getPhone().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, 1);
			}
		});
		

		// 友盟页面统计代码
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		// findViews already assigned tm during onInitialization, so this branch does not run on a
		// normal start.
		if (tm == null) {
			tm = new PersonZoneAboutManager(MainActivity.this);
		}
		// Starts the background job for the current user id; its results are expected back through
		// onDataEnd.
		tm.startgvThread(SharedPreVlaue.readUserid(MainActivity.this), "2");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		tr.cancel(); // no download is followed once the screen is gone
		super.onDestroy();
	}

	private void onInitialization() {
		this.findViews();
		this.setOnListener();
		receiveBroadCast1 = new ReceiveBroadCast1();
		// The receiver updates txtNum, so it is registered only after findViews has created that
		// view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.Telnetia.ayi51cast.answerbill");
		registerReceiver(receiveBroadCast1, filter);
	}

	private void findViews() {
		LocalLog.e(TAG, "MKSun---->" + StaticProperty.phoneheight);
		tm = new PersonZoneAboutManager(MainActivity.this);
		llLine1 = (LinearLayout) findViewById(R.id.llLine1);
		llLine2 = (LinearLayout) findViewById(R.id.llLine2);
		// The tiles are built in code rather than inflated, so fixed ids 1001–1004 are assigned;
		// the click listener switches on exactly these values.
		llManageNurse = new LinearLayout(this);
		llManageNurse.setId(1001);
		llPublicneeds = new LinearLayout(this);
		llPublicneeds.setId(1002);
		llSeedbill = new LinearLayout(this);
		llSeedbill.setId(1003);
		rlAnswerbill = new RelativeLayout(this);
		rlAnswerbill.setId(1004);
		
		viewBg=findViewById(R.id.viewBg);
		llDialogTip=(LinearLayout)findViewById(R.id.llDialogTip);
		txtCancel=(TextView)findViewById(R.id.txtCancel);
		txtCall=(TextView)findViewById(R.id.txtCall);
		
		// 下载组
		rltVersion = (RelativeLayout) findViewById(R.id.rltVersion);
		vScheduleMax = findViewById(R.id.vScheduleMax);
		vScheduleSel = findViewById(R.id.vScheduleSel);
		txtSpeedVar=(TextView)findViewById(R.id.txtSpeedVar);
		txtSizeVar=(TextView)findViewById(R.id.txtSizeVar);

		// Each row holds two tiles whose horizontal margins add up to 66 px (22+11 and 11+22),
		// hence the subtraction; weight 1 splits any leftover width. For example, a 1080 px-wide
		// screen gives (1080-66)/3 = 338 px as the base width, and a 1920 px-tall screen gives 640
		// px per tile height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(StaticProperty.phonewidth - 66) / 3, StaticProperty.phoneheight / 3, 1);
		LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams(
				(StaticProperty.phonewidth - 66) / 3, StaticProperty.phoneheight / 3, 1);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(StaticProperty.phonewidth - 66) / 3, StaticProperty.phoneheight / 3, 1);
		LinearLayout.LayoutParams params1a = new LinearLayout.LayoutParams(
				(StaticProperty.phonewidth - 66) / 3, StaticProperty.phoneheight / 3, 1);
		RelativeLayout.LayoutParams paramsll = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams item1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams item2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The first row gets a 22 px outer margin; the second row's params set only side margins,
		// so the rows sit flush vertically.
		params.setMargins(22, 22, 11, 11);
		params1.setMargins(11, 22, 22, 22);

		llManageNurse.setLayoutParams(params);
		llManageNurse.setBackgroundResource(R.drawable.maincolor1);
		llManageNurse.setOrientation(LinearLayout.VERTICAL);
		llManageNurse.setGravity(Gravity.CENTER);

		ImageView iv1 = new ImageView(this);
		item1.setMargins(0, 0, 0, 0);
		iv1.setLayoutParams(item1);
		iv1.setImageResource(R.drawable.ic_nurse);
		llManageNurse.addView(iv1);

		TextView txt1 = new TextView(this);
		txt1.setText("管理阿姨");
		item1.setMargins(0, 22, 0, 0);
		txt1.setLayoutParams(item1);
		txt1.setTextSize(18);
		txt1.setTextColor(getResources().getColor(R.color.white));
		llManageNurse.addView(txt1);

		llLine1.addView(llManageNurse);

		llPublicneeds.setLayoutParams(params1);
		llPublicneeds.setBackgroundResource(R.drawable.maincolor2);
		llPublicneeds.setOrientation(LinearLayout.VERTICAL);
		llPublicneeds.setGravity(Gravity.CENTER);

		ImageView iv2 = new ImageView(this);
		item1.setMargins(0, 0, 0, 0);
		iv2.setLayoutParams(item1);
		iv2.setImageResource(R.drawable.ic_requirement);
		llPublicneeds.addView(iv2);

		TextView txt2 = new TextView(this);
		txt2.setText("发布需求");
		item1.setMargins(0, 22, 0, 0);
		txt2.setLayoutParams(item1);
		txt2.setTextSize(18);
		txt2.setTextColor(getResources().getColor(R.color.white));
		llPublicneeds.addView(txt2);

		llLine1.addView(llPublicneeds);

		paramsa.setMargins(22, 0, 11, 0);
		llSeedbill.setLayoutParams(paramsa);
		llSeedbill.setOrientation(LinearLayout.VERTICAL);
		llSeedbill.setBackgroundResource(R.drawable.maincolor3);
		llSeedbill.setGravity(Gravity.CENTER);

		ImageView iv3 = new ImageView(this);
		item1.setMargins(0, 0, 0, 0);
		iv3.setLayoutParams(item1);
		iv3.setImageResource(R.drawable.ic_money);
		llSeedbill.addView(iv3);

		TextView txt3 = new TextView(this);
		txt3.setText("发起收款");
		item1.setMargins(0, 22, 0, 0);
		txt3.setLayoutParams(item1);
		txt3.setTextSize(18);
		txt3.setTextColor(getResources().getColor(R.color.white));
		llSeedbill.addView(txt3);

		llLine2.addView(llSeedbill);

		params1a.setMargins(11, 0, 22, 0);
		rlAnswerbill.setLayoutParams(params1a);
		rlAnswerbill.setBackgroundResource(R.drawable.maincolor4);

		// Centers the icon and label column inside the relative tile, leaving room for the badge
		// in the top-right corner.
		paramsll.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout ll4 = new LinearLayout(this);
		ll4.setOrientation(LinearLayout.VERTICAL);
		ll4.setGravity(Gravity.CENTER_HORIZONTAL);
		ll4.setLayoutParams(paramsll);

		ImageView iv4 = new ImageView(this);
		item1.setMargins(0, 0, 0, 0);
		iv4.setLayoutParams(item1);
		iv4.setImageResource(R.drawable.ic_order);
		ll4.addView(iv4);

		TextView txt4 = new TextView(this);
		txt4.setText("应单");
		item1.setMargins(0, 22, 0, 0);
		txt4.setLayoutParams(item1);
		txt4.setTextSize(18);
		txt4.setTextColor(getResources().getColor(R.color.white));
		ll4.addView(txt4);

		rlAnswerbill.addView(ll4);

		// Badge for the answer-order tile. It stays hidden until ReceiveBroadCast1 reports a
		// positive count, and it is hidden again when the tile is tapped.
		txtNum = new TextView(this);
		txtNum.setGravity(Gravity.CENTER);
		item2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		item2.setMargins(0, 22, 22, 0);
		txtNum.setLayoutParams(item2);
		txtNum.setBackgroundResource(R.drawable.ic_im_hint);
		txtNum.setTextSize(10);
		txtNum.setTextColor(getResources().getColor(R.color.white));
		rlAnswerbill.addView(txtNum);

		txtNum.setVisibility(View.GONE);

		llLine2.addView(rlAnswerbill);
	}

	private void setOnListener() {
		llManageNurse.setOnClickListener(listener);
		llPublicneeds.setOnClickListener(listener);
		llSeedbill.setOnClickListener(listener);
		rlAnswerbill.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tile starts its screen with its own request code (1–4); the "type" extra is
			// passed only to the nurse-management and payment screens.
			switch (v.getId()) {
			case 1001:
				Intent intent = new Intent(MainActivity.this,
						NurseManageActivity.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 1);
				break;
			case 1002:
				Intent intent1 = new Intent(MainActivity.this,
						NeedsPublicActivity.class);
				startActivityForResult(intent1, 2);
				break;
			case 1003:
				Intent intent2 = new Intent(MainActivity.this,
						SendPayActivity.class);
				intent2.putExtra("type", "-1");
				startActivityForResult(intent2, 3);
				break;
			case 1004:
				txtNum.setVisibility(View.GONE);
				Intent intent3 = new Intent(MainActivity.this,
						AnswerOrderActivity.class);
				startActivityForResult(intent3, 4);
				break;
			}
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs two seconds after the first back press, which closes the window for the second
			// press.
			isExit = false;
		}
	};

	private class ReceiveBroadCast1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or non-numeric "num" makes Integer.valueOf throw, and the catch hides the
			// badge. Zero or negative counts leave the badge as it was. Counts above 99 are
			// capped, so "150" shows "99".
			String num = intent.getStringExtra("num");
			try {
				LocalLog.e(TAG, "MKSun--接受到广播" + num);
				if (Integer.valueOf(num) > 0) {
					txtNum.setVisibility(View.VISIBLE);
					txtNum.setText(num);
					if (Integer.valueOf(num) > 99) {
						txtNum.setText("99");
					}
					txtNum.setBackgroundResource(R.drawable.ic_im_hint);
				}
			} catch (Exception e) {
				txtNum.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning false after handling back stops the default behaviour, which would finish
			// the activity on the first press.
			return false;
		} else {
			LocalLog.e(TAG, "MKSun--->back");
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			// The first press only arms isExit and schedules its reset. A second press before
			// mHandler clears the flag finishes the activity and ends the process.
			Toast.makeText(MainActivity.this, "再按一次退出程序", 5000).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_main);
	}

	// 构建版本更新提示弹窗
	private PopupWindow update(String version) {
		View view = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.pop_update, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		// Giving the popup a background drawable lets touches outside it and the back key dismiss
		// it.
		window.setBackgroundDrawable(new BitmapDrawable());
		TextView txtPrompt = (TextView) view.findViewById(R.id.txtPrompt);
		TextView txt_sumit = (TextView) view.findViewById(R.id.txt_sumit);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txtPrompt.setText("版本即将更新至" + version + ",是否确定更新？");
		txt_sumit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the progress group, queues or reuses the download, and starts polling.
				// downloadVersion runs first because it stores the download id that the polling
				// task reads from prefs.
				rltVersion.setVisibility(View.VISIBLE);
				downloadVersion(StaticProperty.FILE_NAME + versionInfo.getVersion());
				downloadRefresh(StaticProperty.FILE_NAME + versionInfo.getVersion());
				window.dismiss();
			}
		});
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();

			}
		});
		return window;
	}

	public void downloadRefresh(final String fileName) {
		// Confirming again replaces the previous polling task so that two tasks never update
		// selDownloadSize at the same time.
		if (tt != null) {
			tt.cancel(); // the task of an earlier confirm stops polling
		}
		tt = new TimerTask() {
			public void run() {
				final Query query = new Query();
				// Looks up the download id that downloadVersion saved under this file name. If no
				// id was saved, 0 is used.
				query.setFilterById(prefs.getLong(fileName, 0));
				final Cursor c = downloadManager.query(query);
				if (c != null) {
					if (c.moveToFirst()) {
						int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
						int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
						// 文件大小
						int fileSize = c.getInt(fileSizeIdx);
						// 已经下载大小
						int bytesDL = c.getInt(bytesDLIdx);
						// Since polls are one second apart, the byte difference is roughly bytes
						// per second. For example, going from 2,000,000 to 2,512,000 gives
						// 512,000, which falls in the KB branch and shows "500.00KB".
						double selSpeed=(int)(bytesDL-selDownloadSize);
						final DownloadInfoModel dm = new DownloadInfoModel();
						dm.setMaxSize(fileSize);
						dm.setSelSize(bytesDL);
						DecimalFormat df=new DecimalFormat("0.00");
						LocalLog.i(TAG,"MKSun----selSpeed"+ selSpeed);
						if(selSpeed<1024){
							dm.setSpeedVar("当前下载速度：" + df.format(selSpeed)+"B");
						}else if(selSpeed<1024*1024){
							dm.setSpeedVar("当前下载速度：" + df.format((selSpeed/1024))+"KB");
						}else{
							dm.setSpeedVar("当前下载速度：" + df.format((selSpeed/1024/1024))+"MB");
						}
						
						// Total size converted to megabytes; 10,485,760 bytes gives "10.00".
						double maxDaxiao=((double)fileSize/1024/1024);
						// This reads selDownloadSize before it is updated below, so the
						// downloaded-size text reflects the previous poll.
						double selDaxiao=selDownloadSize;
						if(selDownloadSize<1024){
							dm.setSizeVar("已下载：" +  df.format(selDaxiao)+"B   共"+df.format(maxDaxiao)+"M");
						}else if(selDownloadSize<1024*1024){
							dm.setSizeVar("已下载：" +  df.format((selDaxiao/1024))+"KB   共"+df.format(maxDaxiao)+"M");
						}else{
							dm.setSizeVar("已下载：" +  df.format(selDaxiao/1024/1024)+"MB   共"+df.format(maxDaxiao)+"M");
						}
						// This task runs on the Timer thread, so view updates are handed to
						// amHandler on the main thread.
						sendMsg(10,dm);
						selDownloadSize=bytesDL;
						switch (status) {
						case DownloadManager.STATUS_SUCCESSFUL:
							// The path must match the destination set in downloadVersion, which is
							// the public Downloads directory plus fileName + ".apk".
							File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction("android.intent.action.VIEW");
							intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
							MainActivity.this.startActivity(intent);
							// The task stops after launching the installer once, and also on
							// failure; pending or running downloads keep being polled.
							cancel();
							break;
						case DownloadManager.STATUS_FAILED:
							cancel();
							break;
						}
					}
					// The cursor is closed on every poll that returns one, whether or not it had a
					// row.
					c.close();
				}
			}
		};
		tr.schedule(tt, 1000, 1000);
	}

	TimerTask tt;
	private SharedPreferences prefs;

	private void downloadVersion(String fileName) {
		File file_a = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
		// If the package file is gone, every stored preference is cleared, not just this key, so
		// any stale id is dropped and the download is queued again.
		if (!file_a.exists()) {
			prefs.edit().clear().commit();
		}
		// An id already stored for this name, with the file present, means the package is opened
		// directly instead of being fetched a second time.
		if (!prefs.contains(fileName)) {
			String url = "http://203.0.113.10:80/ayi_app_interface/" + versionInfo.getUrl();
			Uri resource = Uri.parse(url);
			Request request = new Request(resource);
			// Both Wi-Fi and mobile data are allowed, but roaming is not.
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
					| Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type is derived from the URL's extension; an unknown extension yields null.
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
			long id = downloadManager.enqueue(request);
			// 下载ID放入到Sharedprence中,防止过度下载
			prefs.edit().putLong(fileName, id).commit();
		} else {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Intent。actionview 显示数据
			// setdataandtype 指定数据源
			this.startActivity(intent);
		}
	}

	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		// amHandler is created in a field initializer when the activity is constructed, so
		// messages are handled on the main thread.
		amHandler.sendMessage(msg);
	}

	Handler amHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes: 1 carries a VersionModel from onDataEnd and 10 carries DownloadInfoModel
			// progress from the polling task. Code 0 has no case and is ignored.
			switch (msg.what) {
			case 1:
				versionInfo = (VersionModel) msg.obj;
				if (versionInfo == null) {
					Toast.makeText(MainActivity.this, "网络异常", 5000).show();
				} else {
					// Vercode must parse as an integer; the popup appears only when it is strictly
					// greater than the installed StaticProperty.versionCode.
					int code = Integer.valueOf(versionInfo.getVercode());
					if (code > StaticProperty.versionCode) {
						window = update(versionInfo.getVersion());
						window.showAtLocation(
								(View) MainActivity.this.findViewById(R.id.rlmainbg),
								Gravity.CENTER, 0, 0);
					}
				}
				break;
			case 10:
				DownloadInfoModel dm=(DownloadInfoModel)msg.obj;
				txtSpeedVar.setText(dm.getSpeedVar());
				txtSizeVar.setText(dm.getSizeVar());
				RelativeLayout.LayoutParams lpMax = (RelativeLayout.LayoutParams) vScheduleMax.getLayoutParams();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vScheduleSel.getLayoutParams();
				double iSel = dm.getSelSize();
				double iMax = dm.getMaxSize();
				// The filled bar is the full bar width scaled by the fraction downloaded. For
				// example, a 600 px bar with 5 MB of 10 MB gives 600*2*0.5 = 600, then (int)600/2
				// = 300 px. The cast applies before the integer division by 2.
				double dSel = lpMax.width * 2 * (iSel / iMax);
				lp.width = (int) dSel / 2;
				vScheduleSel.setLayoutParams(lp);
			}
		}
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each background tag maps to a message code for amHandler: the fault tag becomes 0 and
		// the new-version tag becomes 1.
		if ("tag_getversionfault".equals(tag)) {
			sendMsg(0, objects);
		}
		if ("tag_newApkDown".equals(tag)) {
			sendMsg(1, objects);
		}
	}
}

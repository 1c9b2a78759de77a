/*
 * Collects a care-service request (work type, service address, service date, price band, home-stay
 * choice, text note and optional voice note) and either submits it directly or forwards it to
 * another screen. Picking a row in the slide-up list sets the type index, which changeType and the
 * seek-bar listener use to decide which condition rows show and how bar progress maps to a price
 * label. The address comes back through onActivityResult and the date through the managed date
 * dialog, and each then calls checkButton. Direct submission goes through NeedsPublicAboutManager,
 * whose results arrive in onDataEnd and are forwarded through mHandler. Voice recording reports
 * its file path through the separate handler, which also stores the Base64 payload sent as
 * ORDER_SAY.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.thread.NeedsPublicAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.AudioPlayer;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NeedsPublicActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "NeedsPublicActivity";
	// UI控件
	private RelativeLayout rlOrdertime, rlServiceaddress, rlServicetime,
			rlTotal3, rlCondition3;
	private TextView txtOrdertime, txtSendAll, txtSendpoint, txtCancel,
			txtInhome, txtOuthome, txtServiceAddress, txtServiceTime,
			txtVoiceadd, txtSeekbarend, txtWatcher, txt3Seekbarstart,
			txt3Seekbarmiddle, txt3Seekbarend, txt4Seekbarstart,
			txt4Seekbarmiddle1, txt4Seekbarmiddle2;
	private EditText etMessageadd;
	private SeekBar seekbar;
	// 底部弹出布局View
	private LinearLayout llList, llSendmanager, llcondition1, llcondition2,
			llTotal4, llVoice;
	// 第四个条件
	private LinearLayout llCondition4;
	private View ivLinetCondition4, viewcondition3, ivLinebCondition4;
	private ImageView ivCondition3, ivVoice, ivDelete;
	private Button btnSumit;
	/**
	 * Dim overlay shown behind llList and llSendmanager; it swallows touches (see setOnListener),
	 * and onKeyDown checks its visibility before closing those panels.
	 */
	private View biewbg;
	private ListView lvListtype;
	/**
	 * Backing rows for the work-type list, one map per worktype entry under the key "type"; a
	 * row's position equals its index in worktype and becomes type.
	 */
	private List<HashMap<String, Object>> data;
	// Voice
	private AudioPlayer mAudioPlayer;
	/**
	 * Set once the voice handler has received a recorded file path; decides whether tapping
	 * llVoice records or plays back, and ivDelete clears it.
	 */
	private boolean isRecord = false;
	// 播放状态
	private boolean playState = false;
	// voice path
	private String filepath = "";
	// 定位
	private String address;
	/**
	 * latitude and longitude come from the address picker and are combined into the LatLng passed
	 * to StaticMessage.getArea.
	 */
	private double latitude;
	private double longitude;
	// 变量数据
	private boolean ishome = false;
	/**
	 * Index of the selected work type in worktype (0 to 5), taken from the list position;
	 * changeType and the seek-bar listener switch on it, and it is 0 before any choice is made.
	 */
	private int type = 0;
	/**
	 * The order of these entries fixes the meaning of type: the cases in changeType and the
	 * seek-bar listener assume this same order.
	 */
	private String[] worktype = { "月嫂", "育婴师", "催乳师", "护理工人", "长期钟点工", "开荒保洁" };

	// 设置时间时用到的常量
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog for the service-date picker; onCreateDialog returns null for any
	 * other id.
	 */
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * mShowAction slides a panel up from one own-height below its place, with an overshoot, over
	 * 500 ms; mHideAction slides it down by one own-height in 200 ms.
	 */
	private Animation mShowAction, mHideAction;
	// 业务bean初始化
	private String ORDER_ADDRESS, ORDER_PRICE, ORDER_WORKFLAG, NURSE_TYPEID,
			ORDER_OTHER_NEED, ORDER_SAY;
	/**
	 * Sends the request; it is given this activity, which implements DataListener and receives the
	 * outcome through onDataEnd.
	 */
	private NeedsPublicAboutManager tm;

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_publicneed);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up and listeners attached before changeType, which touches the
		// condition rows.
		onInitialization();
		showBack();
		getTxttitle().setText("发布需求");
		changeType();
	}

	/**
	 * Resets the price bar to 0 and re-shows the fourth condition row and its divider lines before
	 * the switch, because types 4 and 5 hide them; without this, picking type 0 after type 4 would
	 * leave the price row hidden. Each of types 0 to 3 then sets its starting price label and tick
	 * texts, using the four-tick scale (llTotal4) for types 0 to 2 and the three-tick scale
	 * (rlTotal3) for type 3.
	 */
	private void changeType() {
		seekbar.setProgress(0);
		ivLinetCondition4.setVisibility(View.VISIBLE);
		ivLinebCondition4.setVisibility(View.VISIBLE);
		llCondition4.setVisibility(View.VISIBLE);
		switch (type) {
		case 0://月嫂
			llcondition1.setVisibility(View.VISIBLE);
			llcondition2.setVisibility(View.VISIBLE);
			rlCondition3.setVisibility(View.GONE);
			viewcondition3.setVisibility(View.GONE);
			txtWatcher.setText("6001-7000元/月");
			rlTotal3.setVisibility(View.GONE);
			llTotal4.setVisibility(View.VISIBLE);
			txt4Seekbarstart.setText("6k");
			txt4Seekbarmiddle1.setText("7k");
			txt4Seekbarmiddle2.setText("8k");
			txtSeekbarend.setText("9k");
			break;
		case 1://育婴师
			llcondition1.setVisibility(View.VISIBLE);
			llcondition2.setVisibility(View.VISIBLE);
			rlCondition3.setVisibility(View.GONE);
			viewcondition3.setVisibility(View.GONE);
			txtWatcher.setText("3500-4500元/月");
			rlTotal3.setVisibility(View.GONE);
			llTotal4.setVisibility(View.VISIBLE);
			txt4Seekbarstart.setText("3.5k");
			txt4Seekbarmiddle1.setText("4.5k");
			txt4Seekbarmiddle2.setText("5.5k");
			txtSeekbarend.setText("6.5k");
			break;
		case 2://催乳师
			llcondition1.setVisibility(View.VISIBLE);
			rlCondition3.setVisibility(View.GONE);
			viewcondition3.setVisibility(View.GONE);
			llcondition2.setVisibility(View.GONE);
			txtWatcher.setText("300元/次");
			rlTotal3.setVisibility(View.GONE);
			llTotal4.setVisibility(View.VISIBLE);
			txt4Seekbarstart.setText("300元/次");
			// Type 2 has only two ticks, so both middle labels are hidden here.
			txt4Seekbarmiddle1.setVisibility(View.GONE);
			txt4Seekbarmiddle2.setVisibility(View.GONE);
			txtSeekbarend.setText("500元/次");
			break;
		case 3://护理工人
			llcondition1.setVisibility(View.VISIBLE);
			llcondition2.setVisibility(View.VISIBLE);
			rlCondition3.setVisibility(View.GONE);
			viewcondition3.setVisibility(View.GONE);
			txtWatcher.setText("150-200元/天");
			rlTotal3.setVisibility(View.VISIBLE);
			llTotal4.setVisibility(View.GONE);
			txt3Seekbarstart.setText("150元/天");
			txt3Seekbarmiddle.setText("200元/天");
			txt3Seekbarend.setText("300元/天");
			break;
		case 4://长期钟点工
			// Only type 4 shows rlCondition3. Types 4 and 5 hide llCondition4, which makes the
			// submitted price empty, since both send paths test llCondition4.isShown().
			rlCondition3.setVisibility(View.VISIBLE);
			viewcondition3.setVisibility(View.VISIBLE);
			llCondition4.setVisibility(View.GONE);
			ivLinetCondition4.setVisibility(View.GONE);
			ivLinebCondition4.setVisibility(View.GONE);
			break;
		case 5://开荒保洁
			rlCondition3.setVisibility(View.GONE);
			viewcondition3.setVisibility(View.GONE);
			llCondition4.setVisibility(View.GONE);
			ivLinetCondition4.setVisibility(View.GONE);
			ivLinebCondition4.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 页面统计
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired under the same page name in onResume and onPause so the
		// analytics library can time the visit.
		MobclickAgent.onPageStart("发布需求");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布需求");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A message still playing is stopped and its player released with the screen.
		if (playState) {
			mAudioPlayer.stop();
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		tm = new NeedsPublicAboutManager(this);
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.overshoot_interpolator));
		mShowAction.setDuration(500);
		mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		mHideAction.setDuration(200);
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
		rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
		txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
		rlServicetime = (RelativeLayout) findViewById(R.id.rlServicetime);
		txtServiceTime = (TextView) findViewById(R.id.txtServiceTime);
		txtWatcher = (TextView) findViewById(R.id.txtWatcher);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		rlTotal3 = (RelativeLayout) findViewById(R.id.rlTotal3);
		txt3Seekbarstart = (TextView) findViewById(R.id.txt3Seekbarstart);
		txt3Seekbarmiddle = (TextView) findViewById(R.id.txt3Seekbarmiddle);
		txt3Seekbarend = (TextView) findViewById(R.id.txt3Seekbarend);
		viewcondition3 = findViewById(R.id.viewcondition3);
		llTotal4 = (LinearLayout) findViewById(R.id.llTotal4);
		txt4Seekbarstart = (TextView) findViewById(R.id.txt4Seekbarstart);
		txt4Seekbarmiddle1 = (TextView) findViewById(R.id.txt4Seekbarmiddle1);
		txt4Seekbarmiddle2 = (TextView) findViewById(R.id.txt4Seekbarmiddle2);
		txtSeekbarend = (TextView) findViewById(R.id.txtSeekbarend);
		llcondition1 = (LinearLayout) findViewById(R.id.llcondition1);
		llcondition2 = (LinearLayout) findViewById(R.id.llcondition2);
		rlCondition3 = (RelativeLayout) findViewById(R.id.rlCondition3);
		ivCondition3 = (ImageView) findViewById(R.id.ivCondition3);
		llCondition4 = (LinearLayout) findViewById(R.id.llCondition4);
		ivLinetCondition4 = findViewById(R.id.ivLinetCondition4);
		ivLinebCondition4 = findViewById(R.id.ivLinebCondition4);
		txtInhome = (TextView) findViewById(R.id.txtInhome);
		txtOuthome = (TextView) findViewById(R.id.txtOuthome);
		etMessageadd = (EditText) findViewById(R.id.etMessageadd);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		biewbg = findViewById(R.id.biewbg);
		llList = (LinearLayout) findViewById(R.id.llList);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		lvListtype = (ListView) findViewById(R.id.lvListtype);
		llSendmanager = (LinearLayout) findViewById(R.id.llSendmanager);
		txtSendAll = (TextView) findViewById(R.id.txtSendAll);
		txtSendpoint = (TextView) findViewById(R.id.txtSendpoint);
		// Builds one row per worktype entry; SimpleAdapter maps each row's "type" value into
		// R.id.text1 of the selectworktype layout.
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < worktype.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("type", worktype[i]);
			data.add(hashMap);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.selectworktype, new String[] { "type" },
				new int[] { R.id.text1 });
		lvListtype.setAdapter(adapter);
	}

	// 显示日期选择器
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by the framework for showDialog(DATE_DIALOG_ID). The picker opens at
		// mYear/mMonth/mDay, which setDateTime seeds with today and onDateSet overwrites. Managed
		// dialogs are created once and then reused, so later opens keep the picker's own state.
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	// 更新日期显示
	private void updateDisplay() {
		// Month is zero-based (Calendar and DatePicker), hence the +1, and single-digit parts get
		// a leading zero: mMonth 2 and mDay 5 give the suffix -03-05.
		txtServiceTime.setText(new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(mDay < 10 ? "-0" + mDay : "-" + mDay));
		// A rejected date clears the field, so checkButton and the submit check then treat it as
		// missing.
		if (!checkdatetime(txtServiceTime.getText().toString()))
			txtServiceTime.setText("");
		checkButton();
	}
    //校验所选日期，晚于当前时间视为不正确
	private boolean checkdatetime(String overtime) {
		// The result starts true and turns false only when the text parses with the dotted
		// yyyy.MM.dd pattern to a moment after now. Text that doesn't parse leaves the result
		// true; the exception is only logged.
		boolean flag = true;
		Date date = new Date();
		LocalLog.e(TAG, "MKSun--->overtime" + overtime);
		LocalLog.e(TAG, "MKSun--->getYear" + date.getYear() + "getMonth"
				+ date.getMonth() + "getDate" + date.getDate());
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			Date dt = format.parse(overtime);
			// date holds the current moment and a parsed day means its midnight. Any later day is
			// therefore rejected, while today passes because its midnight has already gone by.
			if (date.before(dt)) {
				Toast.makeText(this, "时间设置不正确", 5000).show();
				flag = false;
			}
		} catch (ParseException e) {
			LocalLog.e(TAG, "MKSun--->" + e.toString());
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back gets special handling only while the overlay is up. It closes the type list (with
		// the slide-down) and the send chooser, then returns without calling super, so the
		// activity stays open. Repeated key events (repeat count above 0) fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0) && biewbg.isShown()) {
			if (llList.isShown()) {
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
			}
			biewbg.setVisibility(View.GONE);
			llSendmanager.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 响应事件
	private void setOnListener() {
		// All clickable views share one listener that dispatches on the view id.
		rlOrdertime.setOnClickListener(listener);
		rlServiceaddress.setOnClickListener(listener);
		rlServicetime.setOnClickListener(listener);
		txtInhome.setOnClickListener(listener);
		txtOuthome.setOnClickListener(listener);
		llVoice.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtSendAll.setOnClickListener(listener);
		txtSendpoint.setOnClickListener(listener);
		ivCondition3.setOnClickListener(listener);
		lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView myListView = (ListView) parent;
				HashMap<String, Object> item = (HashMap<String, Object>) myListView
						.getItemAtPosition(position);
				// The list position is used directly as type, relying on the list rows being in
				// worktype order.
				type = position;
				LocalLog.e(TAG, "MKSun--->" + position);
				// txtOrdertime shows the chosen type's name; StaticMessage.getWorkTypecode later
				// turns that text back into a code for submission.
				txtOrdertime.setText(item.get("type").toString());
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				changeType();
				checkButton();
			}
		});
		// Returning true consumes every touch on the overlay, so the form underneath can't be
		// tapped while a panel is open.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {
				return true;
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// 做相应数据处理
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				LocalLog.e(TAG, "当前值为" + progress + "type:" + type);
				// For types 0 and 1, progress 0–33, 34–66 and 67–94 give the three ranged labels
				// and anything higher gives the open-ended label. For example, progress 50 with
				// type 0 shows 7001-8000元/月. Types 4 and 5 leave the label unchanged.
				switch (type) {
				case 0:
					if (progress > -1 && progress < 34) {
						txtWatcher.setText("6001-7000元/月");
					} else if (progress > 33 && progress < 67) {
						txtWatcher.setText("7001-8000元/月");
					} else if (progress > 66 && progress < 95) {
						txtWatcher.setText("8001-9000元/月");
					} else {
						txtWatcher.setText("高于9001元");
					}
					break;
				case 1:
					if (progress > -1 && progress < 34) {
						txtWatcher.setText("3500-4500元/月");
					} else if (progress > 33 && progress < 67) {
						txtWatcher.setText("4501-5500元/月");
					} else if (progress > 66 && progress < 95) {
						txtWatcher.setText("5501-6500元/月");
					} else {
						txtWatcher.setText("高于6501元/月");
					}
					break;
				case 2:
					// Type 2 switches to the ranged label from progress 10 upward.
					if (progress > -1 && progress < 10) {
						txtWatcher.setText("300元/次");
					} else {
						txtWatcher.setText("300-500元/次");
					}
					break;
				case 3:
					// Type 3 bands are 0–50, 51–90 and above 90.
					if (progress > -1 && progress < 51) {
						txtWatcher.setText("150-200元/天");
					} else if (progress > 50 && progress < 91) {
						txtWatcher.setText("200-300元/天");
					} else {
						txtWatcher.setText("高于300元/天");
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				LocalLog.e(TAG, "开始调节");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LocalLog.e(TAG, "停止调节");
			}
		});
	}

	@Override
	public void onDataEnd(String tag, Object obj) {
		// The failure tag is forwarded to mHandler as what 1 and the success tag as what 2, so the
		// toast and finish run on the handler's thread. Other tags are ignored.
		if (tag.equals("tag_brokeralladdfault")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_brokeralladd")) {
			sendMsg(2, obj);
		}
	}

	private void sendMsg(int arg, Object obj) {
		Message message = new Message();
		message.what = arg;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper. Every
	 * message first hides the progress prompt shown by txtSendAll.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			String tempObj;
			switch (msg.what) {
			case 1:
				tempObj = (String) msg.obj;
				Toast.makeText(NeedsPublicActivity.this, tempObj, 5000).show();
				break;
			case 2:
				tempObj = (String) msg.obj;
				// A null success payload is treated as a network error and keeps the screen open;
				// a non-null one is shown and then closes the activity.
				if (tempObj == null) {
					Toast.makeText(NeedsPublicActivity.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(NeedsPublicActivity.this, tempObj, 5000)
							.show();
					finish();
				}
				break;
			}
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rlOrdertime:
				// Opens the type list only when it isn't already showing, so repeated taps don't
				// restart the slide-in.
				if (!llList.isShown()) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rlServiceaddress:
				// 选择服务地址
				Intent addressintent = new Intent(NeedsPublicActivity.this,
						AddressSelectActivity.class);
				// Uses the "type" extra false and request code 1; the picked address lands in
				// onActivityResult's RESULT_OK branch.
				addressintent.putExtra("type", false);
				startActivityForResult(addressintent, 1);
				break;
			case R.id.rlServicetime:
				showDialog(DATE_DIALOG_ID);
				break;
			// ivCondition3 flips ishome and restyles both text buttons so the selected one gets
			// the filled background and white text. txtInhome and txtOuthome set the same two
			// states directly.
			case R.id.ivCondition3:     
				if (ishome) {
					ishome = false;
					txtInhome.setBackgroundResource(R.drawable.type2oln);
					txtInhome.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					ivCondition3.setImageResource(R.drawable.ic_home_normal);
					txtOuthome.setBackgroundResource(R.drawable.type2ors);
					txtOuthome.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					ishome = true;
					txtOuthome.setBackgroundResource(R.drawable.type2oln);
					txtOuthome.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					ivCondition3.setImageResource(R.drawable.ic_home_selected);
					txtInhome.setBackgroundResource(R.drawable.type2ors);
					txtInhome.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			case R.id.txtInhome:
				ishome = true;
				txtOuthome.setBackgroundResource(R.drawable.type2oln);
				txtOuthome.setTextColor(getResources().getColor(
						R.color.bar_txt_h));
				ivCondition3.setImageResource(R.drawable.ic_home_selected);
				txtInhome.setBackgroundResource(R.drawable.type2ors);
				txtInhome.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.txtOuthome:     
				ishome = false;
				txtInhome.setBackgroundResource(R.drawable.type2oln);
				txtInhome.setTextColor(getResources().getColor(
						R.color.bar_txt_h));
				ivCondition3.setImageResource(R.drawable.ic_home_normal);
				txtOuthome.setBackgroundResource(R.drawable.type2ors);
				txtOuthome.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.llVoice:
				LocalLog.e(TAG, "MKSun---》llVoice");
				// Before any recording, a tap opens the record dialog, which reports back through
				// handler; after that, the same tap toggles playback of filepath.
				if (!isRecord) {
					showVoiceDialog(NeedsPublicActivity.this, ivVoice,
							txtVoiceadd, ivDelete, handler);
				} else {
					if (!playState) {
						LocalLog.e("MainActivity", "click");
						try {
							// A new player is created for each playback. Its completion listener
							// resets the icon and animation only if playback wasn't already
							// stopped by hand, and then releases the MediaPlayer.
							mAudioPlayer = new AudioPlayer();
							mAudioPlayer.mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer arg0) {
											if (playState) {
												if (anim != null) {
													anim.stop();
													ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
												}
												playState = false;
											}
											arg0.release();
										}
									});
							mAudioPlayer.playUrl(filepath);
							// playState is set only after playUrl returns, so if it throws, the
							// catch blocks leave playState false and the icon unchanged.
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
						// The manual stop path stops the player and the frame animation and
						// restores the play icon.
						mAudioPlayer.stop();
						playState = false;
						anim.stop();
						ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
					}
				}
				break;
			case R.id.ivDelete:
				LocalLog.e(TAG, "MKSun+ivDelete");
				if (playState) {
					playState = false;
				}
				// Resets the voice row to its initial look and clears ORDER_SAY, so a later
				// submission carries no voice payload, then removes the file at filepath.
				ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
				txtVoiceadd.setTextColor(getResources().getColor(
						R.color.bar_txt_h));
				txtVoiceadd.setText("语音补充");
				ivDelete.setVisibility(View.GONE);
				isRecord = false;
				ORDER_SAY = null;
				deleteOldFile();
				break;
			case R.id.btnSumit:
				// The send chooser opens only when the type, address and date texts are all
				// non-empty; otherwise the tap does nothing.
				if (txtOrdertime.getText().toString().length() != 0
						&& txtServiceAddress.getText().toString().length() != 0
						&& txtServiceTime.getText().toString().length() != 0) {
					llSendmanager.setVisibility(View.VISIBLE);
					biewbg.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.txtCancel:
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				break;
			case R.id.txtSendAll:
				llSendmanager.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				// Work flag "1" means ishome is true, "2" otherwise.
				String NURSE_WORKFLAG = "";
				if (ishome)
					NURSE_WORKFLAG = "1";
				else
					NURSE_WORKFLAG = "2";
				String sayLength = "0";
				try {
					// Voice length comes from the voice label with its ″ marks removed: "12″"
					// gives "12", while the default label text fails to parse and gives "0".
					sayLength = String.valueOf(Integer.valueOf(txtVoiceadd
							.getText().toString().replace("″", "")));
				} catch (Exception e) {
					sayLength = "0";
				}
				String money = txtWatcher.getText().toString();
				// isShown is false while llCondition4 is hidden (types 4 and 5), so no price code
				// is built from the label for those types.
				if (!llCondition4.isShown()) {
					money = "";
				}
				// The prompt stays until mHandler receives either result.
				showPrompt("获取数据中...");
				// The remaining arguments are fixed empty strings and "2"; ORDER_SAY is null when
				// no voice is attached.
				tm.startBaaThread(SharedPreVlaue.readUserid(NeedsPublicActivity.this),  // 获取UserID
						"", "", "2", StaticMessage.getWorkTypecode(txtOrdertime
								.getText().toString()), txtServiceTime
								.getText().toString(), txtServiceAddress
								.getText().toString(), "", "", StaticMessage.getMoneyCode(money),
						NURSE_WORKFLAG, "", "", "", "", etMessageadd.getText()
								.toString(), ORDER_SAY, "", sayLength);
				break;
			case R.id.txtSendpoint:
				llSendmanager.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				// Carries the same form values as txtSendAll as extras. Result code 1 from that
				// screen is handled in onActivityResult as a successful publish.
				Intent intent = new Intent(NeedsPublicActivity.this,
						MyConllectManager.class);
				intent.putExtra("ORDER_AGREE_INTRODUCE", "");
				intent.putExtra("ORDER_ID", "");
				intent.putExtra("NURSE_TYPEID", StaticMessage.getWorkTypecode(txtOrdertime
						.getText().toString()));
				intent.putExtra("ORDER_DATE", txtServiceTime.getText().toString());
				intent.putExtra("ORDER_ADDRESS", txtServiceAddress.getText().toString());
				intent.putExtra("ORDER_LINK_MAN", "");
				intent.putExtra("ORDER_MOBILE", "");
				LocalLog.e(TAG,"MKSun-->"+txtWatcher.getText().toString());
				 String money1 =txtWatcher.getText().toString();
											if (!llCondition4.isShown()) {
												money1 = "";
											}
											LocalLog.e(TAG,"MKSun-->"+StaticMessage.getMoneyCode(money1));
				intent.putExtra("ORDER_PRICE", StaticMessage.getMoneyCode(money1));
				if (ishome)
					intent.putExtra("ORDER_WORKFLAG", "1");
				else
					intent.putExtra("ORDER_WORKFLAG", "2");
				intent.putExtra("ORDER_NURSE_TYPE", "");
				intent.putExtra("ORDER_ONESELF_TYPE", "");
				intent.putExtra("ORDER_HOUSEAREA", "");
				intent.putExtra("ORDER_HOUSEPRICE", "");
				intent.putExtra("ORDER_OTHER_NEED", etMessageadd.getText()
						.toString());
				intent.putExtra("ORDER_SAY", ORDER_SAY);
				try {
					intent.putExtra("sayLength", String.valueOf(Integer
							.valueOf(txtVoiceadd.getText().toString()
									.replace("″", ""))));
				} catch (Exception e) {
					intent.putExtra("sayLength", "0");
				}
				startActivityForResult(intent, 101);
				break;
			}
		}
	};

	/*
	 * checkButton函数
	 * 检查必填信息，全部填写后切换提交按钮背景
	 */
	private void checkButton() {
		// Only switches the submit button to its active background; it never restores the inactive
		// look when a field is later cleared.
		if (txtOrdertime.getText().toString().trim().length() > 0
				&& txtServiceAddress.getText().toString().trim().length() > 0
				&& txtServiceTime.getText().toString().trim().length() > 0) {
			btnSumit.setBackgroundResource(R.drawable.add_normalbtn);
		}
	}

	// Handler接收数据
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LocalLog.e(TAG, "MKSun--->msg.what");
			// what 1 carries the recorded file path, and the voice is encoded to Base64 into
			// ORDER_SAY right away.
			switch (msg.what) {
			case 1:
				LocalLog.e(TAG, "MKSun--->true");
				isRecord = true;
				filepath = (String) msg.obj;
				ORDER_SAY = ToolHelper.getVoiceToBase64(filepath);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 初始化日期控件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked parts; updateDisplay then formats and checks them and refreshes
			// the submit button.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};
	private AlertDialog dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 means the forwarded screen published the request; RESULT_OK carries an
		// address from the picker.
		if (resultCode == 1) {
			Toast.makeText(this, "发布成功", 5000).show();
			finish();
		} else if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			address = bundle.getString("address");
			latitude = bundle.getDouble("latitude");
			longitude = bundle.getDouble("longitude");
			// The text is first set to address plus name so getArea can read it, then rebuilt with
			// the returned area appended after a comma.
			txtServiceAddress.setText(address
					+ bundle.getString("name"));
			LatLng lat = new LatLng(latitude, longitude);
			checkButton();
			String str = StaticMessage.getArea(txtServiceAddress.getText().toString(), lat);
			txtServiceAddress.setText(address
					+ bundle.getString("name") + "," + str);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setDateTime() {
		// Seeds the picker with today's date from the default calendar.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void onInitialization() {
		// Views come first, then the listeners that reference them, then the date seed that
		// onCreateDialog reads.
		findViews();
		setOnListener();
		setDateTime();
	}

	// 删除缓存音频
	void deleteOldFile() {
		// Removes the cached recording at filepath if it exists.
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * A countdown that dismisses the dialog field when it finishes; ticks do nothing.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			dialog.dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}

/*
 * Screen for adding a new nurse record, editing an existing one, or viewing one read-only, chosen
 * by the NURSE_NO extra. In edit and read-only modes, NurseAboutManager fetches the record on a
 * worker thread and reports through onDataEnd. That callback forwards each tag to mHandler as a
 * message, and the handler fills the form on the UI thread. The choice fields share one sliding
 * bottom list, and selectTitle records which field the picked item is written to. A photo goes
 * camera or gallery, then crop, then a PNG file plus a base64 string. Submit validates the form
 * and sends either an update or a new save through the same manager.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.NurseEditDetailModel;
import com.Telnetia.ayi51cast.thread.NurseAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DataListener because onCreate builds the NurseAboutManager with this activity as its
 * listener, so fetch and submit results arrive in onDataEnd.
 */
public class AddNurseActivity extends FoundationActivity implements ThreadManage.DataListener {
	private static final String TAG = "AddNurseActivity";
	private TextView txtByphoto;//拍照顶部显示
	private TextView txtBypicture;//图片顶部显示

	/**
	 * Request codes for the photo flow, matched in onActivityResult; the place pickers use the
	 * literal codes 201 and 202 instead.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 13;// 结果
	/**
	 * file and filename1 name one path, set once in findViews. It is the camera output, the crop
	 * source for camera shots and the PNG written in sentPicToNext, so each new photo overwrites
	 * the last.
	 */
	private File file;
	private String filename1;
	private String NURSE_NO;

	private RelativeLayout rlSelecttype;//服务工种点击
	private TextView txtSelecttype;//服务工种顶部选项卡
	private RelativeLayout rlOndutyfree;//在职状态点击
	private TextView txtOndutyfree;//在职状态顶部选项卡
	private RelativeLayout rlInhome;//是否住家点击
	private TextView txtInhome;//是否住家顶部选项卡
	private ImageView ivAddphoto;//中间图片
	private EditText etName;//中间姓名
	private EditText etHumannum;//中间身份证
	private EditText etNursephone;//中间电话
	private RelativeLayout rlOldhome;//中间原籍点击
	private TextView txtOldhome;//中间原籍顶部选项卡
	private RelativeLayout rlNowAddress;//中间现居住地点击
	private TextView txtNowAddress;//中间现居住地顶部选项卡
	private RelativeLayout rlInworktime;//中间入职时间点击
	private TextView txtInworktime;//中间入职时间顶部选项卡
	private RelativeLayout rlWorkmoney;//中间薪资范围点击
	private TextView txtWorkmoney;//中间薪资范围顶部选项卡
	private RelativeLayout rlSex;//中间性别点击
	private TextView txtSex;//中间性别顶部选项卡
	private RelativeLayout rlShuxiang;//中间属相点击
	private TextView txtShuxiang;//中间属相顶部选项卡
	private RelativeLayout rlStudyrank;//中间学历点击
	private TextView txtStudyrank;//中间学历顶部选项卡
	private RelativeLayout rlXuex;//中间血型点击
	private TextView txtXuex;//中间血型顶部选项卡
	private RelativeLayout rlMarraystatus;//中间婚姻状态点击
	private TextView txtMarraystatus;//中间婚姻状态顶部选项卡
	private EditText etHeight;//中间身高
	private EditText etWeight;//中间体重
	private Button btnSumitadd;//底部添加按钮

	private RelativeLayout rlMoredeal;//点击头像出现的拍照选项
	private RelativeLayout rlBirthday;//生日点击
	private TextView txtBirthday;//生日顶部选项卡
	/**
	 * Set true after a cropped picture is saved, or when a loaded record has a head photo path
	 * longer than 5 characters; submit refuses to send while it is false.
	 */
	private boolean isphoto = false;//判断本地是否有图片

	private View biewbg;//遮罩层
	private RelativeLayout rlBottom;//底部选择布局
	private TextView txtCancel;//取消按钮

	private TextView txtListtitle;
	private ListView lvListtype;
	private SimpleAdapter adapter;
	/**
	 * Chooses which field the shared list writes into. Each click case sets it before ShowSelect,
	 * and setTextinto compares it against these exact strings, so a new choice field needs a
	 * matching branch there.
	 */
	private String selectTitle = "服务工种";
	private Animation mShowAction;
	private Animation mHideAction;
	/**
	 * Kept so a new message can cancel the one still on screen instead of queueing behind it.
	 */
	private Toast toast;

	private NurseAboutManager tm;
	private NurseEditDetailModel neModel;
	/**
	 * Stays empty until a photo is cropped and saved, and is sent as it is; an edit that keeps the
	 * old photo therefore submits an empty image string.
	 */
	private String base64image = "";

	/**
	 * One click listener serves every tappable row and dispatches on view id; the Intent built
	 * here is only filled in by the two place-picker cases.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.txtCancel:
				biewbg.setVisibility(View.GONE);
				rlBottom.startAnimation(mHideAction);
				rlBottom.setVisibility(View.GONE);
				break;
			case R.id.rlSelecttype:// 服务工种
				selectTitle = "服务工种";
				ShowSelect(StaticMessage.getWorktype());
				break;
			case R.id.rlOndutyfree:// 在职状态
				selectTitle = "在职状态";
				ShowSelect(StaticMessage.getOnduty());
				break;
			case R.id.rlInhome:// 是否住家
				selectTitle = "是否住家";
				ShowSelect(StaticMessage.getIshome());
				break;
			case R.id.ivAddphoto://添加图片
				rlMoredeal.setVisibility(View.VISIBLE);
				break;
			case R.id.rlBirthday:
				showDialog(SHOW_DATAPICK);
				break;
			case R.id.rlOldhome://原籍
				intent.setClass(AddNurseActivity.this, NativePlaceActivity.class);
				intent.putExtra("title", "选择籍贯");
				startActivityForResult(intent, 201);
				break;
			case R.id.txtNowAddress://现居住地
				intent.setClass(AddNurseActivity.this, NativePlaceActivity.class);
				intent.putExtra("title", "现居住地");
				startActivityForResult(intent, 202);
				break;
			case R.id.rlInworktime:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.rlWorkmoney://工资范围
				String selecttype = txtSelecttype.getText().toString();
				if(selecttype.length() == 0){
					if(toast != null)
						toast.cancel();
					toast = Toast.makeText(AddNurseActivity.this, "请先选择服务工种", 5000);
					toast.show();
				}
				// Only these four service types have price ranges in StaticMessage.getMoney; for
				// any other type setTextinto has already written a fixed wage text, so no list is
				// shown.
				if(selecttype.equals("月嫂") || selecttype.equals("育婴师") 
						|| selecttype.equals("催乳师") || selecttype.equals("护理工人")){
					selectTitle = "薪资范围";
					ShowSelect(StaticMessage.getMoney(selecttype));					
				}else{
					if(selecttype.length() == 0){
						if(toast != null)
							toast.cancel();
						toast = Toast.makeText(AddNurseActivity.this, "您尚未选择工种", 5000);
						toast.show();
					}else{
						if(toast != null)
							toast.cancel();
						toast = Toast.makeText(AddNurseActivity.this, "该工种无需填写薪资范围", 5000);
						toast.show();
					}
				}
				break;
			case R.id.rlSex:// 性别
				selectTitle = "性别";
				ShowSelect(StaticMessage.getSex());
				break;
			case R.id.rlShuxiang:// 属相
				selectTitle = "属相";
				ShowSelect(StaticMessage.getShuxiang());
				break;
			case R.id.rlStudyrank:// 学历
				selectTitle = "学历";
				ShowSelect(StaticMessage.getStudyrank());
				break;
			case R.id.rlXuex:// 血型
				selectTitle = "血型";
				ShowSelect(StaticMessage.getXuexing());
				break;
			case R.id.rlMarraystatus:// 婚姻状态
				selectTitle = "婚姻状态";
				ShowSelect(StaticMessage.getMarraystutas());
				break;
			case R.id.txtByphoto://拍照
				rlMoredeal.setVisibility(View.GONE);
				// The camera writes the full image to file through EXTRA_OUTPUT, so the result
				// carries no data and the TAKEPHOTO branch crops from Uri.fromFile(file) instead.
				Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.txtBypicture://从相册选择
				rlMoredeal.setVisibility(View.GONE);
				Intent intent2 = new Intent(Intent.ACTION_PICK, null);
				intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with NURSE_NO. An empty value means add mode, and
		// a value ending in the readonly marker means view mode.
		NURSE_NO = getIntent().getExtras().getString("NURSE_NO");
		tm = new NurseAboutManager(this);
		// Runs before the title and button changes below, because those views are only looked up
		// inside findViews.
		onInitialization();
		showBack();
		if(NURSE_NO.length() == 0)
			getTxttitle().setText("添加阿姨");
		else{
			boolean isReadonly = NURSE_NO.indexOf("readonly") != -1 ;
			if(!isReadonly){
				getTxttitle().setText("编辑阿姨");
				btnSumitadd.setText("确认修改");
			}else{
				// Strips the marker so the fetch uses the bare number, e.g. "A12readonly" becomes
				// "A12"; hiding the submit button means this mode can never save.
				NURSE_NO = NURSE_NO.substring(0, NURSE_NO.indexOf("readonly"));
				getTxttitle().setText("阿姨详情");
				btnSumitadd.setVisibility(View.GONE);
			}
			showPrompt("获取数据中...");
			// The result comes back on another thread as tag_nurseeditdetail or its fault tag, and
			// the handler hides this prompt.
			tm.startNeThread(SharedPreVlaue.readUserid(this), NURSE_NO);
		}
		
		//友盟
		 MobclickAgent.setDebugMode(true);
		 // Automatic activity timing is turned off, so the page is timed by hand with onPageStart
		 // and onPageEnd in onResume and onPause.
		 MobclickAgent.openActivityDurationTrack(false);
	     MobclickAgent.updateOnlineConfig(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加/编辑阿姨"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加/编辑阿姨");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	private void findViews() {
		// The show animation moves the sheet up from one own height below to its resting place
		// over 500 ms with an overshoot; the hide animation drops it by its own height in 200 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,1,
				Animation.RELATIVE_TO_SELF,0);
		mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator));
		mShowAction.setDuration(500);
		mHideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,1);
		mHideAction.setDuration(200);

		// Built once per activity instance; the suffix from the last "." of this name is later
		// appended to NURSE_NO to form the uploaded file name.
		filename1 = Environment.getExternalStorageDirectory() + "/Ayi51/imageRecord/IMG_" + ToolHelper.getPhotoFileName();
		file = new File(filename1);

		rlSelecttype = (RelativeLayout) findViewById(R.id.rlSelecttype);
		txtSelecttype = (TextView) findViewById(R.id.txtSelecttype);
		rlOndutyfree = (RelativeLayout) findViewById(R.id.rlOndutyfree);
		txtOndutyfree = (TextView) findViewById(R.id.txtOndutyfree);
		rlInhome = (RelativeLayout) findViewById(R.id.rlInhome);
		txtInhome = (TextView) findViewById(R.id.txtInhome);
		ivAddphoto = (ImageView) findViewById(R.id.ivAddphoto);
		etName = (EditText) findViewById(R.id.etName);
		etHumannum = (EditText) findViewById(R.id.etHumannum);
		etNursephone = (EditText) findViewById(R.id.etNursephone);
		rlOldhome = (RelativeLayout) findViewById(R.id.rlOldhome);
		txtOldhome = (TextView) findViewById(R.id.txtOldhome);
		rlNowAddress = (RelativeLayout) findViewById(R.id.rlNowAddress);
		txtNowAddress = (TextView) findViewById(R.id.txtNowAddress);
		rlInworktime = (RelativeLayout) findViewById(R.id.rlInworktime);
		txtInworktime = (TextView) findViewById(R.id.txtInworktime);
		rlWorkmoney = (RelativeLayout) findViewById(R.id.rlWorkmoney);
		txtWorkmoney = (TextView) findViewById(R.id.txtWorkmoney);
		rlSex = (RelativeLayout) findViewById(R.id.rlSex);
		txtSex = (TextView) findViewById(R.id.txtSex);
		rlShuxiang = (RelativeLayout) findViewById(R.id.rlShuxiang);
		txtShuxiang = (TextView) findViewById(R.id.txtShuxiang);
		rlStudyrank = (RelativeLayout) findViewById(R.id.rlStudyrank);
		txtStudyrank = (TextView) findViewById(R.id.txtStudyrank);
		rlXuex = (RelativeLayout) findViewById(R.id.rlXuex);
		txtXuex = (TextView) findViewById(R.id.txtXuex);
		rlMarraystatus = (RelativeLayout) findViewById(R.id.rlMarraystatus);
		txtMarraystatus = (TextView) findViewById(R.id.txtMarraystatus);
		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		btnSumitadd = (Button) findViewById(R.id.btnSumitadd);
		rlMoredeal = (RelativeLayout) findViewById(R.id.rlMoredeal);
		txtByphoto = (TextView) findViewById(R.id.txtByphoto);
		txtBypicture = (TextView) findViewById(R.id.txtBypicture);
		rlBirthday = (RelativeLayout) findViewById(R.id.rlBirthday);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);

		biewbg = findViewById(R.id.biewbg);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		txtCancel = (TextView) findViewById(R.id.txtCancel);

		txtListtitle = (TextView) findViewById(R.id.txtListtitle);
		lvListtype = (ListView) findViewById(R.id.lvListtype);
	}

	@SuppressWarnings("deprecation")
	private void ShowSelect(List<HashMap<String, Object>> list){
		adapter = new SimpleAdapter(this, list,
				R.layout.selectworktype, new String[] { "type" },
				new int[] { R.id.text1 });
		lvListtype.setAdapter(adapter);
		txtListtitle.setText(selectTitle);	
		if(!rlBottom.isShown()){
			biewbg.setVisibility(View.VISIBLE);
			rlBottom.startAnimation(mShowAction);
			rlBottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dialog ids for showDialog: SHOW_DATAPICK is the birthday picker, DATE_DIALOG_ID the
	 * start-of-work picker. showDialog reuses a dialog after its first creation, so setDateTime in
	 * onCreateDialog seeds each picker only once.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * DatePickerDialog的监听事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = 
			new DatePickerDialog.OnDateSetListener() {
		// Birthday picker callback. Both pickers write the shared mYear, mMonth and mDay before
		// formatting.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay1();
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
		// Start-of-work picker callback; same shared fields, but it formats into txtInworktime.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SHOW_DATAPICK:
			setDateTime();
			return new DatePickerDialog(this, mDateSetListener1, mYear, mMonth, mDay);
		case DATE_DIALOG_ID:
			setDateTime();
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	private int mYear;
	private int mMonth;
	private int mDay;
	/** 更新日期显示和时间显示 */
	private void updateDisplay1() {
		txtBirthday.setText(
				new StringBuilder()
				.append(mYear)
				.append(((mMonth + 1) < 10) ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(((mDay) < 10) ? "-0" + (mDay) : "-" + (mDay)));
		// A future date is cleared rather than kept, so the empty required field blocks submit
		// until a valid date is picked.
		if(!checkdatetime(txtBirthday.getText().toString()))
			txtBirthday.setText("");
	}

	private void updateDisplay() {
		txtInworktime.setText(
				new StringBuilder()
				.append(mYear)
				.append(((mMonth + 1) < 10) ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(((mDay) < 10) ? "-0" + (mDay) : "-" + (mDay)));
		if(!checkdatetime(txtInworktime.getText().toString()))
			txtInworktime.setText("");
	}

	@SuppressWarnings("deprecation")
	private boolean checkdatetime(String overtime){
		Date date = new Date();
		LocalLog.e(TAG, "MKSun--->overtime" + overtime);
		LocalLog.e(TAG, "MKSun--->getYear" + date.getYear() + "getMonth" + date.getMonth() + "getDate" + date.getDate());
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date2 = sdf.parse(overtime);
			boolean isAfter = date.before(date2);
			if(isAfter){
				if(toast != null)
					toast.cancel();
				toast = Toast.makeText(AddNurseActivity.this, "时间设置不正确", 5000);
				toast.show();
				return false;
			}
		} catch (ParseException e) {
			LocalLog.e(TAG, "MKSun--->" + e.toString());
		}
		return true;
	}

	private void setOnListener(){
		rlSelecttype.setOnClickListener(listener);
		rlOndutyfree.setOnClickListener(listener);
		rlInhome.setOnClickListener(listener);
		ivAddphoto.setOnClickListener(listener);
		rlOldhome.setOnClickListener(listener);
		txtNowAddress.setOnClickListener(listener);
		rlInworktime.setOnClickListener(listener);
		rlWorkmoney.setOnClickListener(listener);
		rlSex.setOnClickListener(listener);
		rlShuxiang.setOnClickListener(listener);
		rlStudyrank.setOnClickListener(listener);
		rlXuex.setOnClickListener(listener);
		rlMarraystatus.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtByphoto.setOnClickListener(listener);
		txtBypicture.setOnClickListener(listener);
		rlBirthday.setOnClickListener(listener);

		// The dim mask consumes every touch, so the form below cannot be tapped while the sheet is
		// open; tapping the mask does not close the sheet.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		btnSumitadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These twelve fields are required; on-duty status, home living, blood type,
				// marriage, height and weight may be left empty.
				if(txtSelecttype.getText().toString().length() == 0
						|| etName.getText().toString().length() == 0
						|| etHumannum.getText().toString().length() == 0
						|| etNursephone.getText().toString().length() == 0
						|| txtOldhome.getText().toString().length() == 0
						|| txtNowAddress.getText().toString().length() == 0
						|| txtInworktime.getText().toString().length() == 0
						|| txtWorkmoney.getText().toString().length() == 0
						|| txtSex.getText().toString().length() == 0
						|| txtShuxiang.getText().toString().length() == 0
						|| txtStudyrank.getText().toString().length() == 0
						|| txtBirthday.getText().toString().length() == 0){
					Toast.makeText(AddNurseActivity.this, "必填项不能为空", 5000).show();
				}else{
					if(!isphoto){
						Toast.makeText(AddNurseActivity.this, "阿姨没有照片信息，请补充", 5000).show();
					}else{
						//身份证15 18位判断
						if(etHumannum.getText().toString().length() != 18 
								&& etHumannum.getText().toString().length() != 15){
							Toast.makeText(AddNurseActivity.this, "身份证号输入不正确", 5000).show();
						}else if(etNursephone.getText().toString().length() != 11){
							Toast.makeText(AddNurseActivity.this, "手机号输入不正确", 5000).show();
						}else{
							// Display texts are mapped to codes, the reverse of the SHOW_NESUCCEED
							// decoding: not "空闲" gives 1, not "住家" gives 2, not "男" gives 1, and
							// not "已婚" gives 0, so empty fields take those defaults.
							String NURSE_STATUS = "1";
							if(txtOndutyfree.getText().toString().equals("空闲")){
								NURSE_STATUS = "0";
							}
							String NURSE_WORKFLAG = "2";
							if(txtInhome.getText().toString().equals("住家")){
								NURSE_WORKFLAG = "1";
							}
							String SEX = "1";
							if(txtSex.getText().toString().equals("男")){
								SEX = "0";
							}

							String NURSE_MARRIED = "0";
							if(txtMarraystatus.getText().toString().equals("已婚")){
								NURSE_MARRIED = "1";
							}

							// A non-empty NURSE_NO means an update of that record through
							// startNedThread; otherwise startSnThread saves a new one. In add mode
							// the file-name argument is just the photo suffix.
							if(NURSE_NO.length() > 0){
								showPrompt("提交数据中...");
								tm.startNedThread(SharedPreVlaue.readUserid(AddNurseActivity.this),
										NURSE_NO, StaticMessage.getWorkTypecode(txtSelecttype.getText().toString()), 
										NURSE_STATUS, 
										NURSE_WORKFLAG, 
										base64image, 
										etName.getText().toString(), 
										etHumannum.getText().toString(), 
										etNursephone.getText().toString(),
										txtOldhome.getText().toString(), 
										txtNowAddress.getText().toString(), 
										txtInworktime.getText().toString(), 
										StaticMessage.getMoneyCode(txtWorkmoney.getText().toString()), 
										SEX, 
										"", 
										txtShuxiang.getText().toString(),
										txtXuex.getText().toString(), NURSE_MARRIED,
										txtStudyrank.getText().toString(),
										etHeight.getText().toString(), 
										etWeight.getText().toString(),
										NURSE_NO + filename1.substring(filename1.lastIndexOf("."), filename1.length()),
										txtBirthday.getText().toString());
							}else{
								showPrompt("提交数据中...");
								tm.startSnThread(SharedPreVlaue.readUserid(AddNurseActivity.this),
										StaticMessage.getWorkTypecode(txtSelecttype.getText().toString()), 
										NURSE_STATUS, 
										NURSE_WORKFLAG, 
										base64image, 
										etName.getText().toString(), 
										etHumannum.getText().toString(), 
										etNursephone.getText().toString(),
										txtOldhome.getText().toString(), 
										txtNowAddress.getText().toString(), 
										txtInworktime.getText().toString(), 
										StaticMessage.getMoneyCode(txtWorkmoney.getText().toString()), 
										SEX, 
										"", 
										txtShuxiang.getText().toString(),
										txtXuex.getText().toString(), NURSE_MARRIED,
										txtStudyrank.getText().toString(),
										etHeight.getText().toString(), 
										etWeight.getText().toString(),
										NURSE_NO + filename1.substring(filename1.lastIndexOf("."), filename1.length()),
										txtBirthday.getText().toString());
							}
						}
					}
				}
			}
		});
		// The photo-source panel also consumes touches; only choosing camera or gallery hides it
		// again.
		rlMoredeal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Reads the "type" value of the tapped item, routes it through setTextinto and then slides
		// the sheet away.
		lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView myListView = (ListView) parent;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> object = (HashMap<String, Object>)
				myListView.getItemAtPosition(position);
				setTextinto(object.get("type").toString());
				biewbg.setVisibility(View.GONE);
				rlBottom.startAnimation(mHideAction);
				rlBottom.setVisibility(View.GONE);
				LocalLog.e(TAG, "MKSun--->" + position);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the mask is visible closes the sheet and mask and skips super, so the
		// activity stays open; other back presses go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && biewbg.isShown()) {
			if(rlBottom.isShown()){
				rlBottom.startAnimation(mHideAction);
				rlBottom.setVisibility(View.GONE);
			}
			biewbg.setVisibility(View.GONE);
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	private void setTextinto(String string){
		// Picking a service type resets the wage. The four ranged types clear it, so a range must
		// be chosen to pass the required check; any other type gets a fixed text that already
		// passes it.
		if(selectTitle.equals("服务工种")){
			txtSelecttype.setText(string);
			if(string.equals("月嫂") 
					|| string.equals("育婴师") 
					|| string.equals("催乳师") 
					|| string.equals("护理工人")){
				txtWorkmoney.setText("");
			}else{
				txtWorkmoney.setText("其他收费标准");
			}
		}else if(selectTitle.equals("在职状态"))
			txtOndutyfree.setText(string);
		else if(selectTitle.equals("是否住家"))
			txtInhome.setText(string);
		else if(selectTitle.equals("薪资范围"))
			txtWorkmoney.setText(string);
		else if(selectTitle.equals("性别"))
			txtSex.setText(string);
		else if(selectTitle.equals("属相"))
			txtShuxiang.setText(string);
		else if(selectTitle.equals("学历"))
			txtStudyrank.setText(string);
		else if(selectTitle.equals("血型"))
			txtXuex.setText(string);
		else if(selectTitle.equals("婚姻状态"))
			txtMarraystatus.setText(string);
	}

	/**
	 * findViews must run before setOnListener, since the listeners attach to the views it finds;
	 * setDateTime seeds the shared date fields with today.
	 */
	private void onInitialization(){
		findViews();
		setOnListener();
		setDateTime();

	}


	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_addmanager);
	}
	//对系统本地图片的大小进行处理
	private void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 180 by 180 and returned inline, so the bitmap comes
		// back in the result extras under "data" for sentPicToNext.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);  // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void sentPicToNext(Intent picdata) {
		// When there are no extras or no "data" bitmap, nothing changes, and the earlier photo and
		// isphoto stay as they were.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if(photo != null){
				// Only the displayed copy gets rounded corners of radius 11; the file and base64
				// string hold the square crop.
				ivAddphoto.setImageBitmap(ToolHelper.getRoundedCornerBitmap(photo, 11));
				try {
					FileOutputStream out = new FileOutputStream(file);
					// The bitmap is written to `file` before base64 encoding, because the encoder
					// reads from filename1. A failure in either step shows the SD card toast, and
					// isphoto keeps its earlier value.
					photo.compress(Bitmap.CompressFormat.PNG, 90, out);
					base64image = ToolHelper.getVoiceToBase64(filename1);
					isphoto = true;
					out.flush();
					out.close();
					LocalLog.e(TAG, "已经保存");
				} catch (Exception e) {
					Toast.makeText(this, "图片保存失败，请确认SD卡是否存在", 5000).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The place picker answers with result code 1001 and a "cityname" extra. The request-code
		// switch below still runs afterwards, but none of its cases match 201 or 202.
		if(resultCode == 1001){
			switch (requestCode) {
			case 201:
				txtOldhome.setText(data.getExtras().getString("cityname"));
				break;
			case 202:
				txtNowAddress.setText(data.getExtras().getString("cityname"));
				break;
			}
		}
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			LocalLog.e(TAG, "MKSun--->" + resultCode);
			// Only a successful capture goes on to crop; the capture is read from file, not from
			// data.
			if (resultCode == RESULT_OK) {
				LocalLog.e(TAG, "MKSun--->-1");
				startPhotoZoom(Uri.fromFile(file));
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				sentPicToNext(data);
			break;
		case 1001:
			LocalLog.e(TAG, "MKSun--->address");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Message codes shared by onDataEnd, getimage and mHandler.
	 */
	private static final int SHOW_NEFAULT = 1;
	private static final int SHOW_NESUCCEED = 2;
	private static final int SHOW_NEDFAULT = 3;
	private static final int SHOW_NEDSUCCEED = 4;
	private static final int GET_NURSEIMAGE = 8;
	private static final int GET_NURSEIMAGEFAULT = 9;
	/**
	 * Worker-thread callbacks post here so the UI changes run on the thread that owns mHandler,
	 * the main thread where the activity is created.
	 */
	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onDataEnd(String tag, Object obj) {
		// Detail-fetch tags map to SHOW_NEFAULT and SHOW_NESUCCEED. The update tags and the
		// save-new tags share SHOW_NEDFAULT and SHOW_NEDSUCCEED, and any other tag is ignored.
		if(tag.equals("tag_nurseeditdetailfault"))
			sendMsg(SHOW_NEFAULT, obj);
		if(tag.equals("tag_nurseeditdetail"))
			sendMsg(SHOW_NESUCCEED, obj);
		if(tag.equals("tag_nurseeditfault"))
			sendMsg(SHOW_NEDFAULT, obj);
		if(tag.equals("tag_nurseedit"))
			sendMsg(SHOW_NEDSUCCEED, obj);
		if(tag.equals("TAG_SAVENURSEFAULT"))
			sendMsg(SHOW_NEDFAULT, obj);
		if(tag.equals("TAG_SAVENURSE"))
			sendMsg(SHOW_NEDSUCCEED, obj);
	}
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The prompt is hidden for every message, including the image-download ones.
			hidePrompt();
			String reply = "0";
			switch (msg.what) {
			case SHOW_NEFAULT:
				reply = (String) msg.obj;
				Toast.makeText(AddNurseActivity.this, reply, 5000).show();
				// If the record cannot be loaded, the screen closes instead of showing an empty
				// form.
				finish();
				break;
			case SHOW_NESUCCEED:
				neModel = (NurseEditDetailModel) msg.obj;
				if(neModel == null){
					Toast.makeText(AddNurseActivity.this, "网络异常", 5000).show();
					finish();
				}else{
					txtSelecttype.setText(StaticMessage.getWorkTypevalue(neModel.getNURSE_TYPEID()));
					if(neModel.getNURSE_STATUS() != null && neModel.getNURSE_STATUS().equals("0")){
						txtOndutyfree.setText("空闲");
					}else{
						txtOndutyfree.setText("不空闲");
					}
					if(neModel.getNURSE_WORKFLAG() != null && neModel.getNURSE_WORKFLAG().equals("1")){
						txtInhome.setText("住家");
					}else{
						txtInhome.setText("不住家");
					}
					// isphoto is set before the download finishes, so an edit can be submitted
					// without a new photo even if the image never loads.
					if(neModel.getNURSE_HEADPHOTO() != null && neModel.getNURSE_HEADPHOTO().length() > 5){
						isphoto = true;
						getimage giThread = new getimage(neModel.getNURSE_HEADPHOTO());
						giThread.start();
					}
					etName.setText(neModel.getNURSE_TRUENAME());
					etHumannum.setText(neModel.getNURSE_CARD());
					etNursephone.setText(neModel.getNURSE_PHONE());
					txtOldhome.setText(neModel.getNURSE_PROVINCE());
					txtNowAddress.setText(neModel.getNURSE_PLACE());
					txtInworktime.setText(neModel.getNURSE_WORKTIME());
					txtWorkmoney.setText(StaticMessage.getMoneyvlaue(neModel.getNURSE_PRICE()));
					// The record maps back the other way: 0 is male and anything else female, and
					// 1 is married and anything else unmarried.
					if(neModel.getSEX().equals("0")){
						txtSex.setText("男");
					}else{
						txtSex.setText("女");
					}
					txtShuxiang.setText(neModel.getNURSE_ZODIAC());
					txtStudyrank.setText(neModel.getNURSE_EDU());
					txtXuex.setText(neModel.getNURSE_BLOOD());
					if(neModel.getNURSE_MARRIED().equals("1")){
						txtMarraystatus.setText("已婚");
					}else{
						txtMarraystatus.setText("未婚");
					}
					etHeight.setText(neModel.getNURSE_HEIGHT());
					etWeight.setText(neModel.getNURSE_WEIGHT());
					txtBirthday.setText(neModel.getNURSE_BRITHDAY());
				}
				break;
			case GET_NURSEIMAGE:
				Bitmap bitmap = (Bitmap) msg.obj;
				ivAddphoto.setImageBitmap(ToolHelper.getRoundedCornerBitmap(bitmap, 11));
				isphoto = true;
				break;
			case GET_NURSEIMAGEFAULT:
				Toast.makeText(AddNurseActivity.this, "图片获取数据失败", 5000).show();
				break;
			case SHOW_NEDFAULT:
				reply = (String) msg.obj;
				Toast.makeText(AddNurseActivity.this, reply, 5000).show();
				break;
			case SHOW_NEDSUCCEED:
				reply = (String) msg.obj;
				// A null reply keeps the form open for another try. A reply with text returns
				// result 1003 to the caller and closes the screen.
				if(reply == null){
					Toast.makeText(AddNurseActivity.this, "网络异常", 5000).show();
				}else{
					Toast.makeText(AddNurseActivity.this, reply, 5000).show();
					setResult(1003);
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Downloads the head photo from the fixed server base plus the record's relative path. A
	 * bitmap is posted as GET_NURSEIMAGE, a null result is only logged, and an exception posts
	 * GET_NURSEIMAGEFAULT.
	 */
	class getimage extends Thread{
		private String image;
		public getimage(String image) {
			this.image =  image;
		}
		public void run() {
			try {
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.1:80/ayi_app_interface/" + image);
				if(bitmap != null){
					Message message = new Message();
					message.obj = bitmap;
					message.what = GET_NURSEIMAGE;
					mHandler.sendMessage(message);
				}else{
					LocalLog.e(TAG, "MKSun--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mHandler.sendEmptyMessage(GET_NURSEIMAGEFAULT);
			}
		};
	}
}

/*
 * Shows and edits the signed-in broker's store profile, then submits the changes through the
 * PersonZoneAboutManager task object. onCreate starts a detail fetch, and onDataEnd maps each
 * result tag to a message code that sendMsg posts to mHandler, which fills the widgets or shows
 * errors. A tapped avatar opens an overlay offering camera or gallery; either path goes through a
 * 1:1 crop, and sentPicToNext saves the result to the shared file and base64-encodes it into
 * BROKER_PHOTOID. The address picker supplies the address text and COMPANY_LATITUDE, and the save
 * button validates fields before sending everything in one call.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.BrokerDetailModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 我的门店资料
 */
public class StoreInformationActivity extends FoundationActivity implements ThreadManage.DataListener{

	//标记
	private static final String TAG = "StoreInformationActivity";
	
	// 姓名，电话
	private EditText etName;
	/**
	 * A TextView, not an EditText, yet the save check still rejects it when its loaded text is
	 * blank.
	 */
	private TextView etPhone;
	// 图片
	private ImageView ivShow;
	// 所属公司，门店简称，门店地址，服务简介，经营范围
	private TextView txtCompany;
	private EditText etShortname;
	private RelativeLayout rlAddress;
	private TextView txtAddress;
	private EditText etSummary;
	private EditText etWorkarea;
	// 保存
	private Button btnSumitedit;
	
	// 更多设置
	private RelativeLayout rlMoredeal;
	/**
	 * Both options sit inside rlMoredeal and hide it before launching their picker.
	 */
	private TextView txtByphoto, txtBypicture;
	
	//头像
	// 头像base64
	private String BROKER_PHOTOID;
	// 图片名称
	private String filename1;
	/**
	 * Holds "latitude,longitude" from the address picker; it stays null until a picker result
	 * arrives and is sent as is on save.
	 */
	private String COMPANY_LATITUDE;
	// 拍照图片路径
    private File file;
    // 调用手机默认相机
    private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
    // 选择手机图片
  	private static final int PHOTO_REQUEST_GALLERY = 12;
  	//图片剪切
  	private static final int PHOTO_REQUEST_CUT = 13;
  	
  	//到任务类中去执行数据的获取
  	private PersonZoneAboutManager tm;
  	//接受Brokerdetail参数
  	private BrokerDetailModel bdModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fetch below, because tm is only created in findViews.
		onInitialization();
		showBack();
		getTxttitle().setText("门店资料");
		
		// Every message handled by mHandler calls hidePrompt, so the detail result closes this
		// prompt.
		showPrompt("获取数据中...");
		
		// 获取门店信息数据
		tm.startBdThread(SharedPreVlaue.readUserid(this),SharedPreVlaue.readUserid(StoreInformationActivity.this));
	}

	/**
	 * 实例化对像
	 */
	private void findViews() {
		// 实例化
		 tm = new PersonZoneAboutManager(this);
		 
		// 实例化本地图片路径
		filename1 = Environment.getExternalStorageDirectory()+ "/Ayi51/imageRecord/IMG_"+ SharedPreVlaue.readUserid(this) + ".jpg";
		// 实例化图片位置
		file = new File(filename1);
		// Creates the image folder so the camera output and the later FileOutputStream have a
		// place to write; the result is not checked.
		file.getParentFile().mkdirs();
		
		// 姓名，电话
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (TextView) findViewById(R.id.etPhone);
		// 图片
		ivShow = (ImageView) findViewById(R.id.ivShow);
		// 所属公司，门店简称，门店地址，服务简介，经营范围
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		etShortname = (EditText) findViewById(R.id.etShortname);
		rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		etSummary = (EditText) findViewById(R.id.etSummary);
		etWorkarea = (EditText) findViewById(R.id.etWorkarea);
		// 保存
		btnSumitedit = (Button) findViewById(R.id.btnSumitedit);
		
		//更多设置
		rlMoredeal = (RelativeLayout) findViewById(R.id.rlMoredeal);
		txtByphoto = (TextView) findViewById(R.id.txtByphoto);
		txtBypicture = (TextView) findViewById(R.id.txtBypicture);
	}
	
	/**
	 * 点击事件
	 */
	private void setOnListener() {
		ivShow.setOnClickListener(listener);
		rlAddress.setOnClickListener(listener);
		btnSumitedit.setOnClickListener(listener);
		
		txtByphoto.setOnClickListener(listener);
		txtBypicture.setOnClickListener(listener);
		
		// Any touch on the overlay hides it and is consumed, so a tap outside the two options
		// dismisses it.
		rlMoredeal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				rlMoredeal.setVisibility(View.GONE);
				return true;
			}
		});
	}
	
	/**
	 * One listener serves all clickable views and dispatches on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//更新头像
				case R.id.ivShow:
					rlMoredeal.setVisibility(View.VISIBLE);
					break;
				//所在地址
				case R.id.rlAddress:
					Intent intentaddress=new Intent(StoreInformationActivity.this,AddressSelectActivity.class);
					// The picker's result returns under request code 1001, handled in
					// onActivityResult.
					intentaddress.putExtra("type", false);
					startActivityForResult(intentaddress, 1001);
					break;
				//保存
				case R.id.btnSumitedit:
					// Checks run in order and only the first failing group is reported; for
					// example, a blank name shows the broker toast even if the store fields are
					// also blank.
					if(etName.getText().toString().trim().length() == 0 || etPhone.getText().toString().trim().length() == 0){
						Toast.makeText(StoreInformationActivity.this, "经纪人姓名，电话不能为空", 5000).show();
					}else if(etShortname.getText().toString().trim().length() == 0 || txtAddress.getText().toString().trim().length() == 0
							|| etSummary.getText().toString().trim().length() == 0 || etWorkarea.getText().toString().trim().length() == 0){
						Toast.makeText(StoreInformationActivity.this, "所属家政公司信息不能为空", 5000).show();
					}else{
						// BROKER_PHOTOID is still null here unless a crop in this session saved
						// and encoded a picture.
						showPrompt("提交数据中...");
						// 后台保存数据
						tm.startBeThread(SharedPreVlaue.readUserid(StoreInformationActivity.this),
						SharedPreVlaue.readUserid(StoreInformationActivity.this),
						etName.getText().toString(),
						BROKER_PHOTOID,
						SharedPreVlaue.readUserid(StoreInformationActivity.this)+".jpg",
						etShortname.getText().toString(),
						txtAddress.getText().toString(),
						etSummary.getText().toString(),
						etWorkarea.getText().toString(),
						COMPANY_LATITUDE);
					}
					break;
				
				//相机
				case R.id.txtByphoto:
					rlMoredeal.setVisibility(View.GONE);
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// 指定调用相机拍照后照片的储存路径
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					break;
				//相册
				case R.id.txtBypicture:
					rlMoredeal.setVisibility(View.GONE);
					Intent intentgallery = new Intent(Intent.ACTION_PICK, null);
					intentgallery.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay is showing, Back only hides it and skips super, so the activity stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK && rlMoredeal.isShown()) {
			rlMoredeal.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Umeng统计
	 */
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so Umeng records each visible stretch of this page.
		MobclickAgent.onPageStart("门店信息");
		MobclickAgent.onResume(this);
	}

	/**
	 * Umeng统计
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("门店信息");
		MobclickAgent.onPause(this);
	}
	
	private void onInitialization() {
		// Views and tm must exist before listeners are attached.
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		// Inflates this screen's layout.
		super.setContentView(R.layout.activity_storeinformation);
	}

	@Override
	public void onDataEnd(String tag, Object object) {
		// Tags map to codes 1 to 4 (detail failure, detail success, edit failure, edit success),
		// so widgets are touched only inside handleMessage.
		if (tag.equals("tag_brokerdetailfault")) {
			sendMsg(1, object);
		}
		if (tag.equals("TAG_BROKERDETAIL")) {
			sendMsg(2, object);
		}
		// 经纪人修改资料回调
		if (tag.equals("tag_brokereditdatefault")) {
			sendMsg(3, object);
		}
		if (tag.equals("tag_brokereditdate")) {
			sendMsg(4, object);
		}
	}
	
	/**
	 * Created with the default constructor, so it runs on the thread that built the activity;
	 * codes 8 and 9 come from the getimage thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every code, including the image results 8 and 9.
			hidePrompt();
			switch (msg.what) {
			// 获取经纪人详细信息失败
			case 1:
				String strfault1 = (String) msg.obj;
				Toast.makeText(StoreInformationActivity.this,strfault1,5000).show();
				break;
			//加载数据到对应的控件中去
			case 2:
				// 获取传给数据
				bdModel = (BrokerDetailModel) msg.obj;
				// A null detail model closes the screen, since there is nothing to edit.
				if (bdModel == null) {
					Toast.makeText(StoreInformationActivity.this, "网络异常", 5000).show();
					finish();
				} else {
					etName.setText(bdModel.getBROKER_TRUENAME());
					etPhone.setText(bdModel.getBROKER_PHONE());
					// 加载头像
					if(bdModel.getBROKER_PHOTOID()!=null&&bdModel.getBROKER_PHOTOID().length()>5){
						getimage thread=new getimage(bdModel.getBROKER_PHOTOID());
						thread.start();
					}
					
					txtCompany.setText(bdModel.getCOMPANY_TRUENAME());
					etShortname.setText(bdModel.getCOMPANY_NICK_NAME());
					txtAddress.setText(bdModel.getCOMPANY_ADDR());
					etSummary.setText(bdModel.getCOMPANY_DESC());
					etWorkarea.setText(bdModel.getCOMPANY_BUSINESS());
				}
				break;
			//经纪人修改资料失败
			case 3:
				String strfault = (String) msg.obj;
				Toast.makeText(StoreInformationActivity.this, strfault, 5000).show();
				break;
			//执行 修改经纪人资料
			case 4:
				String strbackdata = (String) msg.obj;
				if(strbackdata==null){
					Toast.makeText(StoreInformationActivity.this, "网络异常", 5000).show();
					break;
				}
				
				// Saves the new name locally only after the server returns a message, then shows
				// it and closes.
				SharedPreVlaue.writeUsername(StoreInformationActivity.this, etName.getText().toString());
				Toast.makeText(StoreInformationActivity.this, strbackdata, 5000).show();
				finish();
				break;
			case 8:
				Bitmap bitmap=(Bitmap) msg.obj;
				// Rounds the downloaded avatar with radius 11, the same as a freshly cropped one.
				ivShow.setImageBitmap(ToolHelper.getRoundedCornerBitmap(bitmap, 11.0F));
				break;
			case 9:
				Toast.makeText(StoreInformationActivity.this, "图片获取数据失败", 5000).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * All background results reach the UI through this helper.
	 */
	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj=obj;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 180 by 180; with return-data true the bitmap comes back in
		// the "data" extra that sentPicToNext reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		// 去除默认的人脸识别
		intent.putExtra("noFaceDetection",true);
		
		// Also points the crop output at the shared file, the same path the camera used.
		intent.putExtra("output", Uri.fromFile(file));
		
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * 裁剪图片成功后的处理：显示、保存本地并转换为base64
	 * @param picdata
	 **/
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// A missing extras bundle or "data" bitmap leaves the avatar and BROKER_PHOTOID
			// unchanged.
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				ivShow.setImageBitmap(ToolHelper.getRoundedCornerBitmap(photo, 11.0F));
				try {
					// 保存本地图片
					FileOutputStream out = new FileOutputStream(file);
					// Overwrites the shared file with the cropped image before it is read back for
					// encoding, so the encoding step must follow this write.
					photo.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
					LocalLog.e(TAG, "已经保存");

					// 转换本地图片
					BROKER_PHOTOID = ToolHelper.getVoiceToBase64(filename1);
				} catch (Exception e) {
					// On failure BROKER_PHOTOID keeps its previous value, so a save sends the old
					// photo or null.
					LocalLog.e(TAG, "DevTrace---->" + e.toString());
					Toast.makeText(StoreInformationActivity.this,
							"图片保存失败，请确认SD卡是否存在", 5000).show();
				}
			}
		}
	}
	
	/**
	 * 返回拍照图片
	 * 在拍照完成后裁剪图片
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LocalLog.e(TAG, "DevTrace--->"+resultCode);
		LocalLog.e(TAG, "DevTrace--->"+requestCode);
		switch (requestCode) {
		//拍摄照片的请求码
		case PHOTO_REQUEST_TAKEPHOTO:
			LocalLog.e(TAG, "DevTrace--->"+resultCode);
			//无错误返回
			if (resultCode == RESULT_OK) {
				LocalLog.e(TAG, "DevTrace--->-1");
				//从拍摄缓存起的图片文件中获取Uri,并开始裁剪拍摄的照片
				startPhotoZoom(Uri.fromFile(file));
			}
			break;
		// 相册选取图片的请求码
		case PHOTO_REQUEST_GALLERY:
			// Only data is checked here, not resultCode; a cancel without an Intent is skipped.
			if (data != null) {
				//获取相册的图片资源Uri,并开始裁剪选取的照片
				startPhotoZoom(data.getData());
			}

			break;
		// 裁剪图片成功后的回传处理
		case PHOTO_REQUEST_CUT:
			// Null data, as from a cancelled crop, leaves the current avatar in place.
			if (data != null) {
				sentPicToNext(data);
			}
			break;
		//选择地址返回数据
		case 1001:
			LocalLog.e(TAG, "DevTrace--->address");
			if (resultCode == RESULT_OK) {
				// Assumes data carries extras whenever resultCode is RESULT_OK.
				txtAddress.setText(data.getExtras().getString("address"));
				
				// For example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
				COMPANY_LATITUDE=data.getExtras().getDouble("latitude")+","+data.getExtras().getDouble("longitude");
			}
			break;
		default:
			break;
		}
		// The base class still sees every result after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取图片线程
	 */
	class getimage extends Thread{
		/**
		 * Relative photo path from the detail model, appended to the server base URL.
		 */
		private String image;
		public getimage(String image){
			this.image=image;
		}
		
		public void run() {
			try {
				Bitmap bitmap=HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"+image);
	            // A null bitmap is only logged; no message is posted, so the user sees no error
	            // and the prompt state is untouched.
	            if(bitmap!=null){
	                Message message=new Message();
	                message.obj=bitmap;
	                message.what=8;
	                mHandler.sendMessage(message);
	            }else{
	                LocalLog.e(TAG, "DevTrace--->bitmapnull");
	            }
	        } catch (Exception e) {
	            LocalLog.e(TAG, "DevTrace---->"+e.toString());
	            // Any exception posts code 9, which shows the image failure toast.
	            mHandler.sendEmptyMessage(9);
	        }
			
		}
	}
}

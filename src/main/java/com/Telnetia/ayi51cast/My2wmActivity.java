/*
 * Shows a QR code either for a scanned result or for the signed-in user. When a "result" extra is
 * present, its JSON is parsed into type, name, phone (the code's id) and cname, shown, and
 * re-encoded as an image; the talk and pay buttons are then available. Without extras, a JSON text
 * of the same shape is built from stored user values, and the buttons are hidden. Talk sends a
 * lookup through PersonZoneAboutManager whose reply returns via onDataEnd and mHandler to open a
 * chat screen; pay starts SendPayActivity with the parsed values. Create2DCode encodes the text
 * with ZXing and overlays the launcher icon at the centre.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.StaticProperty;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码
 * 
 */
public class My2wmActivity extends FoundationActivity implements ThreadManage.DataListener {
	private ImageView ivMy2wm;
	private TextView txtMessage, txtMessage1;
	private Button btntalk, btnpay;
	private PersonZoneAboutManager tm;
	private LinearLayout llbtn;
	/**
	 * These hold "0" until a scanned code is parsed, and phone holds the code's "id" value.
	 */
	private String codemsg, type = "0", cname = "0", name = "0", phone = "0";
	private JSONObject object;
	private static final String TAG = "My2wmActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		Intent intent = this.getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			codemsg = bd.getString("result");
			LocalLog.e(TAG, "Trace---->" + codemsg);
			getTxttitle().setText("二维码");
			llbtn.setVisibility(View.VISIBLE);
			try {
				// The scanned text must be JSON with name, id and type, plus cname when type is
				// "2". A missing key or an encoding failure throws, reaches the catch, shows a
				// toast and closes the screen.
				object = new JSONObject(codemsg);
				txtMessage.setText(object.getString("name") + "("
						+ object.getString("id") + ")");
				type = object.getString("type");
				name = object.getString("name");
				phone = object.getString("id");
				if (object.getString("type").equals("2")) {
					txtMessage1.setText(object.getString("cname"));
					cname = object.getString("cname");
				}
				// The image is encoded from the scanned text itself, not from the parsed fields.
				ivMy2wm.setImageBitmap(Create2DCode(codemsg));
			} catch (Exception e) {
				Toast.makeText(this, "二维码解析不正确", 5000).show();
				this.finish();
			}
		} else {
			LocalLog.e(TAG, "Trace---->空");
			getTxttitle().setText("我的二维码");
			llbtn.setVisibility(View.GONE);
			// The user's own code always has type "2" and takes id, name and company name from
			// stored values; object stays null here, which is why the buttons are hidden.
			String message = "{\"type\": \"2\","
					+ "\"id\": \""
					+ SharedPreVlaue.readUserid(this)
					+ "\","
					+ "\"name\": \""
					+ SharedPreVlaue.readUsername(this)
					+ "\","
					+ "\"cname\":\""
					+ SharedPreVlaue.readCompanyname(this)
					+ "\""
					+ "}";
			try {
				ivMy2wm.setImageBitmap(Create2DCode(message));
				txtMessage.setText(SharedPreVlaue.readUsername(this) + "("
						+ SharedPreVlaue.readUserid(this) + ")");
				txtMessage1.setText(SharedPreVlaue.readCompanyname(this));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		showBack();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 集成文件 start
		MobclickAgent.onPageStart("我的二维码/扫描完毕");
		MobclickAgent.onResume(this);
		// 集成文件 end
	}

	@Override
	public void onPause() {
		super.onPause();
		// 集成文件 start
		MobclickAgent.onPageEnd("我的二维码/扫描完毕");
		MobclickAgent.onPause(this);
		// 集成文件 end
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_mytwowm);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	private void findViews() {
		tm = new PersonZoneAboutManager(this);
		ivMy2wm = (ImageView) findViewById(R.id.ivMy2wm);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage1 = (TextView) findViewById(R.id.txtMessage1);
		btntalk = (Button) findViewById(R.id.btntalk);
		btnpay = (Button) findViewById(R.id.btnpay);
		llbtn = (LinearLayout) findViewById(R.id.llbtn);
	}

	private void setOnListener() {

		btntalk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					showPrompt("构建聊天网络中...");
					// Looks up the scanned id on behalf of the current user. The reply becomes
					// message 2, which opens the chat, or message 1 with a failure text.
					tm.startUifThread(object.getString("id"),
							SharedPreVlaue.readUserid(My2wmActivity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		btnpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(My2wmActivity.this,
						SendPayActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("order", "");
				// Both branches send EMPID and EMP_TRUENAME, and only types other than "1" add
				// COMPANY. The order and nurse extras are always sent empty.
				if (type.equals("1")) {
					intent.putExtra("EMPID", phone);
					intent.putExtra("EMP_TRUENAME", name);
				} else {
					intent.putExtra("EMPID", phone);
					intent.putExtra("EMP_TRUENAME", name);
					intent.putExtra("COMPANY", cname);
				}
				intent.putExtra("NURSETYPE", "");
				intent.putExtra("NURSE_PHOTOID", "");
				intent.putExtra("NURSE_TRUENAME", "");
				intent.putExtra("ORDER_NURSENO", "");
				startActivity(intent);
			}
		});
	}

	private Bitmap Create2DCode(String str) throws WriterException {
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放;
		BitMatrix matrix = null;
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// 设置字符编码格式
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The matrix is phonewidth on each side, and the UTF-8 hint lets non-ASCII names be
		// encoded.
		matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,
				StaticProperty.phonewidth, StaticProperty.phonewidth, hints);
		// 加入中间图片
		Bitmap[] bms = new Bitmap[2];
		// 二维码宽高
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维码色素点
		int[] pixels = new int[width * height];
		// 中间图片宽高
		int logoWidth = 0;
		int logoHeight = 0;
		// 二维码和中间图片起始位置
		int logoStartX = width / 2;
		int logoStartY = height / 2;
		// 数据转换
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Unset entries stay 0, which is fully transparent in ARGB, so only the dark
				// modules are painted and the light ones let the ImageView background show
				// through.
				if (matrix.get(x, y))
					pixels[y * width + x] = Color.BLACK;
			}

		// 二维码色素
		Bitmap myCodeBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		myCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		// 中间图片
		bms[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		logoWidth = bms[1].getWidth();
		logoHeight = bms[1].getHeight();
		// This centres the logo: with a 720-pixel code and a 96x96 icon, the start is 360 - 48 =
		// 312 on each axis.
		logoStartX = logoStartX - logoWidth / 2;
		logoStartY = logoStartY - logoHeight / 2;
		bms[0] = myCodeBitmap;
		// bms[0] is drawn first, so the logo lands on top of the code.
		return combineBitmaps(bms, logoStartX, logoStartY);
	}

	/**
	 * 叠加位图
	 */
	private Bitmap combineBitmaps(Bitmap[] bms, int ws, int hs) {
		// The result takes the size of bms[0]; any part of a later bitmap drawn past its edges is
		// clipped.
		Bitmap newBmp = Bitmap.createBitmap(bms[0].getWidth(),
				bms[0].getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newBmp);
		for (int i = 0; i < bms.length; i++) {
			if (i == 0) {
				cv.drawBitmap(bms[0], 0, 0, null);
			} else {
				cv.drawBitmap(bms[i], ws, hs, null);
			}
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		}
		return newBmp;
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidePrompt();
				// The failure text comes from the lookup reply passed through onDataEnd.
				String strfault = (String) msg.obj;
				Toast.makeText(My2wmActivity.this, strfault, 5000).show();
				break;
			case 2:
				hidePrompt();
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				// A null or empty lookup result is reported only as a network error.
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(My2wmActivity.this, "网络异常", 5000).show();
					break;
				}
				Intent intent = new Intent(My2wmActivity.this,
						ChatActivity.class);
				// Only the first user in the list is used.
				intent.putExtra("userId", uilist.get(0).getUser_id());
				intent.putExtra("userNick", uilist.get(0).getUser_name());
				intent.putExtra("userPic", uilist.get(0).getImage());
				intent.putExtra("userPhone", uilist.get(0).getUser_id());
				// userFlag is "2" for type "2" codes and "1" otherwise, including the default type
				// "0".
				if ("2".equals(type)) {
					intent.putExtra("userFlag", "2");

				} else {
					intent.putExtra("userFlag", "1");
				}
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
				intent.putExtra("userRemark", uilist.get(0).getUserRemark());
				// Opens the chat with request code 1.
				startActivityForResult(intent, 1);
				break;
			}
		}
	};

	private void sendMsg(int flag, Object obj) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object obj) {
		// The failure tag is matched exactly as spelled here; other tags are ignored.
		if (tag.equals("tag_userinformationlistfualt")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_userinformationlist")) {
			sendMsg(2, obj);
		}
	}
}

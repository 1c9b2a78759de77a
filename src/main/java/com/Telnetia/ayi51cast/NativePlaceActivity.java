/*
 * Runs a two-step native-place picker: a province list first, then the cities of the chosen
 * province. onCreate requests the provinces, and the results come back through onDataEnd and
 * mHandler, which load them into a TextAdapter that reports taps to handler. Whether txtProvince
 * is empty tells handler which step is active: a first pick stores the province and requests its
 * cities, and a second pick returns the joined name to the caller and finishes. Tapping llHint
 * clears the province and shows the cached province list again.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.TextAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.UserCityModel;
import com.Telnetia.ayi51cast.thread.NurseAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NativePlaceActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "NativePlaceActivity";
	private LinearLayout llHint;
	private TextView txtProvince;
	private ListView lvlist;
	private TextAdapter adapter;
	private NurseAboutManager tm;
	/**
	 * The default is replaced by the "title" extra in onCreate.
	 */
	private String title = "选择籍贯";
	/**
	 * Kept after the first load so llHint can restore the provinces without a new request.
	 */
	private List<UserCityModel> list;
	private List<UserCityModel> cityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		onInitialization();
		tm = new NurseAboutManager(this);
		showBack();
		getTxttitle().setText(title);
		showPrompt("获取数据中...");
		tm.startNprThread(SharedPreVlaue.readUserid(NativePlaceActivity.this));
	}

	private void findViews() {
		llHint = (LinearLayout) findViewById(R.id.llHint);
		txtProvince = (TextView) findViewById(R.id.txtProvince);
		lvlist = (ListView) findViewById(R.id.lvlist);
	}

	private void setOnListener() {
		llHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the province puts handler back into the province step.
				txtProvince.setText("");
				adapter = new TextAdapter(NativePlaceActivity.this, list,
						handler);
				lvlist.setAdapter(adapter);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择籍贯");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择籍贯");
		MobclickAgent.onPause(this);
	}

	/** 初始化所有控件组件，包括监听 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/** 设置页面布局 */
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_nativeplace);
	}

	/** 发送消息 */
	private void sendMsg(int flag, Object object) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

	// Handler机制
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			// A failure only shows its text; the screen stays open.
			case 1:
				String faultstr = (String) msg.obj;
				Toast.makeText(NativePlaceActivity.this, faultstr, 5000).show();
				break;
			case 2:
				list = (List<UserCityModel>) msg.obj;
				if (list == null) {
					Toast.makeText(NativePlaceActivity.this, "网络异常", 5000)
							.show();
				} else {
					adapter = new TextAdapter(NativePlaceActivity.this, list, handler);
					lvlist.setAdapter(adapter);
				}
				break;
			case 3:
				cityList = (List<UserCityModel>) msg.obj;
				if (cityList == null) {
					Toast.makeText(NativePlaceActivity.this, "网络异常", 5000)
							.show();
				} else {
					adapter = new TextAdapter(NativePlaceActivity.this, cityList, handler);
					lvlist.setAdapter(adapter);
				}
				break;
			}
		}
	};
	/** 处理列表项的选择：先选省份，再选城市 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An empty province text means this tap picks a province, and any text means it picks
			// a city.
			if (txtProvince.getText().toString().length() == 0) {
				UserCityModel ucmodel = (UserCityModel) msg.obj;
				txtProvince.setText(ucmodel.getCITY_NAME());
				llHint.setVisibility(View.VISIBLE);
				showPrompt("获取数据中...");
				tm.startUcThread(
						SharedPreVlaue.readUserid(NativePlaceActivity.this),
						ucmodel.getID());
			} else {
				UserCityModel ucmodel = (UserCityModel) msg.obj;
				Intent intent = new Intent();/* 创建Intent对象 */
				// The names are joined with no separator, so province "A" and city "B" give "AB".
				intent.putExtra("cityname", txtProvince.getText()
						+ ucmodel.getCITY_NAME());
				/* 向intent加入附加信息 */
				setResult(1001, intent); /* 向上一个activity传回intent对象 */
				finish(); /* 结束本activity */
			}
		}
	};

	/** 获取接口返回的数据，发送消息给UI线程，通过handler机制根据MSG处理数据 */
	@Override
	public void onDataEnd(String tag, Object object) {
		// Failures of either request share code 1, which only shows a toast.
		if (tag.equals("tag_userprovincefault")) {
			sendMsg(1, object);
		}
		if (tag.equals("tag_userprovince")) {
			sendMsg(2, object);
		}
		if (tag.equals("tag_usercityfault")) {
			sendMsg(1, object);
		}
		if (tag.equals("tag_usercity")) {
			sendMsg(3, object);
		}

	}
}

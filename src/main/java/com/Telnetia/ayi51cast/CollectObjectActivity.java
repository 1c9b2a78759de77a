/*
 * Lets the user pick a payee from the chat contact list and returns the choice to the calling
 * screen. onCreate first lets FoundationActivity inflate the layout, then finds its own views and
 * fills the list with one NearCommitModel per contact entry. Tapping the search icon shows the
 * loading prompt and starts a lookup with the stored user id and the typed text. The results
 * arrive through onDataEnd, are posted to mHandler and replace the list. The adapter receives
 * handler, and a message from it carrying a NearCommitModel ends the screen with that contact's
 * details as the result.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.NearCommitAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.NearCommitModel;
import com.Telnetia.ayi51cast.thread.SendPayAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.domain.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectObjectActivity extends FoundationActivity implements ThreadManage.DataListener{
	private static final String TAG="CollectObjectActivity";
	private ImageView ivSeek;
	private EditText etSeekby;
	private SendPayAboutManager tm;
	private List<NearCommitModel> list;
	private NearCommitAdapter adapter;
	private ListView lvRecontacts;

	// 文本输入框中的内容改变后执行这个方法
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, because the layout is inflated there through the
		// setContentView(Activity) hook; before that, findViewById has no views to find.
		onInitialization();
		showBack();
		getTxttitle().setText("收款对象");
		
		// Each map key becomes the phone, and the User value supplies avatar, company and nick;
		// the row order follows the map's iteration order.
		Map<String, User> map=HXApplication.getInstance().getContactListEx();
		Iterator<Map.Entry<String, User>> it = map.entrySet().iterator();
		list=new ArrayList<NearCommitModel>();
		while(it.hasNext()){
			NearCommitModel model=new NearCommitModel();
			Map.Entry<String, User> entry=it.next();
			model.setBROKER_PHONE(entry.getKey());
			model.setBROKER_PHOTOID(entry.getValue().getAvatar());
			model.setCOMPANY_TRUENAME(entry.getValue().getCompany());
			model.setBROKER_TRUENAME(entry.getValue().getNick());
			list.add(model);
		}
		
		
		// handler is passed so the adapter can report the chosen row back to this activity.
		adapter = new NearCommitAdapter(CollectObjectActivity.this, list, handler);
		lvRecontacts.setAdapter(adapter);
		
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择付款对象"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择付款对象");
		MobclickAgent.onPause(this);
	}

	Handler handler = new Handler() {
		// Expects msg.obj to be a NearCommitModel; the caller reads nick, phone and company from
		// the returned intent under result code 1001.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent=new Intent();
			NearCommitModel ncModel=(NearCommitModel) msg.obj;
			intent.putExtra("nick", ncModel.getBROKER_TRUENAME());
			intent.putExtra("phone", ncModel.getBROKER_PHONE());
			intent.putExtra("company", ncModel.getCOMPANY_TRUENAME());
			setResult(1001, intent);
			finish();
		}
	};

	private void findViews() {
		tm = new SendPayAboutManager(this);
		ivSeek=(ImageView) findViewById(R.id.ivSeek);
		etSeekby=(EditText) findViewById(R.id.etSeekby);
		etSeekby.addTextChangedListener(watcher);
		lvRecontacts=(ListView) findViewById(R.id.lvRecontacts);
	}

	private void setOnListener() {
		ivSeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrompt("获取数据中...");
				// The query text is read at click time, so an empty box sends an empty string.
				tm.startEcThread(SharedPreVlaue.readUserid(CollectObjectActivity.this), etSeekby.getText().toString());
			}
		});
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Called from FoundationActivity.onCreate before any shared view lookup, supplying this
	 * screen's layout.
	 */
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_collectobject);

	}


	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_empchonselistfault")) {//查询失败
			sendMsg(0, objects);
		}
		if(tag.equals("tag_empchonselist")){//拿数据
			sendMsg(1, objects);
		}
	}
	

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The prompt shown by the search click is hidden for every message, success or
			// failure.
			hidePrompt();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 失败
				// On failure, obj is expected to be the message text to show.
				String str = (String) msg.obj;
				Toast.makeText(CollectObjectActivity.this, str, 5000).show();
				break;
			case 1://拿到数据
				 // The received list replaces the field, so the contacts built in onCreate are
				 // gone once a search returns data.
				 list = (List<NearCommitModel>) msg.obj;
				
				if (list == null) {
						Toast.makeText(CollectObjectActivity.this, "网络异常", 5000).show();
				} else {
					lvRecontacts.setAdapter(null);
					// A fresh adapter is built over the new list, still wired to handler, so rows
					// from search results can be chosen in the same way.
					adapter = new NearCommitAdapter(CollectObjectActivity.this, list, handler);
					lvRecontacts.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
	};
}

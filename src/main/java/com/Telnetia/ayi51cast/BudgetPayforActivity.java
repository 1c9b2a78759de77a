package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderBeforePayModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.SendPayAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.List;

// 快捷支付：BudgetDetail 带9个参数打开，支付成功返回1001
public class BudgetPayforActivity extends FoundationActivity implements ThreadManage.DataListener {
	private TextView txtPayname, txtExplain, txtMoney, txtIntegral, txtOwn, txtNeedpay;
	private Button btnPay;
	private Bundle bd;
	private OrderBeforePayModel model;
	private PersonZoneAboutManager pztm; // 支付前数据
	private SendPayAboutManager satm; // 支付

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bd = getIntent().getExtras();
		onInitialization();
		showBack();
		getTxttitle().setText("快捷支付");
		String company = bd.getString("PAYCOMPANY");
		txtPayname.setText(bd.getString("PAYNAME")
				+ (company != null && company.length() > 0 ? "\n" + company : ""));
		txtExplain.setText(bd.getString("EXPLAIN"));
		txtMoney.setText(bd.getString("MONEY"));
		showPrompt("获取数据中...");
		String userId = SharedPreVlaue.readUserid(this);
		pztm.startObThread(userId, bd.getString("ORDERNUM"), userId);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("快捷支付");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("快捷支付");
		MobclickAgent.onPause(this);
	}

	private void onInitialization() {
		pztm = new PersonZoneAboutManager(this);
		satm = new SendPayAboutManager(this);
		txtPayname = (TextView) findViewById(R.id.txtPayname);
		txtExplain = (TextView) findViewById(R.id.txtExplain);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtIntegral = (TextView) findViewById(R.id.txtIntegral);
		txtOwn = (TextView) findViewById(R.id.txtOwn);
		txtNeedpay = (TextView) findViewById(R.id.txtNeedpay);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrompt("提交数据中...");
				satm.startOpThread(bd.getString("REVEIVEID"), SharedPreVlaue.readUserid(BudgetPayforActivity.this),
						bd.getString("ORDERNUM"), bd.getString("MONEY"), model.getCanPay_Integral(),
						model.getOWN_Omtegral(), model.getOwn_Money(), "1", "1", bd.getString("EXPLAIN"),
						bd.getString("NURSE_TYPEID"), bd.getString("NurseNo"), bd.getString("BILL_ID"));
			}
		});
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_budgetpayfor);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1:// 支付前数据获取失败
				Toast.makeText(BudgetPayforActivity.this, (String) msg.obj, 5000).show();
				break;
			case 2: {// 支付前数据：可用票券、自有积分，取到后才可支付
				@SuppressWarnings("unchecked")
				List<OrderBeforePayModel> list = (List<OrderBeforePayModel>) msg.obj;
				if (list == null) {
					Toast.makeText(BudgetPayforActivity.this, "网络异常", 5000).show();
					break;
				}
				model = list.get(0);
				// 票券、积分只抵扣本账单的金额，需支付为其余部分
				BigDecimal money = new BigDecimal(bd.getString("MONEY")), tickets = new BigDecimal(model.getCanPay_Integral()).min(money),
						points = new BigDecimal(model.getOWN_Omtegral()).min(money.subtract(tickets));
				model.setCanPay_Integral(tickets.toPlainString());
				model.setOWN_Omtegral(points.toPlainString());
				model.setOwn_Money(money.subtract(tickets).subtract(points).toPlainString());
				txtIntegral.setText(model.getCanPay_Integral());
				txtOwn.setText(model.getOWN_Omtegral());
				txtNeedpay.setText(model.getOwn_Money());
				btnPay.setVisibility(View.VISIBLE);
				break;
			}
			case 3: {// 支付结果
				String str = (String) msg.obj;
				if (str == null) {
					Toast.makeText(BudgetPayforActivity.this, "网络异常", 5000).show();
				} else if (str.equals("0")) {
					Toast.makeText(BudgetPayforActivity.this, "支付成功", 5000).show();
					setResult(1001);
					finish();
				} else {
					Toast.makeText(BudgetPayforActivity.this, str, 5000).show();
				}
				break;
			}
			}
		}
	};

	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object obj) {
		if (tag.equals("tag_orderbeforepayfault")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_orderbeforepay")) {
			sendMsg(2, obj);
		}
		if (tag.equals("tag_orderpaysave")) {
			sendMsg(3, obj);
		}
	}
}

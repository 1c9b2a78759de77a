package com.Telnetia.ayi51cast;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.HXApplication;

/**
 * 主页面：底部四个标签，标签页面嵌在内容区域
 */
public class MainTabActivity extends ActivityGroup {
	private static final Class<?>[] TABS = { MainActivity.class, IncomeAndPayActivity.class,
			My2wmActivity.class, PersonZoneAcivity.class };
	/** 标签页面的内容区域 */
	private FrameLayout flContent;
	/** 底部标签 */
	private LinearLayout llTabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);
		HXApplication.getInstance().setMainActivity(this);
		flContent = (FrameLayout) findViewById(R.id.flContent);
		llTabs = (LinearLayout) findViewById(R.id.llTabs);
		for (int i = 0; i < TABS.length; i++) {
			final int index = i;
			llTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	/** 显示第index个标签的页面 */
	private void showTab(int index) {
		flContent.removeAllViews();
		flContent.addView(getLocalActivityManager().startActivity(String.valueOf(index),
				new Intent(this, TABS[index])).getDecorView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < TABS.length; i++) {
			((TextView) llTabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == index ? R.color.bar_txt_h : R.color.wordblack2));
		}
	}

	/** 按键交给当前标签页面处理（返回键两次退出） */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(event);
	}
}

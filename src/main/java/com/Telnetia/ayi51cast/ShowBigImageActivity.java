/*
 * Shows one drawable resource in a zoomable PhotoView, taking the resource id from the
 * "default_image" int extra, and reports page start and end to the analytics agent on resume and
 * pause.
 */
package com.Telnetia.ayi51cast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示大图
 * 传入参数：
 *      default_image      			    显示的默认图片
 * */

public  class ShowBigImageActivity extends com.easemob.chatuidemo.activity.BaseActivity {
	private PhotoView image;
	/**
	 * onCreate always overwrites this value; its own fallback is hx_default_avatar.
	 */
	private  int default_res = R.drawable.hx_default_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bigimage);
				
		super.onCreate(savedInstanceState);
		image = (PhotoView) findViewById(R.id.image);
		default_res = getIntent().getIntExtra("default_image",R.drawable.hx_default_avatar);	
		// The whole resource is decoded at full size into one bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), default_res);
		image.setImageBitmap(bitmap);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("显示大图");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("显示大图");
		MobclickAgent.onPause(this);
	}
}

package com.Telnetia.ayi51cast;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.tool.LocalLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 二维码扫描：相机预览帧交给zxing识别。
 * SendPayActivity 扫描时返回 1001（phone、nick、company），其它入口扫描后打开 My2wmActivity 显示结果。
 */
public class MipcaActivityCapture extends FoundationActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "MipcaActivityCapture";
	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Size size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBack();
		getTxttitle().setText("扫一扫");
		((SurfaceView) findViewById(R.id.svPreview)).getHolder().addCallback(this);
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("扫一扫");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("扫一扫");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		openCamera();
	}

	/** 有预览界面和相机权限时打开相机 */
	private void openCamera() {
		if (camera != null || holder == null
				|| checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			size = camera.getParameters().getPreviewSize();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			Toast.makeText(this, "相机打开失败", 5000).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			return; // 这一帧没有二维码
		}
		closeCamera();
		ComponentName caller = getCallingActivity();
		if (caller != null && caller.getClassName().equals(SendPayActivity.class.getName())) {
			try {
				JSONObject object = new JSONObject(text);
				Intent intent = new Intent();
				intent.putExtra("phone", object.getString("id"));
				intent.putExtra("nick", object.getString("name"));
				intent.putExtra("company", object.optString("cname"));
				setResult(1001, intent);
			} catch (Exception e) {
				Toast.makeText(this, "二维码解析不正确", 5000).show();
			}
		} else {
			startActivity(new Intent(this, My2wmActivity.class).putExtra("result", text));
		}
		finish();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_capture);
	}
}

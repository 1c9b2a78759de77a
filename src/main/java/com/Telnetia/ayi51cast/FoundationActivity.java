/*
 * Base screen that gives each subclass a shared header, a loading prompt overlay and a
 * press-to-record voice dialog. onCreate removes the window title and calls the
 * setContentView(Activity) hook, which subclasses override to inflate their layout. Only after
 * that does it look up the shared view ids, so every layout used with it must contain them. The
 * voice dialog runs across three parts: a touch on the press label starts an AudioRecorder and a
 * timer thread, the timer thread posts ticks that set the level image, and release either rejects
 * a short take or fills the caller's views and sends the file path to the caller's handler.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.tool.AudioRecorder;
import com.Telnetia.ayi51cast.tool.LocalLog;

import java.io.IOException;

public class FoundationActivity extends Activity {
	private static final String TAG = "FoundationActivity";
	
	AnimationDrawable anim=new AnimationDrawable();
	
	private Context context;
	private Handler handler;
	private ImageView imgBack;
	private ImageView imgPhone;
	private ImageView ivRightiv;
	private TextView txtCity;
	private ImageView ivPointDU;
	private LinearLayout llSelectcity;
	private TextView txtTitle;
	private TextView txtRinghtword;
	private ImageView ivVoice;
	private TextView txtVoiceadd;
	private ImageView ivDelete;
	private RelativeLayout rltVoice;
	private TextView txtPress;
	private ImageView ivClose;
	private RelativeLayout rltPrompt;
	private TextView txtPrompt;

	/**
	 * Handed to every new AudioRecorder, so each take is given the same name.
	 */
	private static final String RECORD_FILENAME = "record0033";
	private static final int RECORD_ON = 1;
	private static final int RECORD_OFF = 0;
	private static final int MIN_RECORD_TIME = 1; // 最短录制时间，单位秒，0为无时间限制
	/**
	 * Written by the touch listener and read by the timer thread's loop, which stops once it sees
	 * RECORD_OFF.
	 */
	private int recordState = RECORD_OFF;
	/**
	 * recordTime counts seconds in 0.15 steps from the timer thread; voiceValue holds the last
	 * amplitude read and selects the level image.
	 */
	private float recordTime = 0.0f;
	private double voiceValue = 0.0;
	private Thread mRecordThread;
	private ImageView record_dialog_img;
	private AudioRecorder mAudioRecorder;
	



	/**
	 * Activity被创建时调用
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The hook runs before findViews so the ids resolve against the subclass's layout; the
		// base version does nothing.
		setContentView(FoundationActivity.this);
		onInitialization();
	}

	public TextView getTxttitle() {
		return txtTitle;
	}
	
	public TextView getRightword() {
		return txtRinghtword;
	}

	public ImageView getRightiv() {
		return ivRightiv;
	}
	
	/**
	 * 选择城市
	 * @return
	 */
	public TextView getCityselect() {
		
		return txtCity;
	}
	
	/**
	 * 显示返回按钮
	 */
	public void showBack() {
		imgBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBack() {
		imgBack.setVisibility(View.GONE);
	}
	/**
	 * 得到返回按钮
	 */
	public ImageView getback(){
		return imgBack;
	}

	/**
	 * 显示提示框
	 * @param prompt_name 提示框内显示的文字
	 */
	public void showPrompt(String prompt_name) {
		txtPrompt.setText(prompt_name);
		rltPrompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Must be called before a take is released, because the release branch of the press listener
	 * shows its toast with the context stored here and writes to the ivVoice, txtVoiceadd,
	 * ivDelete and handler stored here.
	 */
	public void showVoiceDialog(Context context,ImageView ivVoice,TextView txtVoiceadd,ImageView ivDelete,Handler handler){
		this.context=context;
		this.ivVoice=ivVoice;
		this.txtVoiceadd=txtVoiceadd;
		this.ivDelete=ivDelete;
		this.handler=handler;
		rltVoice.setVisibility(View.VISIBLE);
	}
	
	public void hideVoiceDialog(){
		rltVoice.setVisibility(View.GONE);
	}
	/**
	 * 显示提示框
	 * @param prompt_name 提示框内显示的文字
	 */
	public void showAutoPrompt(String prompt_name) {
		txtPrompt.setText(prompt_name);
		rltPrompt.setVisibility(View.VISIBLE);
		// Unlike showPrompt, the overlay hides itself: StartAnimationThread waits one second, and
		// then mHandlerAnimation fades it out.
		new StartAnimationThread().start();
	}
	/**
	 * 隐藏加载提示框
	 */
	public void hidePrompt() {
		rltPrompt.setVisibility(View.GONE);
	}
	
	/**
	 * 显示城市选择部分
	 */
	public void showSelectcity(){
		llSelectcity.setVisibility(View.VISIBLE);
	}
	
	public ImageView getTxttitleiv(){
		return ivPointDU;
	}
	
	public LinearLayout getllSelectcity(){
		return llSelectcity;
	}
	
	public void showPhone(){
		imgPhone.setVisibility(View.VISIBLE);
	}
	
	public ImageView getPhone(){
		return imgPhone;
	}

	/**
	 * 初始化基
	 */
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * 找到组件
	 */
	private void findViews() {
		// setOnListener calls methods on these views right away, so each layout passed through the
		// hook has to contain all of them.
		rltPrompt = (RelativeLayout) findViewById(R.id.rltPrompt);
		txtPrompt = (TextView) findViewById(R.id.txtPrompt);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		ivPointDU=(ImageView) findViewById(R.id.ivPointDU);
		llSelectcity=(LinearLayout) findViewById(R.id.llSelectcity);
		txtCity=(TextView) findViewById(R.id.txtCity);
		imgPhone=(ImageView) findViewById(R.id.imgPhone);
		ivRightiv=(ImageView) findViewById(R.id.ivRightiv);
		
		rltVoice=(RelativeLayout) findViewById(R.id.rltVoice);
		ivClose=(ImageView) findViewById(R.id.ivClose);
		record_dialog_img=(ImageView) findViewById(R.id.record_dialog_img);
		txtPress=(TextView) findViewById(R.id.txtPress);
		txtRinghtword=(TextView) findViewById(R.id.txtRinghtword);
	}

	/**
	 * 设置监听
	 */

	private void setOnListener() {
		// Placeholder listener; a subclass can replace it through getRightiv().
		ivRightiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// Attaching a click listener makes the overlay clickable, so taps on it are consumed
		// instead of reaching the views beneath while it shows.
		rltPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FoundationActivity.this.finish();
			}
		});
		
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rltVoice.setVisibility(View.GONE);
			}
		});
		
		txtPress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LocalLog.e(TAG, "MKSun--->ACTION_DOWN");
					txtPress.setTextColor(Color.WHITE);
					txtPress.setBackgroundResource(R.drawable.squaredownse);
					// The guard keeps a second press from creating another recorder while a take
					// is running.
					if (recordState != RECORD_ON) {
						mAudioRecorder = new AudioRecorder(RECORD_FILENAME);
						try {
							mAudioRecorder.startRecorder();
							// The state is set and the timer thread started only after
							// startRecorder returns without an exception.
							recordState = RECORD_ON;
							recordTimethread();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
				case MotionEvent.ACTION_CANCEL:
				// Cancel is treated like release, so a gesture the system takes away still stops
				// the recorder.
				case MotionEvent.ACTION_UP:
					txtPress.setBackgroundResource(R.drawable.squaredownno);
					txtPress.setTextColor(getResources().getColor(R.color.bar_txt_h));
					LocalLog.e(TAG, "MKSun--->ACTION_UP");
					// Acts only when the press actually started a take; if startRecorder threw,
					// the state is still RECORD_OFF and release only restores the label.
					if (recordState == RECORD_ON) {
						recordState = RECORD_OFF;
						rltVoice.setVisibility(View.GONE);
						try {
							mAudioRecorder.stopRecorder();
							// Interrupting wakes the timer thread from its sleep; with recordState
							// already RECORD_OFF, its loop then ends.
							mRecordThread.interrupt();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						// 判断时间大小  决定是否取消
						if (recordTime < MIN_RECORD_TIME) {
							Toast.makeText(context, "时间太短  录音失败", 5000).show();
						} else {
							LocalLog.e(TAG, "MKSun-->handler");
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
							// The length is truncated to whole seconds, so 1.05 shows as 1
							// followed by a double-prime mark.
							txtVoiceadd.setText(""+((int)recordTime)+"\u2033");
							txtVoiceadd.setTextColor(getResources()
									.getColor(R.color.wordblack2));
							ivDelete.setVisibility(View.VISIBLE);
							Message m=new Message();
							// The caller's handler receives what 1, with the recorded file path as
							// obj.
							m.obj=mAudioRecorder.getPath();
							LocalLog.e(TAG, "MKSun---->"+mAudioRecorder.getPath());
							m.what =1;
							handler.sendMessage(m);
						}
					}
					break;
				}
				// Returning true, including for ACTION_DOWN, is what keeps the later ACTION_UP or
				// ACTION_CANCEL of the same gesture coming to this listener.
				return true;
			}
		});
	}
	
	
	private Runnable recordThread = new Runnable() {
		@Override
		public void run() {
			// Reset at the start of each take, so a length never carries over from the previous
			// one.
			recordTime = 0.0f;
			while (recordState == RECORD_ON) {
				try {
					// Ticks every 150 ms; each tick adds 0.15 seconds, samples the amplitude and
					// asks recordHandler to refresh the level image on the thread that owns the
					// views.
					Thread.sleep(150);
					recordTime += 0.15;
					voiceValue = mAudioRecorder.getAmplitude();
					recordHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					// An interrupt only ends the current sleep; the loop exits because the state
					// check fails afterwards.
					e.printStackTrace();
				}

			}
		}
	};

	void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	public Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setDialogImage();
		}
	};

	void setDialogImage() {
		// Picks one of seven images by amplitude band; for example, 2500 falls in the 1800 to 3000
		// band and shows image 04. Values exactly on a boundary, such as 1000.0 or 3000.0, match
		// no branch and leave the current image.
		if (voiceValue < 1000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_01);
		} else if (voiceValue > 1000.0 && voiceValue < 1400.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_02);
		} else if (voiceValue > 1400.0 && voiceValue < 1800.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_03);
		} else if (voiceValue > 1800.0 && voiceValue < 3000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_04);
		} else if (voiceValue > 3000.0 && voiceValue < 6000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_05);
		} else if (voiceValue > 6000.0 && voiceValue < 10000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_06);
		} else if (voiceValue > 10000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_07);
		}
	}
	
	/**
	 * Hook called from onCreate before the shared views are looked up; subclasses override it to
	 * call super.setContentView with their layout id.
	 */
	public void setContentView(Activity activity) {
		
	}

	
	private class StartAnimationThread extends Thread{

		@Override
		public void run() {
			try {
				// After one second the view change is posted to mHandlerAnimation rather than made
				// on this thread.
				Thread.sleep(1000);
				sendMsgAnimation(0, null);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			
			
		}
		
	}
	
	

	private void sendMsgAnimation(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandlerAnimation.sendMessage(msg);
	}
	
	private Handler mHandlerAnimation = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 is the only one this handler acts on; it starts the fade and sets the overlay
			// to GONE.
			case 0:
					Animation animation = AnimationUtils.loadAnimation(FoundationActivity.this, R.anim.alpha_out);
					rltPrompt.startAnimation(animation);
					rltPrompt.setVisibility(View.GONE);
					
				break;
			default:
				break;
			}
		}
	};
	
	

}

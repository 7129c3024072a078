/*
 * Shows the message list as a MessageFragment below a back button. When the screen is destroyed,
 * all stored messages are marked read and a "com.garnozo.release.message" broadcast goes out, so
 * that receivers can refresh their unread state.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseFragmentActivity;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.fragment.MessageFragment;

/**
 * 消息界面
 */

public class MsgActivity extends BaseFragmentActivity {
	
	/* 返回按钮界面 */
	private ImageButton backButton;
	
	/* 初始化UI元件 */
	private void initViews()
	{
		backButton = (ImageButton) findViewById(R.id.imagebutton_msg_back);

		// The back button's listener object is built around this activity.
		backButton.setOnClickListener(new MsgBackListener(this));
		
		MessageFragment fragment = new MessageFragment();
		// Runs after setContentView, because the fragment needs the msg_frame container in the
		// layout.
		getSupportFragmentManager().beginTransaction().add(R.id.msg_frame,
					fragment,
					fragment.getClass().getName()).commit();
	}

	/* 首页切换 */
	public void home(View view)  {
		// finish() removes this screen from the back stack after MainActivity starts.
		startActivity(new Intent(this,  MainActivity.class));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		/* 将所有消息标记为已读 */
		MessageStore store = new MessageStore(this);
		// Runs on every destroy, so messages are marked read however the screen is closed.
		store.markAllRead();
		// The broadcast is sent only after markAllRead returns, so receivers see the updated
		// state.
		sendBroadcast(new Intent("com.garnozo.release.message"));
		
		super.onDestroy();
	}
}

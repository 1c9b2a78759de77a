// Stand-in for the Easemob chat demo's chat screen: shows the partner named in the extras
// (userNick, userFrom) and the conversation with userId, and sends typed texts into it.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class ChatActivity extends Activity {
	private EMConversation conversation;
	private String nick;
	private TextView history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nick = getIntent().getStringExtra("userNick");
		conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra("userId"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		TextView title = new TextView(this);
		title.setTextSize(20);
		title.setText(nick);
		root.addView(title);
		TextView from = new TextView(this);
		from.setText(getIntent().getStringExtra("userFrom"));
		root.addView(from);
		ScrollView scroll = new ScrollView(this);
		history = new TextView(this);
		scroll.addView(history);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		final EditText input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		for (EMMessage m : conversation.getAllMessages()) show(m);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) return;
				EMMessage m = new EMMessage(EMChatManager.getInstance().getCurrentUser(), text);
				// The message is only added to the in-memory conversation; the demo's chat screen
				// also sends it through the chat server, so here the partner never receives it.
				conversation.addMessage(m);
				show(m);
				input.setText("");
			}
		});
	}

	private void show(EMMessage m) {
		String who = m.getFrom().equals(conversation.getUserName()) ? nick : "我";
		history.append(who + "：" + m.getText() + "\n");
	}
}

/*
 * Message list screen. initViews binds the ListView and its empty placeholder. initData reads the
 * messages stored for the current phone from MessageStore and maps each to a content and time row,
 * shown through a SimpleAdapter.
 */
package com.garnozo.release.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseFragment;
import com.garnozo.release.bean.IMMessage;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.util.AddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment {

	private ListView listView;

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listview_message);
		// With the empty view set, the placeholder shows whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.textview_message_empty));
	}

	@Override
	public void initData() {
		// loadMessages already returns the newest message first. MessageStore keeps the pushed
		// text in the receiver field and the time in sendTime.
		ArrayList messages = new MessageStore(getActivity()).loadMessages(AddressHelper
				.getPhone(getActivity()));
		// Each call builds a new list and a new adapter, so a refresh replaces every row instead
		// of appending.
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = 0; i < messages.size(); i++) {
			IMMessage message = (IMMessage) messages.get(i);
			Map<String, String> item = new HashMap<String, String>();
			item.put("content", message.getReceiver());
			item.put("time", message.getSendTime());
			items.add(item);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), items,
				R.layout.item_message, new String[] { "content", "time" },
				new int[] { R.id.textview_message_content, R.id.textview_message_time }));
	}

	@Override
	protected void onMessageReceived() {
		// A message that arrives while the list is open shows at once.
		if (getActivity() != null) {
			initData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.fragment_message);
	}
}

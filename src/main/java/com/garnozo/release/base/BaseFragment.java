/*
 * Fragment base that inflates its layout itself, hands that same view to the framework and relays
 * app message broadcasts to onMessageReceived. inflateView must run before onCreateView, because
 * onCreateView reads contentView without a null check. inflateView calls the initViews and
 * initData hooks right after inflating. The receiver is registered on the host activity in
 * onCreate and removed in onDestroy.
 */
package com.garnozo.release.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garnozo.release.data.DataService;
import com.garnozo.release.data.DataServiceImpl;

public abstract class BaseFragment extends Fragment {

	public DataService dataService = new DataServiceImpl();

	private View contentView;
	/**
	 * Registered on the host activity in onCreate, so getActivity must be non-null by then.
	 */
	private BroadcastReceiver messageReceiver = new FragmentMessageReceiver(this);

	public void inflateView(int layoutResID){
		// Inflated with no parent; onCreateView attaches it later.
		this.contentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
		initViews();
		initData();
	};

	public void initViews(){};
	public void initData(){};

	public void showToast(int resId) {
		if(getActivity() != null){
			Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
		}
	}
	public void showToast(String text) {
		if(getActivity() != null){
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Searches only the view from inflateView, and returns null before it has run.
	 */
	public View findViewById(int resId) {
		return this.contentView == null ? null : this.contentView
				.findViewById(resId);
	}

	protected void onMessageReceived() {

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garnozo.release.message");
		getActivity().registerReceiver(this.messageReceiver, filter);
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view still attached from an earlier creation is detached first, since a view can have
		// only one parent.
		ViewGroup parent = (ViewGroup) this.contentView.getParent();
		if (parent != null) {
			parent.removeView(this.contentView);
		}
		return this.contentView;
	};

	public void onDestroy() {

		try {
			// Errors from unregistering, such as the receiver not being registered, are ignored so
			// super.onDestroy still runs.
			getActivity().unregisterReceiver(this.messageReceiver);
		} catch (Exception e) {
			// pass
		}

		super.onDestroy();
	};

}

/*
 * Fragment base that adds storageDir, filePath and mediaDuration fields and sets storageDir in
 * onCreate, after the base registers its message receiver. It keeps its own contentView, separate
 * from the private one in BaseFragment. For that reason inflateView, findViewById and onCreateView
 * are all overridden to use this copy.
 */
package com.garnozo.release.base;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnozo.release.util.FileUtils;

public class BaseSlidingFragment extends BaseFragment {

	/**
	 * Separate from BaseFragment's private field; the base class methods never see it.
	 */
	private View contentView;

	public String storageDir = "";
	public String filePath = "";
	public int mediaDuration = 0;

	private String tag = "BaseSlidingFragment";
	private Matrix rotationMatrix = new Matrix();

	public void inflateView(int layoutResID){
		this.contentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
		initViews();
		initData();
	};

	public void initViews(){};
	public void initData(){};

	public View findViewById(int resId) {
		return this.contentView == null ? null : this.contentView
				.findViewById(resId);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which registers the message receiver on the activity.
		this.storageDir = FileUtils.getStorageDir(getActivity());
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs inflateView to have run first; a view from an earlier creation is detached so it
		// can be attached again.
		ViewGroup parent = (ViewGroup) this.contentView.getParent();
		if (parent != null) {
			parent.removeView(this.contentView);
		}

		return this.contentView;
	};
}

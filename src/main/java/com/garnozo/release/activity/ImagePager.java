/*
 * Shows a swipeable full-screen gallery of pictures. The picture list and a starting index come
 * from the intent's "piclist" and "position" extras. The title shows the current index and the
 * total, such as "3/5". The back button and page changes are handled by listener objects built
 * around this activity.
 */
package com.garnozo.release.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;

import java.util.ArrayList;

public class ImagePager extends BaseActivity {
	
	private ImageButton backButton;
	TextView            titleText;
	private ViewPager   pager;
	/**
	 * Filled from the Serializable "piclist" extra; it stays null when the intent has no extras.
	 */
	ArrayList           pictures;
	
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Bundle     extras;
	/**
	 * The zero-based index of the picture to show first; it defaults to 0 when the extra is
	 * absent.
	 */
	int position =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		
		extras = getIntent().getExtras();
		
		backButton = (ImageButton) findViewById(R.id.imagebutton_imagepaper_back);
		titleText = (TextView) findViewById(R.id.textview_imagepaper_title);
		
		// 显示图片的配置
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

		
		pager = (ViewPager) findViewById(R.id.image_pager);
		
		if (extras != null) {
			pictures = (ArrayList) extras.getSerializable("piclist");
			position = extras.getInt("position",0);
			//不能为零，否则数组越界
			if(pictures != null&&pictures.size()!= 0){
				pager.setAdapter(new ImagePagerAdapter(this,pictures));
				pager.setCurrentItem(position);
				// Converts the zero-based index to a one-based count. For example, position 2 of 5
				// pictures gives "3/5".
				titleText.setText(new StringBuilder().append(position + 1).append("/").append(pictures.size()).toString());
			}
		}
	
		// Both listeners are attached even when no adapter was set.
		backButton.setOnClickListener(new PagerCloseListener(this));
		pager.setOnPageChangeListener(new PagerPageChangeListener(this));
	}
}

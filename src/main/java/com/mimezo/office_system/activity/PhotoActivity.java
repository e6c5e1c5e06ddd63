/*
 * Displays whatever bitmap is already stored in App.bitmap, scaled to fit inside a black
 * full-screen ImageView, and closes on any tap. The image is read once in onCreate, so it must be
 * set before this activity starts.
 */
package com.mimezo.office_system.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mimezo.office_system.context.App;

/**
 * 全屏显示 App.bitmap，点击关闭
 */
public class PhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(App.bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
	}
}

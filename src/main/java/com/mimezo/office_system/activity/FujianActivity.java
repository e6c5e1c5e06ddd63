/*
 * Shows the URL from the "tag" extra in a WebView; an empty URL leaves the page blank, and the
 * back button finishes the screen.
 */
package com.mimezo.office_system.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mimezo.office_system.R;

public class FujianActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fujian);
		String url = getIntent().getStringExtra("tag");
		WebView web = (WebView)findViewById(R.id.web);
		if(!url.equals("")){
			web.loadUrl(url);
		}
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}

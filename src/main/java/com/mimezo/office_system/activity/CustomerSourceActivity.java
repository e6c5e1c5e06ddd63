/*
 * Shows the fixed list from LocalData.source() in a white full-screen ListView. When a row is
 * tapped, it returns that row's text to the caller as the "source" extra with RESULT_OK and
 * closes.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimezo.office_system.adapter.SourceAdapter;
import com.mimezo.office_system.data.LocalData;

import java.util.List;

/**
 * 选择客户来源，结果通过 "source" 返回
 */
public class CustomerSourceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> data = LocalData.source();
		ListView lv = new ListView(this);
		lv.setBackgroundColor(Color.WHITE);
		lv.setAdapter(new SourceAdapter(this, data));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The adapter and the listener share the same list, so position picks out exactly
				// the string that was shown on the tapped row.
				intent.putExtra("source", data.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		setContentView(lv);
	}
}

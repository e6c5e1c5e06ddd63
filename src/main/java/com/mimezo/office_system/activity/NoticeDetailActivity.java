/*
 * Shows one read-only detail screen whose content depends on the "tag" extra. A tag of 1, or no
 * tag at all, renders a News item's creation time and remark. Any other value renders a
 * ProjectDetail's opinion time and remark. In that project case the right-hand button opens
 * FujianActivity with the project's file URL, and it is visible only when the project reports
 * attachments.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.data.News;
import com.mimezo.office_system.data.ProjectDetail;

public class NoticeDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		
		// The default of 1 sends an intent with no "tag" extra into the news branch.
		int tag = intent.getIntExtra("tag", 1);
		if(tag==1){	//消息详情
			News news = (News)intent.getSerializableExtra("news");
			((TextView)findViewById(R.id.tvTitle)).setText("消息详情");
			if(news!=null){
				((TextView)findViewById(R.id.tvNoticeTitle)).setText(news.getCreTime());
				((TextView)findViewById(R.id.tvContent)).setText(news.getRemark());
			}
		}else{	//项目意见
			// Declared final so the attachment button's click listener below can read it.
			final ProjectDetail projectDetail=(ProjectDetail)intent.getSerializableExtra("project");
			((TextView)findViewById(R.id.tvTitle)).setText("项目意见详情");
			if(projectDetail!=null){
				((TextView)findViewById(R.id.tvNoticeTitle)).setText(projectDetail.getpMWordTime());
				((TextView)findViewById(R.id.tvContent)).setText(projectDetail.getRemark());
			}
			//附件按钮
			Button button = (Button) findViewById(R.id.btRight);
			
			// The constant is compared first, so a null getIsHaveFlies() value hides the button
			// instead of throwing.
			if(projectDetail!=null && "是".equals(projectDetail.getIsHaveFlies()))
				button.setVisibility(View.VISIBLE);
			else
				button.setVisibility(View.GONE);
			
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeDetailActivity.this, FujianActivity.class);
					// The file URL is passed under the key "tag", not under a URL-named key.
					intent.putExtra("tag", projectDetail.getFileURL());
					startActivity(intent);
				}
			});
		}
	}
	
}

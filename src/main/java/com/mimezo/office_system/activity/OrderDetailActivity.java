/*
 * Shows one service record passed as the "data" extra, filling eight text fields from its getters.
 * When the record has an image URL, ImageLoader displays the image while a ThreadGetPhoto fetch
 * runs behind a tip dialog. MsgHandler then closes the dialog and stores the fetched bitmap both
 * on the record and in the static App.bitmap. Tapping the image opens PhotoActivity without
 * extras, so the picture is shared only through those fields.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.ServiceInfo;
import com.mimezo.office_system.thread.ThreadGetPhoto;
import com.mimezo.office_system.widget.UIDialog;

public class OrderDetailActivity extends BaseActivity {

	ServiceInfo serviceInfo;
	TextView tvServiceTime, tvServiceClient, tvServiceType, tvServiceLink;
	TextView tvServicePhone, tvServiceQQ, tvServiceRequest, tvServiceResult;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		handler = new MsgHandler(this);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The extra must be present, because every setText below dereferences serviceInfo without
		// a null check.
		serviceInfo = (ServiceInfo) getIntent().getSerializableExtra("data");

		tvServiceTime = (TextView) findViewById(R.id.tvServiceTime);
		tvServiceClient = (TextView) findViewById(R.id.tvServiceClient);
		tvServiceType = (TextView) findViewById(R.id.tvServiceType);
		tvServiceLink = (TextView) findViewById(R.id.tvServiceLink);
		tvServicePhone = (TextView) findViewById(R.id.tvServicePhone);
		tvServiceQQ = (TextView) findViewById(R.id.tvServiceQQ);
		tvServiceRequest = (TextView) findViewById(R.id.tvServiceRequest);
		tvServiceResult = (TextView) findViewById(R.id.tvServiceResult);
		imageView=(ImageView) findViewById(R.id.imageView1);

		tvServiceTime.setText(serviceInfo.getServiceTime());
		tvServiceClient.setText(serviceInfo.getClientName());
		tvServiceType.setText(serviceInfo.getServiceType());
		tvServiceLink.setText(serviceInfo.getLinkman());
		tvServicePhone.setText(serviceInfo.getPhone());
		tvServiceQQ.setText(serviceInfo.getqQ());
		tvServiceRequest.setText(serviceInfo.getServiceAsk());
		tvServiceResult.setText(serviceInfo.getServiceResult());
		// A null or empty URL hides the image view, and in that case no fetch, dialog or click
		// listener is set up.
		if(serviceInfo.getImgUrl()==null||"".equals(serviceInfo.getImgUrl())){
			imageView.setVisibility(View.GONE);
		}else {
			ImageLoader.getInstance().displayImage(serviceInfo.getImgUrl(), imageView);
			// Another service's picture must not show while this one loads or when it fails.
			App.bitmap = null;
			ThreadGetPhoto thread = new ThreadGetPhoto(this, serviceInfo.getImgUrl());
			thread.start();
			// The dialog is created only in this branch; MsgHandler dismisses it when the fetch
			// replies.
			dialog = UIDialog.getTipDialog(this, "正在获取详情...", "提示");
			dialog.show();
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					serviceInfo.getBitmap();
					Intent intent = new Intent(OrderDetailActivity.this,PhotoActivity.class);
					startActivity(intent);
					// Replaces the default transition with a fade in both directions.
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
		}
	}
	static class MsgHandler extends Handler {
		OrderDetailActivity act;

		public MsgHandler(OrderDetailActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses only while the dialog is still showing, so a reply that arrives after the
			// user closed it is tolerated.
			if(act.dialog.isDialogShowing())
				act.dialog.dismiss();
			// Every message is handled this way whatever its msg.what, with obj read as the
			// fetched Bitmap.
			Bitmap bitmap=(Bitmap) msg.obj;
			// A null bitmap leaves both serviceInfo and App.bitmap as they were.
			if(bitmap!=null){
				act.serviceInfo.setBitmap(bitmap);
				App.bitmap=bitmap;
			}
			
		}
	}
}

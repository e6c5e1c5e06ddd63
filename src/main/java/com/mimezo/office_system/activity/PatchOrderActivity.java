/*
 * Collects a client phone number, call time, appointment time and source, and submits them as a
 * supplementary order ("补单"). Tapping a date field opens a DateTimeDialog picker, and tapping the
 * source field launches CustomerSourceActivity. Save runs check() and asks for confirmation. It
 * then starts ThreadPatchOrder with a Bundle of the fields plus the stored credentials and shows a
 * progress dialog. MsgHandler, created in onCreate, later closes that dialog and reports
 * PATCH_FAIL or PATCH_SUCCESS, finishing with RESULT_OK on success.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.thread.ThreadPatchOrder;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.widget.DateTimeDialog;
import com.mimezo.office_system.widget.UIDialog;

public class PatchOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * One long toast is reused: setText plus show replaces the message on screen rather than
	 * queuing a new toast.
	 */
	Toast toast = null;
	EditText etPhone;
	EditText etCallDate;
	EditText etSource;
	EditText etAppointmentDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is assigned before the save button can start the worker, so result messages
		// always have a target.
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);
		setContentView(R.layout.patch_order);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCallDate = (EditText) findViewById(R.id.etCallDate);
		etSource = (EditText) findViewById(R.id.etSource);
		etAppointmentDate = (EditText) findViewById(R.id.etAppointmentDate);
		etAppointmentDate.setOnClickListener(this);
		etCallDate.setOnClickListener(this);
		// Clicks on these fields open pickers that write their result back into the field.
		etSource.setOnClickListener(this);
		findViewById(R.id.btSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btSave:
				if(check()) {
					// The fields are read when Yes is pressed in this dialog, not when Save was
					// first tapped.
					final UIDialog uiDialog = UIDialog.showDialog(this, "是否补单？", "补单");
					uiDialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uiDialog.dismiss();
							Bundle bundle = new Bundle();
							String clientTel = etPhone.getText().toString();
							bundle.putString("clientTel", clientTel);
							String source = etSource.getText().toString();
							bundle.putString("source", source);
							String callTime = etCallDate.getText().toString();
							bundle.putString("callTime", callTime);
							String orderTime = etAppointmentDate.getText().toString();
							bundle.putString("orderTime", orderTime);
							// Credentials from App travel in the same Bundle as the order data,
							// under "username" and "pass".
							bundle.putString("username", App.getUsername(PatchOrderActivity.this));
							bundle.putString("pass", App.getPassword(PatchOrderActivity.this));
							ThreadPatchOrder thread = new ThreadPatchOrder(PatchOrderActivity.this, bundle);
							thread.start();
							// Stored in the inherited dialog field because MsgHandler dismisses
							// act.dialog when a result arrives.
							dialog = UIDialog.getTipDialog(PatchOrderActivity.this, "补单中..", "补单");
							dialog.show();
						}
					});
				}
				break;
			case R.id.etAppointmentDate:
				final DateTimeDialog appointmentDateDialog = DateTimeDialog.showDateTimePickerDialog(this, "选择预约时间");
				appointmentDateDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						etAppointmentDate.setText(appointmentDateDialog.getDateTime());
						appointmentDateDialog.dismiss();
					}
				});
				break;
			case R.id.etCallDate:
				final DateTimeDialog callDateDialog = DateTimeDialog.showDateTimePickerDialog(this, "选择呼叫时间");
				callDateDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						etCallDate.setText(callDateDialog.getDateTime());
						callDateDialog.dismiss();
					}
				});
				break;
			case R.id.etSource:
				// onActivityResult does not check request code 0, so any RESULT_OK return fills
				// the source field.
				startActivityForResult(new Intent(this,CustomerSourceActivity.class),0);
				break;
		}
	}

	/**
	 * Keeps a direct reference to the activity and uses its dialog and toast, so it relies on the
	 * save flow having already set dialog.
	 */
	static class MsgHandler extends  Handler{
		PatchOrderActivity act;

		public MsgHandler(PatchOrderActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so any message, not only the two handled codes, closes
			// the progress dialog.
			act.dialog.dismiss();
			switch (msg.what) {
				//补单失败
				case MSG.PATCH_FAIL:
					act.toast.setText("补单失败!");
					act.toast.show();
					break;
				//补单成功
				case MSG.PATCH_SUCCESS:
					act.toast.setText("补单成功!");
					act.toast.show();
					// RESULT_OK tells the caller that an order was patched before this screen
					// closes.
					act.setResult(RESULT_OK);
					act.finish();
					break;
			}
		}
	}
	/**
	 * Checks phone, then call time, then appointment time, and stops at the first blank field, so
	 * only one message shows. Trimming makes whitespace-only count as blank, and source is
	 * optional. Example: phone "  " with an empty call time shows only the phone message.
	 */
	public boolean check(){
			boolean result = true;
			if (etPhone.getText().toString().trim().equals("")) {
				toast.setText("客户电话不能为空");
				toast.show();
				result = false;
			} else if (etCallDate.getText().toString().trim().equals("")) {
				toast.setText("呼叫时间不能为空");
				toast.show();
				result = false;
			} else if (etAppointmentDate.getText().toString().trim().equals("")) {
				toast.setText("预约时间不能为空");
				toast.show();
				result = false;
			}
			return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Reads only the "source" extra from the returned Intent.
			etSource.setText(data.getStringExtra("source"));
		}
	}
}

/*
 * Lets the user cancel an order passed in the "order" extra. The reason and description boxes are
 * prefilled from the order, and check rejects blanks. A confirm dialog must be accepted before
 * ThreadCancelOrder starts with the two texts, the order number and the stored credentials.
 * MsgHandler closes the progress dialog and reports the outcome through one reused long toast.
 */
package com.mimezo.office_system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.thread.ThreadCancelOrder;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.widget.UIDialog;

public class CancelOrderActivity extends BaseActivity {
	
	EditText etReason;
	EditText etDec;
	/**
	 * One toast is reused through setText, so each new message replaces the text of the last one.
	 */
	Toast toast=null;
	GetOrderListResult order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_order);
		handler=new MsgHandler(this);
		toast=ToastUtil.createLongToast(this);
		findViewById(R.id.btLeft).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// getExtras must not be null: the screen must be started with an "order" extra holding a
		// GetOrderListResult.
		order=(GetOrderListResult)getIntent().getExtras().get("order");
		etReason=(EditText)findViewById(R.id.etReason);
		etDec=(EditText)findViewById(R.id.etDec);
		etReason.setText(order.getOcr());
		etDec.setText(order.getOcc());
		
		findViewById(R.id.btSave).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check()){
					final UIDialog uiDialog=UIDialog.showDialog(CancelOrderActivity.this, "是否销单？", "销单");
					uiDialog.setYesListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uiDialog.dismiss();
							Bundle bundle=new Bundle();
							String reason=etReason.getText().toString();
							bundle.putString("reason", reason);
							String dec=etDec.getText().toString();
							bundle.putString("dec", dec);
							bundle.putString("orderNo", order.getOn());
							bundle.putString("username", App.getUsername(CancelOrderActivity.this));
							bundle.putString("pass", App.getPassword(CancelOrderActivity.this));
							ThreadCancelOrder thread=new ThreadCancelOrder(CancelOrderActivity.this, bundle);
							thread.start();
							dialog=UIDialog.getTipDialog(CancelOrderActivity.this, "销单中.", "销单");
							dialog.show();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Checks the reason first, then the description, and reports only the first blank field.
	 * Whitespace-only text counts as blank because of trim. Example: a reason of "  " shows
	 * "销单原因不能为空" and returns false without looking at the description.
	 */
	public boolean check(){
		boolean result=true;
		if(etReason.getText().toString().trim().equals("")){
			toast.setText("销单原因不能为空");
			toast.show();
			result=false;
		}else if(etDec.getText().toString().trim().equals("")){
			toast.setText("销单说明不能为空");
			toast.show();
			result=false;
		}
		return result;
	}
	
	static class MsgHandler extends Handler{
		
		CancelOrderActivity act=null;
		
		public MsgHandler(CancelOrderActivity act){
			this.act=act;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, whether success or failure.
			act.dialog.dismiss();
			switch(msg.what){
			case MSG.CANCELORDER_SUCCES:
				act.toast.setText("销单成功!");act.toast.show();
				// RESULT_OK tells the caller the order was cancelled. A failure (CANCELORDER_FAIL) keeps this
				// screen open so the user can retry.
				act.setResult(RESULT_OK);
				act.finish();
				break;
			case MSG.CANCELORDER_FAIL:
				act.toast.setText("销单失败!");act.toast.show();
				break;
			}
		}
	}
}

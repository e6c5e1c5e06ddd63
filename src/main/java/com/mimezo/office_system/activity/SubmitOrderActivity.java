/*
 * Lets the user review and edit an order handed over by the launching intent, then submit it.
 * onCreate copies the order's values into sixteen edit fields. Tapping btPatch runs check(), asks
 * for confirmation, then packs the credentials, the order's own number and client number, and
 * every field's text into a Bundle for ThreadSubmitOrder, and shows a progress dialog. MsgHandler
 * gets the result, dismisses that dialog and shows a toast. On success it makes the user pick a
 * status, starts ThreadUpdateState with it and opens YCBTabActivity.
 */
package com.mimezo.office_system.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.thread.ThreadSubmitOrder;
import com.mimezo.office_system.thread.ThreadUpdateState;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.widget.UIDialog;

/**
 * 提交订单Activity
 * */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
	EditText etClientName;
	EditText etHold;
	EditText etStartAddress;
	EditText etEndAddress;
	EditText etDistance;
	EditText etFee;
	EditText etDes;
	EditText etCarNo;
	EditText etCarModel;
	EditText etCarSituaction;
	EditText etTitle;
	EditText etContent;
	EditText etContract;
	EditText etContractTel;
	EditText etAddress;
	EditText etPostNo;
	GetOrderListResult order;

	/**
	 * One long toast, created in onCreate and reused through setText by check() and MsgHandler, so
	 * all messages share a single Toast object.
	 */
	Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned to the inherited handler field; MsgHandler keeps a strong reference to this
		// activity.
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);
		setContentView(R.layout.submit_order);
		findViewById(R.id.btLeft).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The launching intent must carry an "order" extra, since every field below is filled from
		// it and the submit step reads its order and client numbers.
		order = (GetOrderListResult) getIntent().getExtras().get("order");
		etClientName = (EditText) findViewById(R.id.etClientName);
		etHold = (EditText) findViewById(R.id.etHold);
		etStartAddress = (EditText) findViewById(R.id.etStartAddress);
		etEndAddress = (EditText) findViewById(R.id.etEndAddress);
		etDistance = (EditText) findViewById(R.id.etDistance);
		etFee = (EditText) findViewById(R.id.etFee);
		etDes = (EditText) findViewById(R.id.etDes);
		etCarNo = (EditText) findViewById(R.id.etCarNo);
		etCarModel = (EditText) findViewById(R.id.etCarModel);
		etCarSituaction = (EditText) findViewById(R.id.etCarSituaction);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		etContract = (EditText) findViewById(R.id.etContract);
		etContractTel = (EditText) findViewById(R.id.etContractTel);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPostNo = (EditText) findViewById(R.id.etPostNo);
		// Prefilled values stay editable; check() later validates only client name, distance and
		// fee.
		etClientName.setText(order.getCname());
		etHold.setText(order.getWh());
		etStartAddress.setText(order.getSa());
		etEndAddress.setText(order.getPa());
		etDistance.setText(order.getMk());
		etFee.setText(order.getTf());
		etDes.setText(order.getOr());
		etCarNo.setText(order.getNc());
		etCarModel.setText(order.getMc());
		etCarSituaction.setText(order.getSc());
		etTitle.setText(order.getRtt());
		etContent.setText(order.getRcc());
		etContract.setText(order.getRlm());
		etContractTel.setText(order.getRlt());
		etAddress.setText(order.getRla());
		etPostNo.setText(order.getRpc());

		findViewById(R.id.btSave).setOnClickListener(this);
		findViewById(R.id.btPatch).setOnClickListener(this);
	}

	/**
	 * Handles the result posted after ThreadSubmitOrder runs: SUBMIT_SUCCESS means the order was accepted
	 * and SUBMIT_FAIL means it failed. Any message first dismisses the progress dialog opened in onClick.
	 */
	static class MsgHandler extends Handler {

		SubmitOrderActivity act;

		public MsgHandler(SubmitOrderActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			act.dialog.dismiss();
			switch (msg.what) {
			case MSG.SUBMIT_SUCCESS:
				act.toast.setText("报单成功!");
				act.toast.show();
				// The tapped index is used twice: its label goes into the state bundle as text and
				// the index goes into App.page. For example, tapping the second label sends that
				// label and sets App.page to 1.
				final String[] names = { "空闲", "回程", "下班" };
				// The dialog is not cancelable, so after a successful submit the user must choose
				// one status before moving on.
				new AlertDialog.Builder(act).setTitle("选择状态")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(act, names[which],
										Toast.LENGTH_LONG).show();
								Bundle state = new Bundle();
								state.putString("username", App.getUsername(act));
								state.putString("pass", App.getPassword(act));
								state.putString("state", names[which]);
								// The state update runs on its own thread, and the tab activity is
								// started without waiting for it.
								new ThreadUpdateState(act, state).start();
								Intent intent = new Intent(act,
										YCBTabActivity.class);
								// App.isFirst makes YCBTabActivity.onRestart switch back to its
								// home tab.
								App.isFirst = true;
								App.page = which;
								act.startActivity(intent);
							}
						}).setCancelable(false).show();
				break;
			case MSG.SUBMIT_FAIL:
				act.toast.setText("报单失败!");
				act.toast.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only btPatch is acted on. Submission happens only when check() passes and the user confirms
	 * in the UIDialog.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btPatch:
			if (check()) {
				final UIDialog uiDialog = UIDialog.showDialog(this, "是否报单？",
						"报单");
				uiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("username",
								App.getUsername(SubmitOrderActivity.this));
						bundle.putString("pass",
								App.getPassword(SubmitOrderActivity.this));
						// Order number and client number come from the passed order, not from an
						// edit field, so they stay tied to the order being edited.
						bundle.putString("orderNo", order.getOn());
						bundle.putString("clientNum", order.getCn());
						bundle.putString("clientName", etClientName.getText()
								.toString());
						bundle.putString("hold", etHold.getText().toString());
						bundle.putString("startAddress", etStartAddress
								.getText().toString());
						bundle.putString("endAddress", etEndAddress.getText()
								.toString());
						bundle.putString("distance", etDistance.getText()
								.toString());
						bundle.putString("fee", etFee.getText().toString());
						bundle.putString("des", etDes.getText().toString());
						bundle.putString("carNo", etCarNo.getText().toString());
						bundle.putString("carModel", etCarModel.getText()
								.toString());
						bundle.putString("carSituaction", etCarSituaction
								.getText().toString());
						bundle.putString("title", etTitle.getText().toString());
						bundle.putString("content", etContent.getText()
								.toString());
						bundle.putString("contract", etContract.getText()
								.toString());
						bundle.putString("contractTel", etContractTel.getText()
								.toString());
						bundle.putString("address", etAddress.getText()
								.toString());
						bundle.putString("postNo", etPostNo.getText()
								.toString());
						ThreadSubmitOrder thread = new ThreadSubmitOrder(
								SubmitOrderActivity.this, bundle);
						thread.start();
						// The progress dialog is stored in the inherited dialog field so
						// MsgHandler can dismiss it when the result message arrives.
						dialog = UIDialog.getTipDialog(SubmitOrderActivity.this,
								"报单中...", "报单");
						dialog.show();
					}
				});
			}
			break;
		}
	}

	/**
	 * 检查是否合法
	 */
	public boolean check() {
		// Fields are checked in the order client name, distance, fee, and only the first empty one
		// is reported. Whitespace counts as empty: a distance of "  " trims to "" and shows the
		// distance message, even if fee is also blank.
		boolean result = true;
		if (etClientName.getText().toString().trim().equals("")) {
			result = false;
			toast.setText("客户名称不能为空");
			toast.show();
		} else if (etDistance.getText().toString().trim().equals("")) {
			toast.setText("里程不能为空");
			result = false;
			toast.show();
		} else if (etFee.getText().toString().trim().equals("")) {
			toast.setText("费用不能为空");
			result = false;
			toast.show();
		}
		return result;
	}
}

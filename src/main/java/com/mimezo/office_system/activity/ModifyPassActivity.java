/*
 * Change-password form. check validates the three fields. The submit button then sends the stored
 * user name, the old password and the new password to ThreadModifyPwd and shows a wait dialog.
 * MsgHandler closes that dialog for any message and reports the result through one shared toast.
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
import com.mimezo.office_system.thread.ThreadModifyPwd;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.widget.UIDialog;

public class ModifyPassActivity extends BaseActivity {
	EditText etNew,etOld,etConfirm;
	/**
	 * A single long toast is reused, so each new message replaces the text instead of queueing
	 * another toast.
	 */
	Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);
		setContentView(R.layout.modify_pass);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etNew = (EditText) findViewById(R.id.etNew);
		etOld = (EditText) findViewById(R.id.etOld);
		etConfirm = (EditText) findViewById(R.id.etConfirm);
		
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(check()){
					Bundle bundle = new Bundle();
					bundle.putString("name",App.getUsername(ModifyPassActivity.this) );
					bundle.putString("oldPwd", etOld.getText().toString());
					bundle.putString("newPwd", etNew.getText().toString());
					ThreadModifyPwd thread = new ThreadModifyPwd(ModifyPassActivity.this,bundle);
					thread.start();
					dialog = UIDialog.getTipDialog(ModifyPassActivity.this,"修改密码中..请稍等", "修改密码");
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * Checks run in order: new password empty, old password empty, then confirm not equal to new.
	 * An empty confirm field is caught by the third check; for example, new "a1" with confirm ""
	 * gives the mismatch message.
	 */
	public boolean check(){
		String newP = etNew.getText().toString();
		String oldP = etOld.getText().toString();
		String confirm = etConfirm.getText().toString();
		boolean flag = false;
		if(newP.equals("")){
			toast.setText("请输入新密码!");
			toast.show();
		}else if(oldP.equals("")){
			toast.setText("请输入旧密码!");
			toast.show();
		}else if(!confirm.equals(newP)){
			toast.setText("新密码和确认密码不一致!");
			toast.show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	static class MsgHandler extends Handler{
		ModifyPassActivity act;

		public MsgHandler(ModifyPassActivity act) {
			super();
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the switch, so it also closes for a message with any
			// other what value.
			act.dialog.dismiss();
			switch(msg.what){
			// MODIFYPASS_SUCCESS is success, MDOFYPASS_FAIL is failure. Success calls clossApp and
			// then opens LoginActivity, so the new password has to be entered there.
			case MSG.MODIFYPASS_SUCCESS:
				act.toast.setText("密码修改成功!");
				act.toast.show();
				((App)act.getApplication()).clossApp();
				act.startActivity(new Intent(act,LoginActivity.class));
				break;
			case MSG.MDOFYPASS_FAIL:
				act.toast.setText("密码修改失败!");
				act.toast.show();
				break;
			}
		}
		
	};
}

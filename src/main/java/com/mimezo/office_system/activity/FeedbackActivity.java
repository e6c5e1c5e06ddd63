/*
 * Collects free-text feedback and sends it, with the user's credentials and the app's version
 * name, through ThreadFeedBack. onCreate installs MsgHandler as the handler, so the thread's
 * result message lands there. MsgHandler closes the progress dialog and either shows the error
 * text or finishes the screen.
 */
package com.mimezo.office_system.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.thread.ThreadFeedBack;
import com.mimezo.office_system.widget.UIDialog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    EditText etRemark;

    /**
     * Any message first closes the progress dialog that was opened on submit.
     */
    private static class MsgHandler extends Handler {
        FeedbackActivity act;

        public MsgHandler(FeedbackActivity act) {
            this.act = act;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (act.dialog.isDialogShowing()) {
                act.dialog.dismiss();
            }

            // On failure, msg.obj carries the error text to show, and the screen stays open so the
            // user can try again.
            if (msg.what == MSG.ADDFEEDBACK_FAIL) {
                Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == MSG.ADDFEEDBACK_SUCCESS) {
                Toast.makeText(act, "提交成功", Toast.LENGTH_SHORT).show();
                act.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        handler = new MsgHandler(this);
        etRemark = (EditText) findViewById(R.id.etRemark);
        findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; text made only of spaces is still sent.
                if (etRemark.getText().toString().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog = UIDialog.getTipDialog(FeedbackActivity.this,
                            "正在提交...", "提示");
                    dialog.show();

                    // The installed version name is read from the package manager and sent as
                    // "ver".
                    PackageManager manager = getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String version = info.versionName;

                    Bundle bundle = new Bundle();
                    bundle.putString("name", App.getUsername(FeedbackActivity.this));
                    bundle.putString("pass", App.getPassword(FeedbackActivity.this));
                    bundle.putString("ver", version);
                    bundle.putString("remark", etRemark.getText().toString());
                    ThreadFeedBack thread = new ThreadFeedBack(FeedbackActivity.this, bundle);
                    thread.start();
                }
            }
        });

    }

}

/*
 * Login screen. onCreate starts a Baidu location request and push registration, then waits for the
 * login button. On a click it checks both fields, shows a tip dialog, splits the number into spStr
 * and passes the part before the first '-' to ThreadGetBaseUrl. MsgHandler then runs the rest of
 * the login chain on the main thread, reading the same spStr, dialog and gps fields.
 * MyLocationListener fills gps and App.GPS from the first non-null fix and stops the client, so a
 * login sent before that fix carries a null gps.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Authentication;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.service.DiDaJiaService;
import com.mimezo.office_system.thread.ThreadCheckUpdate;
import com.mimezo.office_system.thread.ThreadGetBaseUrl;
import com.mimezo.office_system.thread.ThreadLogin;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.util.Utils;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

public class LoginActivity extends BaseActivity {
	protected EditText etNumber,etPassword;
	CheckBox cb;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * Filled by the login click and read by MsgHandler. Element 0 is sent to ThreadGetBaseUrl and
	 * element 1 is used as the user name.
	 */
	private String[] spStr;

    public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();	
	/**
	 * Holds "longitude,latitude" once a fix arrives. Until then it is null, and the GETURL_SUCCESS
	 * case puts that null into the login bundle.
	 */
	String gps=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		handler = new MsgHandler(this);
		etNumber = (EditText)findViewById(R.id.etNumber);
		etPassword = (EditText)findViewById(R.id.etPassword);
		cb = (CheckBox)findViewById(R.id.cb);
		//开启定位功能
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        
        //注册监听函数
        mLocationClient.registerLocationListener( myListener );
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度模式
        
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        
        // The listener stops the client after the first non-null fix, so this repeat interval only
        // matters while fixes come back null.
        option.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
        
        //设置返回的定位结果是否要包含详细的地址信息
        
        option.setIsNeedAddress(false);
        
        //设置是否需要设备方向
        
        option.setNeedDeviceDirect(true);
        
        mLocationClient.setLocOption(option);
        
        mLocationClient.start();      
		
		// Push registration uses the value that Utils.getMetaValue returns for "api_key". The tags
		// built from "office" are set on the push service right after.
		PushManager.startWork(this,0, 
				Utils.getMetaValue(this, "api_key"));
		List<String> tags = Utils.getTagsList("office");
		PushManager.setTags(getApplicationContext(),tags);
		// The whole row toggles the checkbox and swaps its background to match. onResume later
		// sets the checked state from the stored flag.
		findViewById(R.id.layoutRemeber).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cb.isChecked()){
					cb.setBackgroundResource(R.drawable.remeber);
					cb.setChecked(false);
				}else{
					cb.setBackgroundResource(R.drawable.remeber_check);
					cb.setChecked(true);
				}
			}
		});		
		findViewById(R.id.btLogin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkType()){
					dialog = UIDialog.getTipDialog(LoginActivity.this, "登陆中...", "登录");
					dialog.show();					
					String number =  etNumber.getText().toString();
					// With limit -1 every '-' splits: "abc-123" gives ["abc","123"] and
					// "abc-123-9" gives ["abc","123","9"]. spStr[1] is read later, so a number
					// without '-' ends at the user name error.
					spStr = number.split("-",                        // 分隔符                            
		                     -1); 

					// Only the prefix before the first '-' is sent here. The reply reaches
					// MsgHandler as GETURL_SUCCESS or GETURL_FAIL.
					ThreadGetBaseUrl thread = new ThreadGetBaseUrl(LoginActivity.this,spStr[0]);
					thread.start();
				}
			}
		});
	}

	/**
	 * Returns true only when both fields are non-empty. The user name is checked first, so one
	 * toast names the first empty field.
	 */
	private boolean checkType(){
		boolean flag = false;
		if(etNumber.getText().toString().equals("") || etNumber.getText().toString()==null){
			Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
		}else if(etPassword.getText().toString().equals("") || etPassword.getText().toString()==null){
			Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();		
		// Runs on every return to this screen. The stored user name is always refilled, and the
		// password only when the remember flag is stored as true.
		etNumber.setText(App.getUsername1(this));
		if(App.getRemeber(this)){
			etPassword.setText(App.getPassword(this));
		}
		cb.setChecked(App.getRemeber(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms close the screen. Presses at 5000 and 6500 ms finish it;
		// presses at 5000 and 7500 ms show the toast again. Returning true consumes the key, so
		// the default back action never runs.
		if((keyCode == KeyEvent.KEYCODE_BACK)) {			
			if((System.currentTimeMillis()-mExitTime)>2000){							
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();				
				mExitTime = System.currentTimeMillis();				
			}else{
				finish();
			}			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    // 只保留字符串中的数字字符
    public static String getInt(String str2) {
       
        // Keeps only characters with codes 48 to 57, that is '0' to '9'. For example, " v1.2.3 "
        // becomes "123", and a blank string gives "".
        String str = str2.trim();
        String value = "";
        if(str != null && !"".equals(str)){
            for(int i=0; i < str.length(); i++){
                if(str.charAt(i) >= 48 && str.charAt(i) <= 57){
                    value += str.charAt(i);
                }
            }
            return value;
       }
       return value;
    }   
	
	/**
	 * Created in onCreate, so it runs on the main thread. It drives the login chain by msg.what:
	 * GETURL_SUCCESS server address, LOGIN_SUCCESS, LOGIN_FAIL and GETURL_FAIL failures,
	 * GETBASE_SUCCESS base data ready. The tip dialog stays up through GETURL_SUCCESS and
	 * LOGIN_SUCCESS and is closed on LOGIN_FAIL, GETURL_FAIL, an empty GETURL_SUCCESS reply, or
	 * GETBASE_SUCCESS.
	 */
	static class MsgHandler extends Handler{
		LoginActivity act = null;

		public MsgHandler(LoginActivity act) {
			super();
			this.act = act;
		}
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG.GETURL_SUCCESS:
				String str = (String)msg.obj;
				// An empty reply, or a number without a user part, ends the chain here with a user
				// name error.
				if(str==null||str.equals("")||act.spStr.length<2){
					act.dialog.dismiss();
					Toast.makeText(act, "用户名错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// The reply is split on newlines and only its first line becomes the host. This
				// local spStr shadows the field; act.spStr still holds the parts of the login
				// number.
				String[] spStr = str.split("\n",                        // 分隔符                            
	                    -1); 
				// HOST and SERVER_URL are static fields. They are set here before ThreadLogin
				// starts.
				ServerAPI.HOST = spStr[0];
				ServerAPI.SERVER_URL = ServerAPI.HOST+"/Api/ShaAjax.ashx?action=";
				
				Bundle bundle = new Bundle();
				// The user name is the second '-' part. With "abc-123-9" the user is "123" and "9"
				// is dropped.
				bundle.putString("user",act.spStr[1]);// 用户名
				bundle.putString("pass",act.etPassword.getText().toString());// 密码
				bundle.putString("gps", act.gps);
				ThreadLogin thread = new ThreadLogin(act,bundle);
				thread.start();
				break;
			case MSG.LOGIN_SUCCESS:	
				// Stores the full number, the user part and the password. The remember flag is
				// taken from the checkbox as it stands at this moment.
				App.setUser(act, act.etNumber.getText().toString(), act.spStr[1], act.etPassword.getText().toString());
				App.setRemeber(act, act.cb.isChecked());
				App.setQuit(act, false);
				App application = (App)act.getApplication();
				application.getCache().setName(act.spStr[1]);
				act.startService(new Intent(act, DiDaJiaService.class));
				App.isLogined = true;
				// The Authentication object comes in msg.obj. The screen does not change here;
				// moving to YCBTabActivity waits for GETBASE_SUCCESS.
				App.authentication = (Authentication) msg.obj;
				/**
				 * 检查是否需要更新
				 */				
				ThreadCheckUpdate threadCheckUpdate = new ThreadCheckUpdate(act);
				threadCheckUpdate.start();
				
				break;
			case MSG.LOGIN_FAIL:
				act.dialog.dismiss();
				ToastUtil.showShortToast(act, "密码或用户名错误!");
				break;
			case MSG.GETURL_FAIL:
				if(act.dialog.isDialogShowing())
					act.dialog.dismiss();
				Toast.makeText(act,"用户名错误", Toast.LENGTH_SHORT).show();
				break;
			case MSG.GETBASE_SUCCESS:
				act.dialog.dismiss();
				// App.base is set here, and MoreActivity reads it for the service phone, the app
				// version and the download address.
				App.base = (Base)msg.obj;
				Intent intent1 = new Intent(act,YCBTabActivity.class);
				act.startActivity(intent1);					
				// Finishing removes the login screen from the back stack, so back from the tabs
				// does not return to it.
				act.finish();	
				break;		
			default:
				break;
			}
		}
		
	};
	
	  /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// Null results are ignored, and the client keeps running until a non-null one arrives.
        	if(location != null){
                //获取纬度信息
                double lat = location.getLatitude();
                
                //获取经度信息
                double lon = location.getLongitude();
                
                // Longitude comes first. A fix at latitude 39.9 and longitude 116.4 gives
                // "116.4,39.9", in the bd09ll coordinates set in onCreate.
                gps = lon + "," + lat; 
                
                App.GPS = gps;
                mLocationClient.stop();
        	}

        }
        
    }
}

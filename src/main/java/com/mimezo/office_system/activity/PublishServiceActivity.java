/*
 * Lets the user file a service request. onCreate fills in today's date, the login user and the
 * client name, then starts a background load of service types. MsgHandler stores those types in
 * `types`, and the btn_setService picker reads them. The user may attach a photo from the gallery
 * or the camera; onActivityResult keeps it in `smallPhoto` and shows it in `imageView`. On submit,
 * the form is sent in one of two ways. With no image shown, ThreadUpService sends it and
 * MsgHandler handles the reply. With an image, the fields are URL-encoded into a query string and
 * UpLoadImgTask uploads the file that getFile writes.
 */
package com.mimezo.office_system.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.thread.ThreadGetServiceType;
import com.mimezo.office_system.thread.ThreadUpService;
import com.mimezo.office_system.util.ImageTools;
import com.mimezo.office_system.util.UpLoadImgTask;
import com.mimezo.office_system.widget.UIDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublishServiceActivity extends BaseActivity implements View.OnClickListener {

	Button btnLeft, btnRight;
	TextView tvServiceTime, tvLoginUser, tvClientName;
	Button btnSetType;
	EditText etLinkman, etPhone, etQQ, etServiceAsk;
	/**
	 * Starts empty and is replaced when MsgHandler receives the ORDERLIST message, so the type
	 * picker shows no entries until the load finishes.
	 */
	List<String> types = new ArrayList<String>();
	ImageView imageView;
	TextView textView;
	String pathLeft;
	/**
	 * Directory under external storage where getFile writes the upload image. It ends with a
	 * separator, so "pic.png" can be appended directly.
	 */
	public static final String NEW_PIC = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "new_pic" + File.separator;

	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishservice);
		// Set before ThreadGetServiceType is started at the end of onCreate, because MsgHandler is
		// where the loaded type list is stored.
		handler = new MsgHandler(this);

		btnLeft = (Button) findViewById(R.id.btLeft);
		btnRight = (Button) findViewById(R.id.btRight);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		tvServiceTime = (TextView) findViewById(R.id.tv1);
		tvLoginUser = (TextView) findViewById(R.id.tv2);
		tvClientName = (TextView) findViewById(R.id.tv3);
		btnSetType = (Button) findViewById(R.id.btn_setService);

		etLinkman = (EditText) findViewById(R.id.et2);
		etPhone = (EditText) findViewById(R.id.et3);
		etQQ = (EditText) findViewById(R.id.et4);
		etServiceAsk = (EditText) findViewById(R.id.et5);

		btnSetType.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(this);

		textView = (TextView) findViewById(R.id.tv_left);
		textView.setOnClickListener(this);


		// Only the day is shown, formatted in the device's default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());

		tvServiceTime.setText("服务时间：" + date);
		tvLoginUser.setText("登录人员：" + App.getUsername(this));
		tvClientName.setText("客户名称：" + App.authentication.getRealName());

		// This thread takes the credentials under "name"/"pass", while the upload bundle below
		// uses "username"/"pass".
		Bundle bundle = new Bundle();
		bundle.putString("name", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));

		ThreadGetServiceType threadGetServiceType = new ThreadGetServiceType(
				this, bundle);
		threadGetServiceType.start();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btLeft:
			// 返回
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.btRight:
			// The service request text is the only field checked; the contact fields may be sent
			// empty.
			if (etServiceAsk.getText().length() == 0) {
				Toast.makeText(this, "请填写服务申请", Toast.LENGTH_SHORT).show();
				break;
			}

			// Chooses the upload path by whether the image view holds a drawable, which
			// onActivityResult sets once a photo has been picked or taken.
			if (imageView.getDrawable() == null) {
				Bundle bundle = new Bundle();
				bundle.putString("username", App.getUsername(this));
				bundle.putString("pass", App.getPassword(this));
				bundle.putString("ServiceType", btnSetType.getText().toString());
				bundle.putString("ClientName", App.authentication.getClient());
				bundle.putString("Linkman", etLinkman.getText().toString());
				bundle.putString("Phone", etPhone.getText().toString());
				bundle.putString("QQ", etQQ.getText().toString());
				bundle.putString("ServiceAsk", etServiceAsk.getText().toString());
				new ThreadUpService(this, bundle).start();
				// MsgHandler dismisses this dialog when the upload thread's result message
				// arrives.
				dialog = UIDialog.getTipDialog(this, "正在上传信息...", "提示");
				dialog.show();

			} else {

				dialog = UIDialog.getTipDialog(this, "正在上传信息...", "提示");
				dialog.show();
				// Every field is URL-encoded as UTF-8 so Chinese text and symbols survive the
				// query string; for example, a space becomes "+" and "&" becomes "%26".
				String serviceType = null, linkman = null, phone = null, qq = null, serviceAsk = null, ClientName = null;
				String loginName = null, loginPwd = null;
				try {
					loginName = URLEncoder.encode(App.getUsername(this), "UTF-8");
					loginPwd = URLEncoder.encode(App.getPassword(this), "UTF-8");
					serviceType = URLEncoder.encode(btnSetType.getText().toString(),
							"UTF-8");
					linkman = URLEncoder.encode(etLinkman.getText().toString(), "UTF-8");
					phone = URLEncoder.encode(etPhone.getText().toString(), "UTF-8");
					qq = URLEncoder.encode(etQQ.getText().toString(), "UTF-8");
					serviceAsk = URLEncoder.encode(etServiceAsk.getText().toString(), "UTF-8");
					ClientName = URLEncoder.encode(
							App.authentication.getClient(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}

				// All form fields travel as query parameters, and the image file is what
				// UpLoadImgTask sends.
				String url = ServerAPI.HOST
						+ "/Api/ShaAjax.ashx?action=UpService&loginName="
						+ loginName
						+ "&loginPwd="
						+ loginPwd
						+ "&ServiceType="
						+ serviceType
						+ "&ClientName="
						+ ClientName
						+ "&Linkman="
						+ linkman
						+ "&Phone="
						+ phone
						+ "&QQ=" + qq + "&ServiceAsk=" + serviceAsk;

				// Only onFail and onSucess act: both dismiss the dialog if it is showing. Success
				// then returns result code 1 without inspecting the result string, unlike the
				// no-photo path, which requires "1".
				new UpLoadImgTask(url, new UpLoadImgTask.callBack() {

					@Override
					public void onFinish() {
						
					}

					@Override
					public void onFail() {

						if (dialog.isDialogShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(PublishServiceActivity.this, "提交失败", Toast.LENGTH_SHORT)
								.show();
						
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSucess(String result) {

						if (dialog.isDialogShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(PublishServiceActivity.this, "提交成功", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent();
						// Result code 1 is the same code MsgHandler returns after a successful
						// upload without a photo.
						setResult(1, intent);
						finish();
						
					}
				}).execute(getFile(smallPhoto));
			}
			break;
		case R.id.image:
		case R.id.tv_left:
			// The item order maps to request codes. Index 0 opens the gallery with request 0, and
			// index 1 opens the camera with request 1, which onActivityResult handles in its
			// non-gallery branch.
			final String[] name = { "相册", "相机" };

			new AlertDialog.Builder(PublishServiceActivity.this)
					.setItems(name, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent i = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(i, 0);
							}
							if (which == 1) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, 1);
							}
						}
					}).show();

			break;
		case R.id.btn_setService:
			// A snapshot of the currently loaded types; `which` indexes this array, so the chosen
			// text is written straight onto the button and later sent as ServiceType.
			int size = types.size();
			final String[] typeNames = types.toArray(new String[size]);

			new AlertDialog.Builder(PublishServiceActivity.this)
					.setItems(typeNames, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btnSetType.setText(typeNames[which]);
						}
					}).show();

			break;

		default:
			break;
		}
	}

	/**
	 * Holds a plain reference to the activity. An ORDERLIST message replaces the type list; any
	 * other message is treated as the upload result String. The dialog is always dismissed, but
	 * only "1" shows success and closes the screen with result code 1. Any other result leaves the
	 * form open without a message.
	 */
	static class MsgHandler extends Handler {

		PublishServiceActivity act;

		public MsgHandler(PublishServiceActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// ORDERLIST: service type list loaded
			if (msg.what == MSG.ORDERLIST) {

				act.types = (List<String>) msg.obj;
			} else {
				String result = (String) msg.obj;

				act.dialog.dismiss();

				if ("1".equals(result)) {
					Toast.makeText(act, "提交成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					act.setResult(1, intent);
					act.finish();
				}
			}
		}
	}

		

		/**
		 * The last picked or captured photo, shown in imageView, copied to App.bitmap and passed
		 * to getFile on submit.
		 */
		private Bitmap smallPhoto;

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {

			super.onActivityResult(requestCode, resultCode, data);

			if (resultCode == RESULT_OK) {

				// Request 2 is accepted as a gallery result too, though onClick only starts
				// requests 0 and 1.
				if (requestCode == 0 || requestCode == 2) {
					ContentResolver resolver = getContentResolver();

					Uri originalUri = data.getData(); // 获得图片的uri

					Bitmap bm = null;

					// The image is decoded twice: `bm` serves only as the non-null check and is
					// recycled at once, while `smallPhoto` is the copy that is kept.
					try {
						bm = MediaStore.Images.Media.getBitmap(resolver,
								originalUri);
						smallPhoto = MediaStore.Images.Media.getBitmap(resolver,
								originalUri);

						if (bm != null) {
							bm.recycle();

							String[] proj = { MediaStore.Images.Media.DATA };

							// Looks up the DATA column for the content URI to get a file path for
							// pathLeft, reading the first row.
							Cursor cursor = managedQuery(originalUri, proj, null,
									null, null);

							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

							cursor.moveToFirst();

							pathLeft = cursor.getString(column_index);

							imageView.setImageBitmap(smallPhoto);
							App.bitmap = smallPhoto;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The camera branch stores the small bitmap from the "data" extra, and only
					// when external storage is mounted.
					String sdStatus = Environment.getExternalStorageState();
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						Log.i("TestFile",
								"SD card is not avaiable/writeable right now.");
						return;
					}

					DateFormat df = new DateFormat();

					// "hh" is the 12-hour clock, so a photo taken at 15:04:05 is named with
					// "030405".
					String name = df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";

					smallPhoto = (Bitmap) data.getExtras().get("data");

					FileOutputStream b = null;

					File file = new File("/sdcard/myImage/");

					file.mkdirs();// 创建文件夹

					String fileName = "/sdcard/myImage/" + name;

					pathLeft = fileName;

					try {
						// Written as JPEG at quality 100. The stream is flushed and closed in
						// finally, and the photo is still displayed even if the file could not be
						// opened.
						b = new FileOutputStream(fileName);
						smallPhoto.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} finally {
						if (b != null) {
							try {
								b.flush();
								b.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					imageView.setImageBitmap(smallPhoto);
					App.bitmap = smallPhoto;

				}
			}

		}
        
		/**
		 * Always writes to the same NEW_PIC + "pic.png" path, so each upload overwrites the
		 * previous file. If the conversion throws, the error is logged and null is returned.
		 */
		private File getFile(Bitmap bm) {
	        File dir = new File(NEW_PIC);
	        if (!dir.exists()){
	          dir.mkdirs();
	        }
	        File picFile = new File(NEW_PIC + "pic.png");
	        File file = null;
	        try {
	                  file =  ImageTools.inputstreamtofile(ImageTools.Byte2InputStream(ImageTools.bitmapToBytes(bm)), picFile);
	                  
	        } catch (Exception e) {
	                  e.printStackTrace();
	                  Log.e("debug", e.toString());
	        }  
	        return file;
	}
}

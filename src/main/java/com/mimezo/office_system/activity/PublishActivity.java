/*
 * Lets the user enter a remark for the work item named by the "tag" extra, optionally attach a
 * gallery or camera photo, and submit both. Without a photo, ThreadUpPMWork gets a Bundle of
 * credentials, PMID and remark, and MsgHandler finishes the screen on a "1" reply. With a photo,
 * getFile writes smallPhoto to a file, and UpLoadImgTask sends it to a UpPMWork URL carrying the
 * URL-encoded remark and credentials. onActivityResult fills smallPhoto and pathLeft from request
 * code 0 (gallery) or 1 (camera). Both success paths finish with result code 1.
 */
package com.mimezo.office_system.activity;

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
import android.os.Message;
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
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.thread.ThreadUpPMWork;
import com.mimezo.office_system.util.ImageTools;
import com.mimezo.office_system.util.UpLoadImgTask;
import com.mimezo.office_system.widget.UIDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class PublishActivity extends BaseActivity implements View.OnClickListener{

	EditText editText;
	Button btnLeft;
	Button btnRight;
	TextView textView;
	ImageView imageView;
	
	/**
	 * The bitmap that is uploaded when an image is showing; set by either branch of
	 * onActivityResult.
	 */
	private Bitmap smallPhoto;
	String ID = null;
	/**
	 * The external-storage folder where getFile writes the upload copy; it is computed once, when
	 * the class loads.
	 */
	public final static String NEW_PIC = Environment.getExternalStorageDirectory().toString() + File.separator + "new_pic" + File.separator;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.publish);
		 handler = new MsgHandler(this);
		 btnLeft = (Button) findViewById(R.id.btLeft);
		 btnRight = (Button) findViewById(R.id.btRight);
		 imageView = (ImageView) findViewById(R.id.image);
		 textView = (TextView) findViewById(R.id.tv_left);
		 editText = (EditText) findViewById(R.id.et_request);
		 
		 imageView.setOnClickListener(this);
		 btnLeft.setOnClickListener(this);
		 btnRight.setOnClickListener(this);
		 textView.setOnClickListener(this);
		 
		 //接受ID 唯一标识
		 ID = getIntent().getStringExtra("tag");
		 
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btLeft:
			Intent intent = new Intent();
			this.setResult(RESULT_CANCELED, intent);
			this.finish();
			break;
		case R.id.btRight:
			// An empty remark blocks submission, but a whitespace-only remark passes this length
			// test.
			if(editText.getText().length()==0){
				Toast.makeText(this, "请填写意见", Toast.LENGTH_SHORT).show();
				break;
			}else if(imageView.getDrawable()==null){
				
				// An empty ImageView means no photo was chosen, so the text-only thread path is
				// used.
				Bundle bundle = new Bundle();
				bundle.putString("username", App.getUsername(this));
				bundle.putString("pass", App.getPassword(this));
				bundle.putString("PMID",ID);
				bundle.putString("remark", editText.getText().toString());
				ThreadUpPMWork thread = new ThreadUpPMWork(this,bundle);				
				thread.start();	
				
				dialog = UIDialog.getTipDialog(this, "正在提交...", "提示");
				dialog.show();
				
				break;
			}else{
				// The dialog shows before encoding starts, and each upload callback dismisses it
				// only if it is still showing.
				dialog = UIDialog.getTipDialog(this, "正在提交...", "提示");
				dialog.show();
				String contant = null, loginName = null, loginPwd = null;
				try {
					contant = URLEncoder.encode(editText.getText().toString(),"UTF-8");
					loginName = URLEncoder.encode(App.getUsername(this), "UTF-8");
					loginPwd = URLEncoder.encode(App.getPassword(this), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The remark and credentials are percent-encoded, while ID is appended as it
				// stands.
				String urlString = ServerAPI.HOST + "/Api/ShaAjax.ashx?action=UpPMWork" + "&loginName=" + loginName + "&loginPwd=" + loginPwd
						+ "&PMID=" + ID
					    + "&Remark=" + contant;
				UpLoadImgTask upLoadImgTask = new UpLoadImgTask(urlString, new UpLoadImgTask.callBack() {
					
					@Override
					public void onSucess(String result) {
						if(dialog.isDialogShowing()){
							dialog.dismiss();
						}
						Intent intent=new Intent();
						// Result code 1, not RESULT_OK, signals success to the caller, matching
						// MsgHandler.
						PublishActivity.this.setResult(1, intent);
						PublishActivity.this.finish();
						
					}
					
					@Override
					public void onStart() {
						
						
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFail() {
						if(dialog.isDialogShowing()){
							dialog.dismiss();
						}
						Toast.makeText(PublishActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						
					}
				});
				// getFile returns null when writing fails, and the array passed then holds a null
				// entry.
				upLoadImgTask.execute(new File[]{getFile(smallPhoto)});
				break;
			}
		case R.id.image:
		case R.id.tv_left:
			
			// Index 0 opens the gallery and index 1 the camera; these request codes select the
			// branches in onActivityResult.
			CharSequence[] name = new CharSequence[] { "相册","相机"};
			// 设置对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 设置对话框显示的各item内容并做监听
			builder.setItems(name, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// 相册选择
					if (which == 0) {
						Intent i = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 0);
					}
					// 相机拍摄
					if (which == 1) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 1);
					}
				}
			})
			.show();
			
		// The image and tv_left cases have no break and fall through to here, which only breaks.
		default:
			break;
		}
		
	}
	/**
	 * File path of the current image, set by both gallery and camera results.
	 */
	String pathLeft;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// 设定了requestCode值为0，说明调用的是相册
			if (requestCode == 0 || requestCode == 2) {
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);

					// The image is decoded twice. photo serves only as a non-null check and is
					// recycled, while bitmap is kept for display and upload.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					smallPhoto = bitmap;
					if (photo != null) {
						// 得到bitmap后
						photo.recycle();
						String[] proj = { MediaStore.Images.Media.DATA };
						// Queries the DATA column for the Uri to turn it into a file path for
						// pathLeft.
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						pathLeft = cursor.getString(column_index);
						imageView.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 调用照相机获取cbb
			else if (requestCode != 0) {

				// Camera results are saved and shown only when external storage is mounted;
				// otherwise only a log line is written.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");

				} else {

					DateFormat df = new DateFormat();

					// The file name is the current time in the yyyyMMdd_hhmmss pattern followed by
					// ".jpg".
					String name = df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";

					

					Bundle bundle = data.getExtras();

					// 保存获取的图片
					smallPhoto = (Bitmap) bundle.get("data");

					FileOutputStream b = null;
					File file = new File("/sdcard/myImage/");

					file.mkdirs();// 创建文件夹

					String fileName = "/sdcard/myImage/"+name;

					pathLeft = fileName;
					try {
						b = new FileOutputStream(fileName);
						// Written as a quality-100 JPEG under /sdcard/myImage/.
						smallPhoto.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// Flush and close run only when the stream was actually opened.
						if (b != null) {
							try {
								b.flush();
								b.close();
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					imageView.setImageBitmap(smallPhoto);
				}

			}

		}

	}
	/**
	 * Expects msg.obj to be a String. Only "1" counts as success; any other value just closes the
	 * dialog and leaves the screen open.
	 */
	static class MsgHandler extends Handler {
		PublishActivity act;

		public MsgHandler(PublishActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (act.dialog.isDialogShowing()) {
				act.dialog.dismiss();
			}
			if (((String)msg.obj).equals("1")) {
				Toast.makeText(act, "提交成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				act.setResult(1, intent);
				act.finish();
			}
		}
	}

	private File getFile(Bitmap smallPhoto) {
		File file = null;
		File dir = new File(PublishActivity.NEW_PIC);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Every upload overwrites the same pic.png in NEW_PIC.
		File picFile = new File(NEW_PIC + "pic.png");
		try {
			// Converts bitmap to bytes, then to a stream, then to a file through ImageTools; any
			// exception is logged and null is returned.
			file =  ImageTools.inputstreamtofile(ImageTools.Byte2InputStream(ImageTools.bitmapToBytes(smallPhoto)), picFile);
			
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("debug", e.toString());
			return null;
		}

	}
}

/*
 * File helpers for the device's external storage. Instance methods build paths by plain string
 * joining on a root captured with a trailing slash when the object is made. The static methods
 * either report the storage root or write a byte array to a given directory and file name.
 */
package com.mimezo.office_system.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Ends with "/", so names given to the instance methods must not start with one.
	 */
	private String SDPath;

	public FileUtil() {
		SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/";
	}

	/**
	 * Returns the root with no trailing slash, or "/" when storage is not mounted; unlike the
	 * constructor it checks the mount state first.
	 */
	public static String getSDPath() {
		String result;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			result = sdDir.getPath();
		} else {
			result = "/";
		}
		return result;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File createSDFile(String fileName) {

		File file = new File(SDPath + fileName);
		try {
			// createNewFile returns false without error when the file already exists, and parent
			// directories are not made, so the File is returned whether or not creation worked.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File createSDDir(String dirName) {

		File dir = new File(SDPath + dirName);
		// mkdir makes only the last directory level; the result of mkdir is ignored.
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断SD卡上的文件夹是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPath + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File writeToSDfromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;

		try {
			// path and fileName are joined as given, so path needs its own trailing slash: "dl/"
			// and "a.txt" give the root plus "dl/a.txt".
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);

			byte buffer[] = new byte[4096];
			int len;
			// input is read to its end but not closed here; the caller owns it.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static boolean saveFile(byte[] bfile, String filePath, String fileName)

	{

		boolean result = true;

		BufferedOutputStream bos = null;

		FileOutputStream fos = null;

		File file = null;

		try {

			File dir = new File(filePath);

			if (!dir.exists())// 判断文件目录是否存在

			{

				dir.mkdirs();

			}

			// filePath also needs a trailing separator, since the two strings are joined directly.
			file = new File(filePath + fileName);

			if (!file.exists())

			{

				file.createNewFile();

			}

			else

			{

				// An existing file is deleted; the FileOutputStream below then creates it again,
				// so old content is always replaced.
				file.delete();

			}

			fos = new FileOutputStream(file);

			bos = new BufferedOutputStream(fos);

			bos.write(bfile);

		}

		catch (Exception e)

		{

			// Any failure from creating the directory to writing the bytes makes the result false,
			// as does a failed close below.
			result = false;

			e.printStackTrace();

		}

		finally

		{

			if (bos != null)

			{

				try

				{

					bos.close();

				}

				catch (IOException e1)

				{

					result = false;

					e1.printStackTrace();

				}

			}

			if (fos != null)

			{

				try

				{

					fos.close();

				}

				catch (IOException e1)

				{

					result = false;

					e1.printStackTrace();

				}

			}

		}

		return result;

	}

}

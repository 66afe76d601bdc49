/*
 * Creates the app's external-storage folders on demand: getAppDir makes a fixed folder,
 * getImageDir an images folder inside it, and createImageFile a file inside that. Each returns
 * null when storage is not mounted. clearImageCache and getFileSize work on what these create.
 */
package com.veldatia.food.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class SDcard {

	/**
	 * 获取app在sd卡的目录
	 */
	public static File getAppDir() {
		File appDir = null;
		if (isSdCardMounted()) {
			appDir = new File(Environment.getExternalStorageDirectory(),
					"boohee/food");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		}

		return appDir;
	}

	/**
	 * 获取app在sd卡的传入图片dir
	 */
	public static File getImageDir() {
		File appDir = getAppDir();
		File imageDir = null;
		if (appDir != null) {
			imageDir = new File(appDir, "images");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
		}

		return imageDir;
	}

	public static File createImageFile() {
		File imageDir = getImageDir();
		File imageFile = null;
		if (imageDir != null) {
			// Files are named by the current millisecond, so two calls in the same millisecond
			// share one file, and the second call returns it untouched.
			imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
			if (!imageFile.exists()) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		
		return imageFile;
	}

	/**
	 * 清理掉所有存储的图片
	 */
	public static void clearImageCache() {
		try {
			File imageDir = getImageDir();

			if (imageDir != null) {
				final File[] imageFiles = imageDir.listFiles();
				if (imageFiles != null && imageFiles.length > 0) {
					// Deletion runs on a new thread over the listing taken above, so the method
					// returns before the files are gone.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								for (File file : imageFiles) {
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File f = new File(filePath);
                if (f.exists() && f.isFile()) {
					return f.length();
				}
			} catch (Exception ignore) {
			}
		}
		// -1 marks an empty path, a missing file, a directory or an error. This keeps 0 free to
		// mean a real empty file.
		return -1;
	}


	/**
	 * 判断SDcard是否已挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(  
				android.os.Environment.MEDIA_MOUNTED);   
	}
}

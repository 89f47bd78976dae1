/*
 * File helpers for the storage check, clearing a folder and shrinking photos before upload.
 */
package com.landelio.car.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	/** 是否有SD卡 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 删除目录下的文件 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Deletes only direct children; a subfolder goes only if it is already empty, because
			// File.delete fails on a non-empty directory.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	/**
	 * 压缩图片（最大800x800，JPEG），存到临时目录；压缩失败时返回原文件
	 */
	public static File getSmallImgFile(String path) {
		// Example: a 3200×2400 photo decodes at sample size 2 and is then written as JPEG at
		// quality 80.
		Bitmap bitmap = ConvertToBitmap.convertToBitmap(path, 800, 800);
		if (bitmap == null) {
			return new File(path);
		}
		try {
			// The copy is named small_ plus the source name in the temp folder, so shrinking the
			// same file again overwrites its earlier copy.
			File file = new File(System.getProperty("java.io.tmpdir"), "small_" + new File(path).getName());
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return new File(path);
		}
	}

}

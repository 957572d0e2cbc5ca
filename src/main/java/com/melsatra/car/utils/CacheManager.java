/*
 * Measures and empties a directory tree by recursing into its subdirectories.
 */
package com.melsatra.car.utils;

import java.io.File;

/**
 * 缓存大小与清除
 */
public class CacheManager {

	/** 目录下所有文件的总大小（字节） **/
	public static long getFolderSize(File dir) {
		long size = 0;
		// listFiles returns null for a non-directory or on an I/O error, which counts as size 0
		// here.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					size += getFolderSize(file);
				} else {
					size += file.length();
				}
			}
		}
		return size;
	}

	/** 删除目录下的所有内容，保留目录本身 **/
	public static void clearCacheFolder(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Emptied first because File.delete fails on a non-empty directory. Each
					// delete's result is ignored.
					clearCacheFolder(file);
				}
				file.delete();
			}
		}
	}
}

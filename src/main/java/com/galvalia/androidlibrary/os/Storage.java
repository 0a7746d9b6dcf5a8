/*
 * Reports free and total bytes on external storage and on the data directory by taking a StatFs of
 * the path and multiplying block count by block size; 1000 blocks of 4096 bytes give 4096000.
 * isExternalStorage reports whether external storage is removable.
 */
package com.galvalia.androidlibrary.os;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Storage{
	public long getSDAvailableBite(){
		File pa = Environment.getExternalStorageDirectory();
		StatFs stf = new StatFs(pa.getAbsolutePath());
		
		// Available blocks are those usable by applications, unlike getBlockCount used in the
		// total methods.
		long blocks = stf.getAvailableBlocks();
		
		long blockSize = stf.getBlockSize();
		return blocks * blockSize;
	}

	public long getAvailableBite(){
		File pa = Environment.getDataDirectory();
		StatFs stf = new StatFs(pa.getAbsolutePath());
		
		long blocks = stf.getAvailableBlocks();
		
		long blockSize = stf.getBlockSize();
		return blocks * blockSize;
	}
	public long getSDTotalBite(){
		File pa = Environment.getExternalStorageDirectory();
		StatFs stf = new StatFs(pa.getAbsolutePath());
		
		long blocks = stf.getBlockCount();
		
		long blockSize = stf.getBlockSize();
		return blocks * blockSize;
	}

	public long getTotalBite(){
		File pa = Environment.getDataDirectory();
		StatFs stf = new StatFs(pa.getAbsolutePath());
		
		long blocks = stf.getBlockCount();
		
		long blockSize = stf.getBlockSize();
		return blocks * blockSize;
	}
	public boolean isExternalStorage(){
		return Environment.isExternalStorageRemovable();
	}
}

/*
 * Stores and checks gesture passwords for each account. The account name is read from
 * SharedPreferences on every call and hex-encoded into a file name under the app's files
 * directory. That file holds the 20-byte SHA-1 of the pattern's digit string. saveLockPattern
 * writes the hash, checkPattern reads it back, reports the file state and compares, and clearLock
 * deletes the file, so changing the stored name moves all three to another file.
 */
package com.quanotix.view;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码的保存与校验。
 * 每个账号一个手势文件（files/gesture_xxx.key，存图案的 SHA-1），账号取登录时保存在
 * SharedPreferences "parameters" 里的 name，即手势登录时重新提交的那个账号。
 */
public class LockPatternUtils {

	/**
	 * 校验手势时回报手势文件的状态：0 正常，1 手势文件异常（不存在或已损坏）
	 */
	public interface OnGesturesClickListener {
		void onGesturesClick(int gesturesType);
	}

	private static final String GESTURE_FILE_PREFIX = "gesture_";
	private static final String GESTURE_FILE_SUFFIX = ".key";
	/**
	 * This is the length of a SHA-1 digest in bytes. A stored file of any other length is treated
	 * as damaged.
	 */
	private static final int HASH_LENGTH = 20;

	private Context mContext;
	private OnGesturesClickListener mOnGesturesClickListener;

	public LockPatternUtils(Context context) {
		// Only the application context is kept, and the given context is used only if that is
		// null.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnGesturesClickListener(OnGesturesClickListener listener) {
		mOnGesturesClickListener = listener;
	}

	/**
	 * 当前账号的手势文件
	 */
	private File getGestureFile() {
		SharedPreferences parameters = mContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
		// When no name is stored, the empty string gives the file gesture_.key.
		String name = parameters.getString("name", "");
		StringBuilder sb = new StringBuilder(GESTURE_FILE_PREFIX);
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			// Hex-encoding the UTF-8 bytes keeps any name usable as a file name, including names
			// with slashes or non-ASCII letters. For example, "ab" gives gesture_6162.key.
			sb.append(String.format("%02x", b & 0xff));
		}
		sb.append(GESTURE_FILE_SUFFIX);
		return new File(mContext.getFilesDir(), sb.toString());
	}

	/**
	 * 当前账号是否保存过手势密码
	 */
	public boolean savedPatternExists() {
		File file = getGestureFile();
		// Any non-empty file counts as saved here, while checkPattern accepts only exactly
		// HASH_LENGTH bytes.
		return file.exists() && file.length() > 0;
	}

	/**
	 * 保存手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		byte[] hash = patternToHash(pattern);
		FileOutputStream out = null;
		try {
			// FileOutputStream replaces earlier content, so a new pattern overwrites the old hash.
			out = new FileOutputStream(getGestureFile());
			out.write(hash);
		} catch (IOException e) {
			// Write failures are only printed, and the method returns normally either way.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 校验手势密码，先通过 OnGesturesClickListener 回报手势文件状态（1 为文件异常，此时返回 false）
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		byte[] stored = readStoredHash();
		if (stored == null) {
			// Status 1 covers a missing file, a wrongly sized file and a read error.
			notifyGesturesType(1);
			return false;
		}
		// Status 0 only means the stored hash was read. The pattern may still fail to match.
		notifyGesturesType(0);
		// The same cells in a different order give a different string and digest, so the order
		// must match as well.
		return Arrays.equals(stored, patternToHash(pattern));
	}

	/**
	 * 清除当前账号的手势密码
	 */
	public void clearLock() {
		File file = getGestureFile();
		if (file.exists()) {
			file.delete();
		}
	}

	private void notifyGesturesType(int gesturesType) {
		if (mOnGesturesClickListener != null) {
			mOnGesturesClickListener.onGesturesClick(gesturesType);
		}
	}

	/**
	 * 读出保存的摘要，文件不存在或长度不对返回 null
	 */
	private byte[] readStoredHash() {
		File file = getGestureFile();
		// The length check first means only a file of exactly 20 bytes is read.
		if (!file.exists() || file.length() != HASH_LENGTH) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] stored = new byte[HASH_LENGTH];
			int got = 0;
			// read may return fewer bytes than requested, so it loops until all 20 are in. An
			// early end of stream counts as a damaged file.
			while (got < HASH_LENGTH) {
				int n = in.read(stored, got, HASH_LENGTH - got);
				if (n < 0) {
					return null;
				}
				got += n;
			}
			return stored;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 图案转字符串：每个点记为 row*3+column（'0'~'8'）
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternView.Cell cell : pattern) {
			// For example, cells (0,0), (1,0), (2,0), (2,1) give "0367". A null or empty pattern
			// gives "".
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}

	/**
	 * 图案的 SHA-1 摘要
	 */
	private static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// The digest covers the UTF-8 bytes of the digit string and is always HASH_LENGTH
			// bytes long.
			return md.digest(patternToString(pattern).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Static file helpers: some resolve names against AppConfig.baseDir, others take full paths.
 * writeString and readText are built on writeBytes and readBytes, and buildAudioName makes a
 * file-safe "artist - title" name. Errors are printed and swallowed, and methods that return a
 * value signal failure with false or null.
 */
package com.calvato.common.util;

import android.os.Environment;
import android.text.TextUtils;

import com.calvato.R;
import com.calvato.configs.AppConfig;
import com.calvato.configs.AppHolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileUtil {

    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The name is appended to baseDir with no separator, and mkdir creates only the last level.
     * The File is returned whether or not it was created or the card is mounted.
     */
    public static File createSdDir(String dirName) throws IOException {
        File dir = new File(AppConfig.baseDir + dirName);
		if (isSdCardMounted()) {
			System.out.println("createSDDir:" + dir.getAbsolutePath());
			System.out.println("createSDDir:" + dir.mkdir());
		}

		return dir;

	}
	public static boolean sdFileExists(String fileName) {
        File file = new File(AppConfig.baseDir + "/" + fileName);
		return file.exists();
	}


	public static void deleteSdFile(String fileName) {
        File file = new File(AppConfig.baseDir + "/" + fileName);
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}

	public static void deleteDir(String dir) {
		File dirFile = new File(dir);
		if (!(dirFile.exists()) || (!dirFile.isDirectory())) {
			return;
		}
		// Children are removed first, because File.delete succeeds on a directory only when it is
		// empty.
		for (File file : dirFile.listFiles()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteDir(file.getAbsolutePath());
			}
		}
		dirFile.delete();
	}


	public static String createFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// Returns the path unchanged even when creation failed.
		return path;
	}

	public static boolean writeBytes(String path, byte[] datas) {

		try {
			// Opening truncates an existing file. Any exception, including one from a null array,
			// yields false.
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(datas);
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return false;
	}

	public static byte[] readBytes(String path) {

		try {

			FileInputStream fileInputStream = new FileInputStream(path);
			try {
				// available() sizes the buffer. readFully then demands exactly that many bytes or
				// throws, which ends in null.
				byte[] data = new byte[fileInputStream.available()];
				new DataInputStream(fileInputStream).readFully(data);

				return data;
			} finally {
				fileInputStream.close();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return null;
	}

	public static void writeString(String path, String content, String charset) {
		try {

			writeBytes(path, content.getBytes(charset));

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public static String getAlbumDir() {
        return AppConfig.baseDir + "/audio/Album";
	}

	public static String getAudioFileName(final String artisName, final String musicName) {
		return buildAudioName(artisName, musicName);
	}

	public static String buildAudioName(final String artis, final String music) {
		String art = sanitizeFileName(artis);
		String mus = sanitizeFileName(music);

		// A null or blank part becomes the localized "unknown" string; for example, ("AC/DC",
		// null) gives "ACDC - " followed by that string.
		if (TextUtils.isEmpty(art)) {
			art = AppHolder.getInstance().getContext().getString(R.string.unknown);
		}
		if (TextUtils.isEmpty(mus)) {
			mus = AppHolder.getInstance().getContext().getString(R.string.unknown);
		}

		return art + " - " + mus;
	}

	private static String sanitizeFileName(final String fileName) {
		if (fileName == null) {
			return null;
		}
		// Inside the class "\/" is an escaped slash, so the characters removed are / : * ? " < >
		// |; a backslash stays.
		String regEx = "[\\/:*?\"<>|]";
		String newStr = Pattern.compile(regEx).matcher(fileName).replaceAll("");
		return newStr.trim();
	}

	public static String readText(String path, String charset) {
		byte[] bytes = readBytes(path);
		String str = null;
		try {
			// If readBytes returned null this constructor throws, and the catch handles it, so
			// both an unreadable file and an unknown charset return null.
			str = new String(bytes, charset);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return str;
	}

}

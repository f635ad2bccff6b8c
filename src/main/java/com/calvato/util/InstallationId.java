/*
 * Keeps one random UUID per app install in a file under the app's private files directory and
 * caches it in a static field. The method is synchronized, so concurrent first calls create and
 * read the file once per process. Later calls return the cached string without touching the disk.
 */
package com.calvato.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 安装标识：首次调用时生成一个 UUID 存进应用私有文件，以后读出同一个
 */
public class InstallationId {

    private static final String FILE_NAME = "INSTALLATION";
    private static String id;

    public static synchronized String getInstallationId(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                RandomAccessFile in = new RandomAccessFile(file, "r");
                // The whole file is read back, so the id is the file's full text.
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                in.close();
                id = new String(bytes, "UTF-8");
            } catch (IOException e) {
                // An IO failure is raised as an unchecked exception and leaves id null, so the
                // next call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}

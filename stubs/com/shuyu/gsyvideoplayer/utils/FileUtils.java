// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.FileUtils): the app's folders on external storage.
package com.shuyu.gsyvideoplayer.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder of that name on external storage, ending in a separator.
     */
    public static String getAppPath(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name + File.separator;
    }
}

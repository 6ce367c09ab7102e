package com.tech.imageLoder;

import android.content.Context;

import com.zalvitec.util.CommonUtils;

import java.io.File;

/**
 * Where the images of downloaded tests are kept: one folder per test under
 * CommonUtils.getTestFileContentPath. An image at testbaseurl + testId + "/" + name is kept as
 * testId/name under that root, so replacing testbaseurl in a page by the root's file:// URL shows
 * the stored copies.
 */
public class FileCache {

    public static String testbaseurl = "https://webapi.exam-service.example/TestImages/";

    private final Context context;

    public FileCache(Context context) {
        this(context, "");
    }

    public FileCache(Context context, String testId) {
        this.context = context.getApplicationContext();
        CommonUtils.getTestFileContentPath(this.context, testId).mkdirs();
    }

    /**
     * The file that holds the image at url for the test: the url's last path segment in the
     * test's folder.
     */
    public File getTestFile(String url, String testId) {
        File folder = CommonUtils.getTestFileContentPath(context, testId);
        folder.mkdirs();
        String name = url.split("[?#]")[0];
        return new File(folder, name.substring(name.lastIndexOf('/') + 1));
    }
}

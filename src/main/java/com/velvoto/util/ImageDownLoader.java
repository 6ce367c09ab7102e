package com.velvoto.util;

import android.content.Context;

import com.tech.imageLoder.ImageLoadedComplete;
import com.zalvitec.util.CommonUtils;

import java.io.File;

/**
 * Downloads the answer sheets of a subjective paper into CommonUtils.getSubjectivePaperFilePath,
 * each named by the last part of its server path (after the last backslash or slash).
 */
public class ImageDownLoader extends com.tech.imageLoder.ImageDownLoader {

    private final Context context;

    public ImageDownLoader(Context context, ImageLoadedComplete imageLoadedComplete, boolean isTestFile, String testId) {
        super(context, imageLoadedComplete, isTestFile, testId);
        this.context = context.getApplicationContext();
    }

    @Override
    public void downloadImage(String url, String testId) throws java.io.IOException {
        super.downloadImage(url.replace('\\', '/'), testId);
    }

    @Override
    protected File getFile(String url, String testId) {
        File folder = new File(CommonUtils.getSubjectivePaperFilePath(context));
        folder.mkdirs();
        return new File(folder, url.substring(url.lastIndexOf('/') + 1));
    }
}

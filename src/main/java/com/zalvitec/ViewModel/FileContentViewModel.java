/*
 * Downloads a file over HTTP into a given directory on a background AsyncTask and reports its
 * state to observers through one LiveData of FileContentDataModel. downloadFile starts a
 * DownloadFileAsync. Its callbacks set asyncType to 1 before the transfer, to 2 with a percentage
 * as bytes arrive, and to 3 when doInBackground returns, and each callback posts the same model
 * object. The LiveData is created lazily by getFileContentViewModel, so that getter must be called
 * before downloadFile or the first callback finds the field null.
 */
package com.zalvitec.ViewModel;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileContentViewModel extends AndroidViewModel {

    /**
     * Created on the first call of getFileContentViewModel; the download callbacks write to this
     * field directly.
     */
    private MutableLiveData<FileContentDataModel> fileContentViewModel;

    /**
     * Mutable holder posted to observers: asyncType is 1, 2 or 3, progressValue is a 0–100
     * percentage, and fileSize is set only on the finish post.
     */
    public class FileContentDataModel {

        public int progressValue;
        public int asyncType;
        public long fileSize;
    }

    public FileContentViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<FileContentDataModel> getFileContentViewModel() {
        if (fileContentViewModel == null)
            fileContentViewModel = new MutableLiveData<>();
        return fileContentViewModel;
    }

    public void downloadFile(String filePath, String fileName, File direct) {
        new DownloadFileAsync( filePath, fileName, direct).execute();
    }

    private class DownloadFileAsync extends AsyncTask<String, String, String> {

        String filePath ;
        String fileName;
        File direct;
        /**
         * One instance per download, changed and re-posted on every callback, so observers receive
         * the same object each time.
         */
        FileContentDataModel fileContentDataModel = new FileContentDataModel();
        long fileSize = 0;

        DownloadFileAsync(String filePath, String fileName, File direct) {
            this.filePath = filePath;
            this.fileName = fileName;
            this.direct = direct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 1 = started
            fileContentDataModel.asyncType = 1;
            fileContentViewModel.setValue(fileContentDataModel);
        }

        @Override
        protected String doInBackground(String... f_url) {

            try {

                // Only spaces are encoded, so "my notes.pdf" becomes "my%20notes.pdf"; other
                // characters pass through unchanged.
                URL url = new URL(filePath.replaceAll(" ", "%20"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                // HttpURLConnection gives -1 when the server sends no length, and that value is
                // what onPostExecute later reports as fileSize.
                long lengthOfFile = connection.getContentLength();
                fileSize = lengthOfFile;
                connection.connect();
                File file = new File(direct.getAbsolutePath(), fileName);
                // A file already present but shorter than the server's declared length is removed
                // before writing starts.
                if (file.exists() && file.length() < lengthOfFile) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(file)) {

                long total = 0, count = -1;
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lengthOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, (int) count);
                }
                input.close();
                output.flush();
                output.close();
                } catch (IOException e) {
                    // A download that fails leaves no file behind, so it is not taken as complete.
                    file.delete();
                    throw e;
                }

                return null;

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // 2 = progress update
            fileContentDataModel.asyncType = 2;
            // The percentage travels as a string through publishProgress and is parsed back to an
            // int here.
            fileContentDataModel.progressValue = Integer.parseInt(progress[0]);
            fileContentViewModel.setValue(fileContentDataModel);
        }

        @Override
        protected void onPostExecute(String message) {

            // 3 = finished
            fileContentDataModel.asyncType = 3;
            fileContentDataModel.fileSize = fileSize;
            fileContentViewModel.setValue(fileContentDataModel);
        }
    }
}

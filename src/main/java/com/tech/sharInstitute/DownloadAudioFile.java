package com.tech.sharInstitute;

/**
 * Told a chat row's action: download its audio (needtodownload true) or delete the message (false).
 */
public interface DownloadAudioFile {
    void ItemSelected(int position, boolean needtodownload);
}

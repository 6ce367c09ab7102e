package com.tech.imageLoder;

/**
 * Told on the main thread when ImageDownLoader has saved a file, with the file's path.
 */
public interface ImageLoadedComplete {
    void loadedComplete(String path);
}

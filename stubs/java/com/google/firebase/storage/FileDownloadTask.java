package com.google.firebase.storage;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): a file being
 * fetched into a local file.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot {
        private final long total;

        TaskSnapshot(long total) {
            this.total = total;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}

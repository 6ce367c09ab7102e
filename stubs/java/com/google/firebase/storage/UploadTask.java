package com.google.firebase.storage;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): a file being sent.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot {
        private final long transferred, total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}

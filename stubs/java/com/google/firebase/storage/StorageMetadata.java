package com.google.firebase.storage;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): the content type a
 * file is stored with.
 */
public class StorageMetadata {
    final String contentType;

    private StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public static class Builder {
        private String contentType;

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}

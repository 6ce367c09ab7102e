package com.ixnetro.util;

/**
 * Asked to request a permission the caller lacks (the chat's audio player needs RECORD_AUDIO).
 */
public interface IsPermissionTrue {
    void goforPermission(boolean flag);
}

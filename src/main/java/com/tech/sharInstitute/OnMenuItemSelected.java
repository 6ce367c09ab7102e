package com.tech.sharInstitute;

/**
 * Told the label of the CustomPopupMenuDialog entry that was tapped.
 */
public interface OnMenuItemSelected {
    void onSelected(String name);
}

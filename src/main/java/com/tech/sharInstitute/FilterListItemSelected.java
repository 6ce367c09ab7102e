package com.tech.sharInstitute;

/**
 * Told which row of a list was tapped.
 */
public interface FilterListItemSelected {
    void ItemSelected(int position);
}

package com.renlerel;

/**
 * Told which live-event card was tapped.
 */
public interface FilterListItemSelectedForRenleRel {
    void ItemSelected(int position);
}

package com.ixnetro.listeners;

/**
 * Called with the category's and the subcategory's positions when a subcategory row is tapped.
 */
public interface CategoryListItemSelected {
    void ItemSelected(int categoryPosition, int subCategoryPosition);
}

package com.base.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models that the base screens are bound to.
 */
public class ParentViewModel extends ViewModel {
}

/*
 * Empty common parent type for view models built by BaseViewModelFactory.
 */
package com.common

import androidx.lifecycle.ViewModel

abstract class BaseViewModel: ViewModel() {
}

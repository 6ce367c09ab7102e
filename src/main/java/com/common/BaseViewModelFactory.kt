/*
 * Subclasses build one model in createViewModel. create returns it only if the requested class is
 * that model's class or a supertype, else throws IllegalArgumentException.
 */
package com.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class BaseViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = createViewModel()
        if (modelClass.isAssignableFrom(model::class.java))
            return model as T
        throw IllegalArgumentException("${model::class} is not a valid ViewModel")
    }
    abstract fun createViewModel(): BaseViewModel
}

/*
 * Small view helpers for inflating layouts, showing long toasts and adding RecyclerView dividers.
 * They are used by importing them as members of the Extensions object.
 */
package com.common

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

object Extensions {

    fun ViewGroup.inflate(resId: Int): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view itself.
        return LayoutInflater.from(context).inflate(resId, this, false)
    }

    fun Activity.showToast(msg:String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
    fun RecyclerView.setDivider(drawableRes: Int) {
        val divider = DividerItemDecoration(
            this.context,
            DividerItemDecoration.VERTICAL
        )
        val drawable = ContextCompat.getDrawable(
            this.context,
            drawableRes
        )
        // If the drawable cannot be loaded, no divider is added at all.
        drawable?.let {
            divider.setDrawable(it)
            this.addItemDecoration(divider)
        }
    }

}

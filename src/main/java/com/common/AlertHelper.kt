/*
 * Builds and shows a two-button alert dialog in one call. Each button runs its callback only when
 * its flag is true and a callback is given. Otherwise the click just dismisses the dialog. Whether
 * the dialog can be cancelled is set by isCancellable once the dialog has been created.
 */
package com.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

object AlertHelper {

    fun showAlert(
        context: Context,
        title: String,
        message: String,
        isCancellable : Boolean = true,
        positiveBtn: Boolean,
        positiveBtnTitle: String,
        onPositiveBtnClick: (() -> Unit)?,
        negativeBtn: Boolean,
        negativeBtnTitle: String,
        negativeBtnClick: (() -> Unit)?

    ){
        // Declared before the listeners so they can capture it; it is assigned at create below,
        // before any click can happen.
        var dialog: Dialog? = null
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)

        builder.setPositiveButton(positiveBtnTitle, object : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, i: Int) {
                if (positiveBtn) {
                    if (onPositiveBtnClick!=null){
                        onPositiveBtnClick()
                    }else{
                        dialog?.dismiss()
                    }
                } else {
                    dialog?.dismiss()
                }
            }
        })
        builder.setNegativeButton(negativeBtnTitle, object : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, i: Int) {
                if (negativeBtn) {
                    if (negativeBtnClick!=null){
                        negativeBtnClick()
                    }else{
                        di.dismiss()
                    }
                } else {
                    di.dismiss()
                }
            }
        })
        dialog = builder.create()
        // Overrides the builder's setCancelable(false), so whether the back key cancels the dialog
        // follows isCancellable.
        dialog?.setCancelable(isCancellable)
        dialog?.show()
    }
}

/*
 * Parcelable wrapper for the image Uri that OpenImageFileActivity reads from its intent extra.
 */
package com.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class OpenImageExtra(val imageUri: Uri) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenImageExtra> {
        override fun createFromParcel(parcel: Parcel): OpenImageExtra {
            // Must read back the single Uri that writeToParcel writes; the !! fails if that value
            // is missing.
            return OpenImageExtra(parcel.readParcelable(OpenImageExtra::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<OpenImageExtra?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
    }


}

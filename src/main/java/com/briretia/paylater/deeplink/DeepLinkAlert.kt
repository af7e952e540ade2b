package com.briretia.paylater.deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * An alert that a deep link leaves for the main screen to show (intent extra "deepLinkAlert").
 */
data class DeepLinkAlert(
    val content: String,
    val btnOk: String,
    val dialogCode: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(btnOk)
        parcel.writeString(dialogCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeepLinkAlert> {
        override fun createFromParcel(parcel: Parcel): DeepLinkAlert =
            DeepLinkAlert(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<DeepLinkAlert?> = arrayOfNulls(size)
    }
}

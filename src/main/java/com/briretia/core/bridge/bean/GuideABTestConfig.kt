/*
 * Carries an A/B test name and branch, and can travel either as a Parcelable or through Java
 * serialization. The Parcel form is just the two strings, written and read back in the same order.
 */
package com.briretia.core.bridge.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A/B Test configuration for guide steps
 */
data class GuideABTestConfig(
    val abtestName: String,
    val abtestBranch: String
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abtestName)
        parcel.writeString(abtestBranch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideABTestConfig> {
        /**
         * Reads the strings in the order writeToParcel wrote them. A null string here throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): GuideABTestConfig {
            return GuideABTestConfig(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GuideABTestConfig?> {
            return arrayOfNulls(size)
        }
    }
}

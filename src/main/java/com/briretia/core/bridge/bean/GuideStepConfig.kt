/*
 * Holds one guide step's component type, texts and optional A/B test settings, and flattens them
 * into a Parcel field by field. createFromParcel must read the fields back in exactly the order
 * that writeToParcel writes them.
 */
package com.briretia.core.bridge.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Configuration for individual guide steps
 */
data class GuideStepConfig(
    val componentType: GuideComponentType,
    val title: String?,
    val content: String,
    val nextButtonText: String,
    val finishButtonText: String,
    val abtest: GuideABTestConfig? = null
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(componentType.name)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(nextButtonText)
        parcel.writeString(finishButtonText)
        // An int flag of 0 or 1 tells the reader whether the nested abtest follows. When present,
        // its two strings are written inline rather than as a separate parcelable.
        if (abtest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            abtest.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideStepConfig> {
        override fun createFromParcel(parcel: Parcel): GuideStepConfig {
            // The component type is restored by enum name, and valueOf throws if no constant
            // matches. Title is the only string that may be null.
            return GuideStepConfig(
                GuideComponentType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else GuideABTestConfig.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GuideStepConfig?> {
            return arrayOfNulls(size)
        }
    }
}

// Stands in for the image-quality (IQA) SDK's settings, which can't be had: no quality level is set up here.
package iqasdk

object IqaSdkSettings {
    /** The quality level the SDK checks a licence against; none without the SDK. */
    fun getQualityLevel(): String? = null
}

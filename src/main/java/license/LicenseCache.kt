package license

/** The image-quality SDK's licence last accepted, kept for the rest of the run. */
object LicenseCache {
    private var licence: String? = null

    fun store(licence: String?) {
        this.licence = licence
    }
}

package idphoto

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.core.bridge.bean.IDType

/** Which sides of an ID card a KYC module asks for, and whether its photos are in. */
object IdPhotoChecker {
    /** A photo counts once it is uploaded: it has both its path and its url. */
    fun isPhotoValid(photo: IcPhoto?): Boolean = photo?.isValid() == true

    /** The module's front photo field supports the ID [type]. */
    fun hasFrontSide(module: CreditApplicationModule?, type: String): Boolean = supports(module, "icFrontPhotoPath", type)

    fun hasBackSide(module: CreditApplicationModule?, type: String): Boolean = supports(module, "icBackPhotoPath", type)

    /** The front is in, and the back too when the ID type has one. */
    fun isIdComplete(idType: IDType, front: IcPhoto?, back: IcPhoto?): Boolean =
        isPhotoValid(front) && (!idType.hasBack || isPhotoValid(back))

    private fun supports(module: CreditApplicationModule?, field: String, type: String): Boolean =
        module?.fields?.firstOrNull { it.name == field }?.supports?.idType?.contains(type) == true
}

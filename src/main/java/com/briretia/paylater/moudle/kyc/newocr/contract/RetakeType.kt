package com.briretia.paylater.moudle.kyc.newocr.contract

/** Which sides of the card are taken again. */
enum class RetakeType {
    FRONT,
    BACK,
    ALL
}

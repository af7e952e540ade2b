package com.briretia.paylater.moudle.kyc.task.transfer

import java.io.Serializable

/** What a native personal-info page of the flow carries besides its module; no page sets any yet. */
class PersonalInfoPageData : Serializable

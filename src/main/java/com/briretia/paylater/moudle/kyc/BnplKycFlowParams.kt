package com.briretia.paylater.moudle.kyc

/** The KYC flow context a web page hands over with its auditing status; no native code reads its fields. */
class BnplKycFlowParams

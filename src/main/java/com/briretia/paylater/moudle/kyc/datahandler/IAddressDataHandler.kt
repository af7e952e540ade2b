package com.briretia.paylater.moudle.kyc.datahandler

/** A form field's handler, held by ModuleField; the tree calls no member on it. */
interface IAddressDataHandler

package com.briretia.commonbiz.router

/** Which sub-flow a page waits on a message from: an identity check (IVS) or KYC. */
enum class MessageType {
    MESSAGE_TYPE_IVS,
    MESSAGE_TYPE_KYC
}

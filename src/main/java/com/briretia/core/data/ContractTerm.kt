package com.briretia.core.data

/** A link in a contract row's text: [linkText] is the linked words, [url] the page they open, [key] names it. */
class ContractTerm(
    val key: String,
    val url: String,
    val linkText: String,
)

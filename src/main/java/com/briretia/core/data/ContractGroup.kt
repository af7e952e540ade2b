package com.briretia.core.data

/**
 * One checkbox row of a contract form: [content] is its text, in which each of [terms] is a link;
 * [type] tells the rows apart, [checked] follows the box, [payload] goes back with its changes.
 */
class ContractGroup(
    val type: Int,
    var checked: Boolean = false,
    val content: String,
    val terms: LinkedHashSet<ContractTerm>? = null,
    val gravity: Int? = null,
    val payload: Any? = null,
)

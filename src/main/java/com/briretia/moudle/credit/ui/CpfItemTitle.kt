/*
 * Serializable class with no state or data of its own.
 */
package com.briretia.moudle.credit.ui

import java.io.Serializable

class CpfItemTitle : Serializable

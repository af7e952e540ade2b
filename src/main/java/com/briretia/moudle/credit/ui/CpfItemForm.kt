/*
 * Serializable wrapper holding one CPF contribution history entry.
 */
package com.briretia.moudle.credit.ui

import com.briretia.commonbiz.network.CpfContributionsHistory
import java.io.Serializable

class CpfItemForm(val contribution: CpfContributionsHistory) : Serializable

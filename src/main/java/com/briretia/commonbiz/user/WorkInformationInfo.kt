package com.briretia.commonbiz.user

import java.io.Serializable

/**
 * Java serialization needs AddressInfo to be Serializable too, or writing this object fails.
 */
data class WorkInformationInfo(
    // 行业
    val jobIndustry: String?,
    // 职业
    val position: String?,
    // 职业描述
    val occupation: String?,
    // 入职时间
    val workSince: String?,
    // 月收入
    val monthlyIncome: String?,
    // 月薪
    val monthlySalary: String?,
    // 发薪日
    val payday: String?,
    // 第2个发薪日
    val secondPayday: String?,
    // 雇主
    val employerName: String?,
    // 公司电话
    val companyPhone: String?,
    // 工作地址
    val companyAddress: AddressInfo?
) : Serializable

/*
 * Gson model of the static data response: a service phone, a set of static page strings, auxiliary
 * info entries and detection items. Each detection item carries a determine list and eighteen
 * NormalBean entries. Gson fills the fields by reflection and does not check Kotlin nullability,
 * so a field missing from the JSON can still be null even where it is declared non-null.
 */
package com.ralritec.hzdy2.entity

import com.google.gson.annotations.SerializedName

/**
 * /record/screeningConditions 返回的静态数据
 */
data class StaticData(
    val customerServicePhone: String,
    val staticPage: StaticPageBean,
    val auxiliaryInfo: List<AuxiliaryInfoBean>,
    val detectionItems: List<DetectionItemsBean>
) {
    /**
     * Every field is a non-null String; one field is kept per static page.
     */
    data class StaticPageBean(
        val privacyAgreement: String,
        val activityExplain: String,
        val userAgreement: String,
        val questionnaire: String,
        val aboutUs: String,
        val instructions: String,
        val disclaimers: String
    )

    /**
     * isValid is kept as an Int, as the server sends it, not converted to a Boolean.
     */
    data class AuxiliaryInfoBean(
        val auxiliaryInfo: String,
        val createTime: String,
        val id: Int,
        val isValid: Int
    )

    data class DetectionItemsBean(
        val id: Int,
        val clinicalSignificance: String,
        val detectionName: String,
        val unit: String,
        val message: String,
        val monitorItem: String,
        val normalValue: String,
        val relevanceStructure: String,
        val determine: List<DetermineBean>,
        @SerializedName("1") val `_$1`: NormalBean,
        @SerializedName("2") val `_$2`: NormalBean,
        @SerializedName("3") val `_$3`: NormalBean,
        @SerializedName("4") val `_$4`: NormalBean,
        @SerializedName("5") val `_$5`: NormalBean,
        @SerializedName("6") val `_$6`: NormalBean,
        @SerializedName("7") val `_$7`: NormalBean,
        @SerializedName("8") val `_$8`: NormalBean,
        @SerializedName("9") val `_$9`: NormalBean,
        @SerializedName("10") val `_$10`: NormalBean,
        @SerializedName("11") val `_$11`: NormalBean,
        @SerializedName("12") val `_$12`: NormalBean,
        @SerializedName("13") val `_$13`: NormalBean,
        @SerializedName("14") val `_$14`: NormalBean,
        @SerializedName("15") val `_$15`: NormalBean,
        @SerializedName("16") val `_$16`: NormalBean,
        @SerializedName("17") val `_$17`: NormalBean,
        @SerializedName("18") val `_$18`: NormalBean
    )

    /**
     * Only severity is declared nullable here.
     */
    data class DetermineBean(
        val detectionItemId: Int,
        val id: Int,
        val isValid: Int,
        val message: String,
        val severity: String?,
        val testResult: String
    )

    /**
     * beCareful and isNormal are nullable Strings; isNormal is text, not a Boolean.
     */
    data class NormalBean(
        val title: String,
        val body: String,
        val boddhismDoubt: String,
        val beCareful: String?,
        val isNormal: String?,
        val voice: String
    )
}

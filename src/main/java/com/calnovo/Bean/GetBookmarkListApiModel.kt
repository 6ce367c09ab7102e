/*
 * Describes the JSON shape of a bookmark list response so that Gson can map it onto Kotlin
 * objects. The outer type is itself a list, so a top-level JSON array is read straight into it.
 * Each array element becomes one item, and each item's "Options" array becomes a list of nested
 * options. Every property is bound to its JSON key by @SerializedName, so Kotlin names can differ
 * from wire names, as ModifedOn shows. These types only hold data; nothing here fetches, sorts or
 * changes it.
 */
package com.calnovo.Bean

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList with a fixed element type lets Gson resolve the item class from the generic
 * superclass. Callers can therefore pass this class directly as the target type instead of
 * building a TypeToken for a list of items.
 */
class GetBookmarkListApiModel : ArrayList<GetBookmarkListApiModel.GetBookmarkListApiModelItem>(){
    /**
     * Gson fills these properties by reflection without running the constructor. A key absent from
     * the JSON therefore leaves an object property null and a numeric or Boolean one at 0 or
     * false, whatever the declared Kotlin type says. Properties typed Any receive whatever Gson
     * builds from the JSON value: a String, a Double for any number, a Boolean, a list, a map, or
     * null. As a data class, two items are equal only when every property matches, the options
     * list included.
     */
    data class GetBookmarkListApiModelItem(
        @SerializedName("AnsText")
        val ansText: String,
        @SerializedName("AnswerId")
        val answerId: String,
        @SerializedName("AnswerStatus")
        val answerStatus: Int,
        @SerializedName("AuthKey")
        val authKey: String,
        @SerializedName("BodyText")
        val bodyText: String,
        @SerializedName("BodyTextHindi")
        val bodyTextHindi: String,
        @SerializedName("COAID")
        val cOAID: Int,
        @SerializedName("CreatedOn")
        val createdOn: String,
        @SerializedName("Description")
        val description: String,
        @SerializedName("DisplayType")
        val displayType: Any,
        @SerializedName("DownloadLink")
        val downloadLink: String,
        @SerializedName("elapsedSec")
        val elapsedSec: Any,
        @SerializedName("EmbededCode")
        val embededCode: String,
        @SerializedName("ExamId")
        val examId: Int,
        @SerializedName("ExamName")
        val examName: String,
        @SerializedName("Expl")
        val expl: String,
        @SerializedName("ExplHindi")
        val explHindi: String,
        @SerializedName("GroupId")
        val groupId: Int,
        @SerializedName("GroupText")
        val groupText: String,
        @SerializedName("GroupTextHindi")
        val groupTextHindi: String,
        @SerializedName("ImageUrl")
        val imageUrl: String,
        @SerializedName("IsMultiChoice")
        val isMultiChoice: Boolean,
        @SerializedName("MatrixCorrectAnswerStr")
        val matrixCorrectAnswerStr: Any,
        @SerializedName("ModifedOn")
        val modifedOn: String,
        @SerializedName("ModuleId")
        val moduleId: Int,
        @SerializedName("ModuleName")
        val moduleName: String,
        @SerializedName("objMatrixCorrectAnswer")
        val objMatrixCorrectAnswer: Any,
        @SerializedName("Options")
        val options: MutableList<Option>,
        @SerializedName("PageNumber")
        val pageNumber: Int,
        @SerializedName("PageSize")
        val pageSize: Int,
        @SerializedName("partnerId")
        val partnerId: Any,
        @SerializedName("QODId")
        val qODId: Int,
        @SerializedName("QURL")
        val qURL: String,
        @SerializedName("QodResponseDate")
        val qodResponseDate: String,
        @SerializedName("QuestionId")
        val questionId: Int,
        @SerializedName("QuestionNumber")
        val questionNumber: Int,
        @SerializedName("QuestionType")
        val questionType: Int,
        @SerializedName("RequestType")
        val requestType: Any,
        @SerializedName("SecretKey")
        val secretKey: String,
        @SerializedName("SectionId")
        val sectionId: Int,
        @SerializedName("studentId")
        val studentId: Any,
        @SerializedName("StudentMatrixAnswer")
        val studentMatrixAnswer: Any,
        @SerializedName("SubModuleId")
        val subModuleId: Int,
        @SerializedName("SubModuleName")
        val subModuleName: String,
        @SerializedName("SubjectId")
        val subjectId: Int,
        @SerializedName("SubjectName")
        val subjectName: String,
        @SerializedName("SubjectiveANS")
        val subjectiveANS: String,
        @SerializedName("TestId")
        val testId: Int,
        @SerializedName("TestName")
        val testName: String,
        @SerializedName("Title")
        val title: String,
        @SerializedName("UserAnswer")
        val userAnswer: Any,
        @SerializedName("UserResponce")
        val userResponce: Any,
        @SerializedName("VedioURL")
        val vedioURL: String,
        @SerializedName("VideoLink")
        val videoLink: Any,
        @SerializedName("VimeoId")
        val vimeoId: String
    ) {
        // One selectable choice within an item. IsAnswer and IsStudentAnswer are independent flags
        // on the same option, so an option can carry either flag, both or neither.
        data class Option(
            @SerializedName("ColumnNumber")
            val columnNumber: Int,
            @SerializedName("IsAnswer")
            val isAnswer: Boolean,
            @SerializedName("IsStudentAnswer")
            val isStudentAnswer: Boolean,
            @SerializedName("Marker")
            val marker: String,
            @SerializedName("OptId")
            val optId: Int,
            @SerializedName("OptionText")
            val optionText: String,
            @SerializedName("OptionTextHindi")
            val optionTextHindi: String
        )
    }
}

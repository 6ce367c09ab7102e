/*
 * Bundles the identity and paging arguments for one bookmark questions request.
 */
package com.calnovo.Bean

data class GetBookmarkQuestionsParameters(val requestType:String,val partnerId:String,val studentId:String,val testId:String,val pageNo:Int,val pageSize:Int)

/*
 * Fetches a page of bookmarked questions by unpacking the parameter object into the service call
 * and handing the response to the caller's callback through makeRequest.
 */
package com.calnovo

import com.calnovo.Bean.GetBookmarkListApiModel
import com.calnovo.Bean.GetBookmarkQuestionsParameters
import com.common.ApiResponseCallBack
import com.common.BaseRepository
import com.remote.RetrofitBuilder

class BookmarkListRepository : BaseRepository() {
    fun getBookmarkQuestions(params:GetBookmarkQuestionsParameters, responseCallBack: ApiResponseCallBack<GetBookmarkListApiModel>) {
        // Fields are passed by position, so reordering them changes which request parameter
        // receives each value.
        makeRequest(RetrofitBuilder.createServiceContract()
                .getBookmarkQuestions(params.requestType,params.partnerId,params.studentId,params.testId,params.pageNo,params.pageSize),responseCallBack)
    }
}

/*
 * Declares the Retrofit endpoints for survey results; each method returns an unexecuted Call, so
 * the caller decides whether to run it synchronously or enqueue it.
 */
package co.edu.meltatro.api

import co.edu.meltatro.note.model.cloud.EvaluationResponse
import co.edu.meltatro.note.model.cloud.SatisfactionSurveyResponse
import com.google.gson.JsonArray
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IService {

    @POST(Constants.URL_GET_EVALUATION_SURVEY_RESULT)
    fun getEvaluationSurveyResult(@Body data: JsonArray?): Call<EvaluationResponse>

    @GET(Constants.URL_GET_SATISFACTION_SURVEY_RESULT)
    fun getSatisfactionSurveyResult(@Path("num_id") identification: String?): Call<SatisfactionSurveyResponse>

}

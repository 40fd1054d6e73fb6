/*
 * Issues the two survey requests asynchronously with Retrofit and reports back through the
 * INoteResponse callbacks. Each call builds its own RestApiAdapter with the matching deserializer.
 * Evaluation outcomes reach onEvaluationSurveyResult as a map holding "evaluationSurvey" or as an
 * empty map. Satisfaction outcomes are written into the caller's map, which
 * onSatisfactionSurveyResult receives whether the request succeeds or fails.
 */
package co.edu.meltatro.note.model.cloud

import co.edu.meltatro.api.Constants
import co.edu.meltatro.api.RestApiAdapter
import co.edu.meltatro.api.ServerCallBack
import co.edu.meltatro.common.interactor.IResponseService

import com.google.gson.JsonArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoteRepository {

    fun getEvaluationSurveyResult(data: JsonArray, serverCallBack: ServerCallBack) {

        val noteResponse = serverCallBack as IResponseService.INoteResponse
        val restApiAdapter = RestApiAdapter()
        restApiAdapter.buildGson(EvaluationResponse::class.java, EvaluationDeserializer())
        val client = restApiAdapter.getClientService(-1)
        val call = client?.getEvaluationSurveyResult(data)

        call?.enqueue(object : Callback<EvaluationResponse> {
            override fun onResponse(call: Call<EvaluationResponse>, response: Response<EvaluationResponse>) {

                if (response.isSuccessful && response.body() != null) {

                    val res = response.body()

                    if (res != null) {
                        // Any status other than SUCCESS_CODE, such as the deserializer's
                        // NO_DATA_CODE, is reported as an empty map.
                        if (res.statusCode == Constants.SUCCESS_CODE) {
                            val result = res.result
                            if (result != null)
                                noteResponse.onEvaluationSurveyResult(hashMapOf("evaluationSurvey" to result))
                        } else
                            noteResponse.onEvaluationSurveyResult(HashMap())
                    }
                } else
                    (serverCallBack as IResponseService.INoteResponse).onEvaluationSurveyResult(HashMap())
            }

            override fun onFailure(call: Call<EvaluationResponse>, t: Throwable) {
                (serverCallBack as IResponseService.INoteResponse).onEvaluationSurveyResult(HashMap())
            }
        })
    }

    fun getSatisfactionSurveyResult(identification: String, results: HashMap<String, Any>, serverCallBack: ServerCallBack) {

        val noteResponse = serverCallBack as IResponseService.INoteResponse
        val restApiAdapter = RestApiAdapter()
        restApiAdapter.buildGson(SatisfactionSurveyResponse::class.java, SatisfactionSurveyDeserializer())
        val client = restApiAdapter.getClientService(-1)
        // Only the identification is sent; the period is not part of this query.
        val call = client?.getSatisfactionSurveyResult(identification)

        call?.enqueue(object : Callback<SatisfactionSurveyResponse> {
            override fun onResponse(call: Call<SatisfactionSurveyResponse>, response: Response<SatisfactionSurveyResponse>) {

                if (response.isSuccessful && response.body() != null) {

                    val res = response.body()
                    if (res != null && res.statusCode == Constants.SUCCESS_CODE)
                        // The entry is set only on SUCCESS_CODE; otherwise the map keeps just what
                        // the caller put in, such as "evaluationSurvey".
                        results["satisfactionSurvey"] = res.flag

                }

                (serverCallBack as IResponseService.INoteResponse).onSatisfactionSurveyResult(results)
            }

            override fun onFailure(call: Call<SatisfactionSurveyResponse>, t: Throwable) {
                (serverCallBack as IResponseService.INoteResponse).onSatisfactionSurveyResult(results)
            }
        })
    }
}

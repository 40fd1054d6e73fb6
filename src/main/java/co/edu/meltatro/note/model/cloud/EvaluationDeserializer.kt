/*
 * Gson deserializer that binds a JSON object body onto an EvaluationSurveyResult inside an
 * EvaluationResponse, and marks success when parsing yields a result.
 */
package co.edu.meltatro.note.model.cloud

import co.edu.meltatro.api.Constants
import co.edu.meltatro.note.model.EvaluationSurveyResult

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class EvaluationDeserializer : JsonDeserializer<EvaluationResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): EvaluationResponse {

        val response = EvaluationResponse()

        if (json != null) {

            // A null, array or primitive body returns the response untouched, with neither
            // createSuccessResponse called nor NO_DATA_CODE set here.
            val jsonObject = if (json.isJsonObject) json.asJsonObject else null

            if (jsonObject != null) {

                response.result = Gson().fromJson(jsonObject, EvaluationSurveyResult::class.java)

                // A null parse sets statusCode to NO_DATA_CODE so callers treat it as a failure.
                if (response.result != null)
                    response.createSuccessResponse()
                else
                    response.statusCode = Constants.NO_DATA_CODE
            }
        }

        return response
    }
}

/*
 * Reads the satisfaction survey response as a JSON array and uses the boolean "case" of its first
 * object as the response flag.
 */
package co.edu.meltatro.note.model.cloud

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class SatisfactionSurveyDeserializer : JsonDeserializer<SatisfactionSurveyResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SatisfactionSurveyResponse {

        val response = SatisfactionSurveyResponse()

        if (json != null) {

            val jsonArray = if (json.isJsonArray) json as JsonArray else null

            // A non-array body or an empty array skips createSuccessResponse and leaves flag
            // false.
            if (jsonArray != null && !jsonArray.isJsonNull && jsonArray.size() > 0) {

                val jsonObject = if (jsonArray[0].isJsonObject) jsonArray[0] as JsonObject else null

                if (jsonObject != null){
                    // An absent "case" yields false, which NoteInteractor reads as an incomplete
                    // survey.
                    response.flag = if (jsonObject.has("case")) jsonObject.get("case").asBoolean else false
                    response.createSuccessResponse()
                }
            }
        }

        return response
    }
}

package co.edu.meltatro.note.model

import co.edu.meltatro.api.JsonKeys
import com.google.gson.annotations.SerializedName

/**
 * Result of the teacher-evaluation survey check: id "1" done, "2" or "3" pending.
 */
class EvaluationSurveyResult(
    @SerializedName(JsonKeys.EVALUATION_RESULT_ID) var id: String? = null,
    @SerializedName(JsonKeys.EVALUATION_RESULT_MESSAGE) var message: String? = null
)

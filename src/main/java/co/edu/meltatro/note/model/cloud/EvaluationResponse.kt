/*
 * Response wrapper carrying the parsed evaluation survey result, null until deserialized.
 */
package co.edu.meltatro.note.model.cloud

import co.edu.meltatro.common.model.BaseResponse
import co.edu.meltatro.note.model.EvaluationSurveyResult

class EvaluationResponse(var result: EvaluationSurveyResult? = null) : BaseResponse() {
}

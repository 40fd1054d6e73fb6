/*
 * Response wrapper holding the satisfaction survey "case" flag, false by default.
 */
package co.edu.meltatro.note.model.cloud

import co.edu.meltatro.common.model.BaseResponse

class SatisfactionSurveyResponse(var flag: Boolean = false) : BaseResponse() {
}

/*
 * Callback contract for interactor results; INoteResponse adds survey-result callbacks that
 * deliver their data as key-value maps.
 */
package co.edu.meltatro.common.interactor

interface IResponseService {
    fun onSuccess(message: String)

    interface INoteResponse : IResponseService {
        fun onEvaluationSurveyResult(results: HashMap<String, Any>)
        fun onSatisfactionSurveyResult(results: HashMap<String, Any>)
    }
}

/*
 * Checks two surveys for the session's user before the note list is shown.
 * getEvaluationSurveyResult sends the stored code and period to the repository.
 * getSatisfactionSurveyResult queries the satisfaction survey and carries earlier results in a
 * map. manageSurveyResults turns that map into either a blocking message or the note list. The
 * ServerCallBack is cast to presenter types, so it must implement them.
 */
package co.edu.meltatro.note.interactor

import android.content.Context

import co.edu.meltatro.R
import co.edu.meltatro.api.ServerCallBack
import co.edu.meltatro.note.model.EvaluationSurveyResult
import co.edu.meltatro.note.model.cloud.NoteRepository
import co.edu.meltatro.note.presenter.INoteContract
import co.edu.meltatro.note.presenter.NotePresenter
import co.edu.meltatro.sessionManager.SessionManager

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class NoteInteractor(val context: Context, private val repository: NoteRepository = NoteRepository()) {

    private val sessionManager = SessionManager(context)

    fun getEvaluationSurveyResult(serverCallBack: ServerCallBack) {

        val code = sessionManager.codigo
        val periodo = sessionManager.periodo

        if (code != null && periodo != null) {

            // The request body is a one-element array holding an object with the identification
            // number and the period.
            val json = JsonObject()
            json.addProperty("num_identificacion", code)
            json.addProperty("periodo", periodo)
            val jsonArray = JsonArray()
            jsonArray.add(json)

            // Without a network, or without code and period, it goes straight to the satisfaction
            // check with an empty map.
            if (SessionManager.connectionCheck(context))
                repository.getEvaluationSurveyResult(jsonArray, serverCallBack)
            else
                getSatisfactionSurveyResult(HashMap(), serverCallBack)

        } else
            getSatisfactionSurveyResult(HashMap(), serverCallBack)
    }

    fun getSatisfactionSurveyResult(results: HashMap<String, Any>, serverCallBack: ServerCallBack) {

        // Casts to the concrete NotePresenter, so any other ServerCallBack throws here before the
        // code check.
        val notePresenter = serverCallBack as NotePresenter
        val code = sessionManager.codigo

        if (code != null) {

            if (SessionManager.connectionCheck(context))
                repository.getSatisfactionSurveyResult(code, results, serverCallBack)
            else
                notePresenter.showNoteList()
        } else
            notePresenter.showNoteList()
    }

    fun manageSurveyResults(results: HashMap<String, Any>, serverCallBack: ServerCallBack) {

        val notePresenter = serverCallBack as INoteContract.INotePresenter

        // An empty map grants access without checking either survey.
        if (results.isNotEmpty()) {

            var errorMessage = ""

            if (results["evaluationSurvey"] != null) {
                val surveyResult = results["evaluationSurvey"] as? EvaluationSurveyResult
                // Only evaluation ids "2" and "3" count as a missing evaluation survey; any other
                // id, or a value of another type, adds nothing.
                if (surveyResult != null && (surveyResult.id == "2" || surveyResult.id == "3"))
                    errorMessage += context.getString(R.string.message_evaluation_survey)
            }

            if (results["satisfactionSurvey"] != null) {
                val isSatisfactionSurveyComplete = results["satisfactionSurvey"] as? Boolean
                // A missing or non-Boolean value is ignored; only an explicit false adds the
                // message, with a leading newline when the evaluation message is already present.
                if (isSatisfactionSurveyComplete != null && !isSatisfactionSurveyComplete)
                    errorMessage += (if (errorMessage.isEmpty()) "" else "\n") + context.getString(R.string.message_satisfaction_survey)
            }

            if (errorMessage.isNotEmpty())
                // Example: id "3" with satisfaction false gives the missing-surveys text, a blank
                // line, the evaluation text, a newline, then the satisfaction text.
                notePresenter.showAccessMessage(context.getString(R.string.message_missing_surveys) + "\n\n" + errorMessage)
            else
                notePresenter.showNoteList()

        } else
            notePresenter.showNoteList()
    }
}

/*
 * Chains survey checks through the interactor. checkSurveys shows a progress bar and requests the
 * evaluation survey result. That callback requests the satisfaction survey result with the same
 * map. Its callback then passes the map to manageSurveyResults.
 */
package co.edu.meltatro.note.presenter

import android.content.Context
import co.edu.meltatro.api.ServerCallBack
import co.edu.meltatro.common.utilities.DialogUtility
import co.edu.meltatro.common.view.IView
import co.edu.meltatro.note.interactor.NoteInteractor
import java.util.HashMap

class NotePresenter(
    view: IView,
    context: Context
) : ServerCallBack(view, context), INoteContract.INotePresenter {

    private val interactor: NoteInteractor = NoteInteractor(context)

    override fun checkSurveys() {
        view.showProgressbar()
        interactor.getEvaluationSurveyResult(this)
    }

    override fun showNoteList() {
        // Hides the progress bar shown by checkSurveys before rendering. The view must implement
        // IStudentNoteListView, or the cast fails.
        view.hideProgressbar()
        (view as INoteContract.IStudentNoteListView).showNoteList()
    }

    override fun showAccessMessage(message: String) {
        view.showDialogMessage(message, DialogUtility.ANIMATION_SUGGESTION)
    }

    override fun onEvaluationSurveyResult(results: HashMap<String, Any>) {
        interactor.getSatisfactionSurveyResult(results, this)
    }

    override fun onSatisfactionSurveyResult(results: HashMap<String, Any>) {
        interactor.manageSurveyResults(results, this)
    }
    override fun onSuccess(message: String) {
        // Do nothing
    }
}

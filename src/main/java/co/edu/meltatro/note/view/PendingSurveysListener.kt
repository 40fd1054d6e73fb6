/*
 * Dialog listener whose plain confirm asks the view, cast to IStudentNoteListView, to handle
 * pending surveys. Cancel and the string confirm do nothing.
 */
package co.edu.meltatro.note.view

import co.edu.meltatro.common.view.IView
import co.edu.meltatro.general.view.IDialogListener
import co.edu.meltatro.note.presenter.INoteContract

class PendingSurveysListener(private val view: IView) : IDialogListener {
    override fun setOK() {
        (view as INoteContract.IStudentNoteListView).managePendingSurveys()
    }

    override fun setCancel() {
        // Do nothing
    }

    override fun setOK(result: String) {
        // Do nothing
    }
}

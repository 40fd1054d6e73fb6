/*
 * Pairs a presenter contract for notes and survey checks with the student note list view that
 * presenter drives.
 */
package co.edu.meltatro.note.presenter

import co.edu.meltatro.common.interactor.IResponseService
import co.edu.meltatro.common.view.IView

interface INoteContract {

    /**
     * Extends the survey response callbacks, so the presenter passes itself to the interactor as
     * the receiver.
     */
    interface INotePresenter : IResponseService.INoteResponse {
        fun showNoteList()
        fun showAccessMessage(message: String)
        fun checkSurveys()
    }

    interface IStudentNoteListView : IView {
        fun showNoteList()
        fun managePendingSurveys()
    }

}

/*
 * Screen contract for toggling a progress bar and showing messages, including snackbars and
 * dialogs.
 */
package co.edu.meltatro.common.view

interface IView {

    fun showProgressbar()

    fun hideProgressbar()

    fun showMessage(error: String, typeOfError: Int)
    fun showSnackBarMessage(error: String, typeOfError: Int)
    fun showDialogMessage(error: String, typeOfError: Int)
}

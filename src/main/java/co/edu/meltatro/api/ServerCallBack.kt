/*
 * Turns error categories into localized messages and routes them to the view in the presentation
 * form the caller picks. Each error hook builds its text from a string resource, optionally
 * appending an error code or entity name. It then passes the text and an icon constant to
 * processTypeOfView, which selects the view method.
 */
package co.edu.meltatro.api

import android.content.Context
import co.edu.meltatro.R
import co.edu.meltatro.common.utilities.DialogUtility
import co.edu.meltatro.common.view.IView

abstract class ServerCallBack(val view: IView, val context: Context) {

    open fun onSystemError(errorCode: String, typeOfView: Int) {
        processTypeOfView(context.getString(R.string.message_error_system) + " - ERROR: " + errorCode, typeOfView, DialogUtility.ANIMATION_ERROR)
    }

    open fun onNoDataError(entityName: String, typeOfView: Int) {
        processTypeOfView(context.getString(R.string.message_no_data) + " " + entityName, typeOfView, DialogUtility.ANIMATION_INFO)
    }

    open fun onNetworkError(typeOfView: Int) {
        processTypeOfView(context.getString(R.string.message_error_no_network), typeOfView, DialogUtility.ANIMATION_WARNING)
    }

    open fun onServerError(errorCode: String, typeOfView: Int) {
        processTypeOfView(context.getString(R.string.message_error_server) + " - ERROR: " + errorCode, typeOfView, DialogUtility.ANIMATION_ERROR)
    }

    /**
     * A typeOfView value that matches none of the three codes falls through the when and shows
     * nothing; iconType is expected to be one of the DialogUtility animation constants.
     */
    open fun processTypeOfView(message: String, typeOfView: Int, iconType: Int) {
        when (typeOfView) {
            Constants.CODE_VIEW -> view.showMessage(message, iconType)
            Constants.CODE_DIALOG -> view.showDialogMessage(message, iconType)
            Constants.CODE_SNACK_BAR -> view.showSnackBarMessage(message, iconType)
        }
    }

}

/*
 * Builds and updates alert dialogs that pair a Lottie animation with a title and a message, all
 * inside one inflated layout. Each public method passes an animation type constant to
 * getAnimationDialog, which maps it to an animation resource and a title string.
 * createMessageDialog and createMessageDialogOptions inflate dialog_message2 and return a dialog
 * that is not yet shown. updateDialog later rewrites the views of a dialog built that way, looking
 * them up on the dialog itself. Its content view must therefore already be in place, or the !! on
 * the title and content views throws.
 */
package co.edu.meltatro.common.utilities

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.edu.meltatro.R
import co.edu.meltatro.general.view.IDialogListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class DialogUtility {
    companion object {

        //Tipos de animaciones
        const val ANIMATION_ERROR = 0
        const val ANIMATION_CHECK = 1
        const val ANIMATION_WARNING = 2
        const val ANIMATION_QUESTION = 3
        const val ANIMATION_INFO = 4
        const val ANIMATION_LOAD = 5
        const val ANIMATION_SUGGESTION = 6
        /**
         * Map keys for the animation and title resource ids returned by getAnimationDialog.
         */
        private const val ANIMATION = "ANIMATION"
        private const val TEXT = "text"


        /**
         * Función correspondiente a la configuracion de animacion de dialogo
         * @param animationType Int
         * @return HashMap<String, Int>
         */
        private fun getAnimationDialog(animationType: Int): HashMap<String, Int> {
            val animationDialog = HashMap<String, Int>()
            when (animationType) {
                ANIMATION_ERROR -> {
                    animationDialog[ANIMATION] = R.raw.error
                    animationDialog[TEXT] = R.string.text_error
                }
                ANIMATION_CHECK -> {
                    animationDialog[ANIMATION] = R.raw.check
                    animationDialog[TEXT] = R.string.text_info
                }
                ANIMATION_WARNING -> {
                    animationDialog[ANIMATION] = R.raw.warning
                    animationDialog[TEXT] = R.string.text_warning
                }
                ANIMATION_QUESTION -> {
                    animationDialog[ANIMATION] = R.raw.question
                    animationDialog[TEXT] = R.string.text_question
                }
                ANIMATION_INFO -> {
                    animationDialog[ANIMATION] = R.raw.info
                    animationDialog[TEXT] = R.string.text_info
                }
                ANIMATION_LOAD -> {
                    animationDialog[ANIMATION] = R.raw.loader
                    animationDialog[TEXT] = R.string.text_load
                }
                ANIMATION_SUGGESTION -> {
                    animationDialog[ANIMATION] = R.raw.warning
                    animationDialog[TEXT] = R.string.text_suggestion
                }
                else -> {
                    animationDialog[ANIMATION] = R.raw.info
                    animationDialog[TEXT] = R.string.text_info
                }
            }
            return animationDialog
        }


        /**
         * Función para dialogo personalizado de error
         * @param activity Activity
         * @param content String
         * @param animationType Int
         * @param option boolean
         * @return AlertDialog
         */
        @JvmStatic
        fun createMessageDialog(
            activity: Activity,
            content: String,
            animationType: Int, option: Boolean
        ): AlertDialog {
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val lav: LottieAnimationView
            val layout = inflater.inflate(R.layout.dialog_message2, null)
            val tvTitle = layout.findViewById<TextView>(R.id.tvTitleError)
            val tvContent = layout.findViewById<TextView>(R.id.tvMessageError)
            lav = layout.findViewById(R.id.lavError)

            val animationDialog = getAnimationDialog(animationType)
            lav.cancelAnimation()
            animationDialog[ANIMATION]?.let { lav.setAnimation(it) }
            lav.repeatCount = LottieDrawable.INFINITE
            lav.speed = 0.7f
            lav.animate()
            // The title comes from the TEXT resource id, so the heading follows the animation type
            // rather than the content; ANIMATION_CHECK, for instance, shows the info title.
            tvTitle.text = activity.getString(animationDialog[TEXT]!!)
            tvContent.text = content
            // When option is false the dialog has no button and, being non-cancelable, closes only
            // when code holding the returned dialog dismisses it, for example after updateDialog
            // has switched it to a result.
            if (option) {
                builder.setPositiveButton(activity.getString(R.string.text_ok_dialog)) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            builder.setCancelable(false)
            builder.setView(layout)
            return builder.create()
        }

        /**
         * Función para actualizar dialogo personalizado de error
         * @param dialog AlertDialog
         * @param activity Activity
         * @param content String
         * @param animationType Int
         */
        @JvmStatic
        fun updateDialog(
            dialog: AlertDialog,
            activity: Activity,
            content: String,
            animationType: Int
        ) {
            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitleError)
            val tvContent = dialog.findViewById<TextView>(R.id.tvMessageError)
            val lav = dialog.findViewById<LottieAnimationView>(R.id.lavError)
            val animationDialog = getAnimationDialog(animationType)
            // The animation view is handled null-safely, so a missing animation view is simply
            // skipped, while the title and content views are required.
            lav?.cancelAnimation()
            animationDialog[ANIMATION]?.let { lav?.setAnimation(it) }
            lav?.repeatCount = LottieDrawable.INFINITE
            lav?.speed = 0.7f
            lav?.animate()
            tvTitle!!.text = activity.getString(animationDialog[TEXT]!!)
            tvContent!!.text = content
        }


        /**
         * Función para dialogo con opciones personalizado de error
         * @param activity Activity
         * @param content String
         * @param animationType Int
         * @param listener IDialogListener
         * @return AlertDialog
         */
        @JvmStatic
        fun createMessageDialogOptions(
            activity: Activity,
            content: String,
            animationType: Int, listener: IDialogListener
        ): AlertDialog {
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val lav: LottieAnimationView
            val layout = inflater.inflate(R.layout.dialog_message2, null)
            val tvTitle = layout.findViewById<TextView>(R.id.tvTitleError)
            val tvContent = layout.findViewById<TextView>(R.id.tvMessageError)
            lav = layout.findViewById(R.id.lavError)
            val animationDialog = getAnimationDialog(animationType)
            lav.setAnimation(animationDialog[ANIMATION]!!)
            lav.speed = 0.7f
            tvTitle.text = activity.getString(animationDialog[TEXT]!!)
            tvContent.text = content
            // The positive button disables itself before notifying the listener, so a second tap
            // cannot call setOK again; AlertDialog's default button handling also dismisses the
            // dialog.
            builder.setPositiveButton(activity.getString(R.string.text_ok_dialog)) { dialog, _ ->
                val alertDialog = dialog as AlertDialog
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
                listener.setOK()
            }
            builder.setNegativeButton(activity.getString(R.string.text_cancel_dialog)) { _, _ ->
                listener.setCancel()
            }
            // There is no setCancelable call here, so a back press or an outside touch can dismiss
            // this dialog without either listener method being called.
            builder.setView(layout)
            return builder.create()
        }

    }
}

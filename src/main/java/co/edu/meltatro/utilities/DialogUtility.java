/*
 * Builds non-cancelable AlertDialogs around an inflated message layout that holds a text view and
 * a Lottie animation, and returns them unshown so the caller decides when to call show() or
 * dismiss(). An integer code picks the animation through getAnimationDialog, which returns a small
 * map keyed by ANIMATION and TEXT, and each builder reads only the ANIMATION entry. The option
 * variants connect their buttons to an IDialogListener, calling setOK or setCancel.
 * showProgressDialog uses a separate loader layout and starts its animation itself.
 */
package co.edu.meltatro.utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.edu.meltatro.R;
import co.edu.meltatro.general.view.IDialogListener;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

/**
 * Clase DialogUtility para manejar los avisos emergentes
 *
 */
public class DialogUtility {

    /**
     * Keys of the map returned by getAnimationDialog; both keys are filled in every case of its
     * switch.
     */
    public static final String ANIMATION= "ANIMATION";
    public static final String TEXT = "text";
    /**
     * Codes accepted by getAnimationDialog; any other int falls to its default branch and gets the
     * info animation.
     */
    public static final int ANIMATION_ERROR = 0;
    public static final int ANIMATION_CHECK = 1;
    public static final int ANIMATION_WARNING = 2;
    public static final int ANIMATION_QUESTION = 3;
    public static final int ANIMATION_INFO = 4;
    public static final int ANIMATION_LOAD = 5;

    public static final int BASIC_MESSAGE_TIME = 2000;

    public static AlertDialog createMessageDialog(Activity activity, String contentMessage, int animation)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because setView attaches the view to the dialog later.
        View dialogView = inflater.inflate(R.layout.dialog_message, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvContentMessage);
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimation);

        // Obtener la animación para el cuadro de diálogo.
        HashMap<String, Integer> map = getAnimationDialog(animation);

        // The message text comes from contentMessage, so the TEXT entry of the map is ignored
        // here; the ANIMATION entry is set in every branch, so unboxing it does not hit null.
        animationView.setAnimation(map.get(ANIMATION));
        animationView.setSpeed(0.7f); // Velocidad reducida de la animación


        tvMessage.setText(contentMessage);

        // With no buttons and no cancel by back press or outside touch, this dialog stays up until
        // the caller dismisses it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    public static AlertDialog createMessageDialogOptions(final Activity activity, String contentMessage, int animation, final IDialogListener listener){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_message, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvContentMessage);
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimation);

        // Obtener la animación para el cuadro de diálogo.
        HashMap<String, Integer> map = getAnimationDialog(animation);

        animationView.setAnimation(map.get(ANIMATION));
        animationView.setSpeed(0.7f); // Velocidad reducida de la animación

        tvMessage.setText(contentMessage);

        // Clicking a button calls the listener, so listener must not be null or the click throws.
        dialogBuilder.setPositiveButton(activity.getString(R.string.text_ok_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.setOK();
            }
        });
        dialogBuilder.setNegativeButton(activity.getString(R.string.text_cancel_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.setCancel();
            }
        });

        dialogBuilder.setView(dialogView);
        // Because the dialog cannot be cancelled, the user leaves it only through OK or Cancel.
        dialogBuilder.setCancelable(false);

        return dialogBuilder.create();
    }

    /**
     * Same as createMessageDialogOptions but with only the OK button, so setOK is the single exit
     * for the user.
     */
    public static AlertDialog createMessageDialogOptionsSimple(final Activity activity, String contentMessage, int animation, final IDialogListener listener){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_message, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvContentMessage);
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimation);

        HashMap<String, Integer> map = getAnimationDialog(animation);

        animationView.setAnimation(map.get(ANIMATION));
        animationView.setSpeed(0.7f); // Velocidad reducida de la animación

        tvMessage.setText(contentMessage);

        dialogBuilder.setPositiveButton(activity.getString(R.string.text_ok_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.setOK();
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        return dialogBuilder.create();
    }

    /**
     * Builds a fresh map on each call; for example param 3 gives R.raw.question and
     * R.string.text_question, while param 7 matches no case and gives R.raw.info and
     * R.string.text_info, the same as ANIMATION_INFO.
     */
    public static HashMap<String, Integer> getAnimationDialog(int param)
    {
        HashMap<String, Integer> map = new HashMap<>();
        switch (param)
        {
            case ANIMATION_ERROR:
                map.put(ANIMATION, R.raw.error);
                map.put(TEXT, R.string.text_error);
                break;

            case ANIMATION_CHECK:
                map.put(ANIMATION, R.raw.check);
                map.put(TEXT, R.string.text_check);
                break;

            case ANIMATION_WARNING:
                map.put(ANIMATION, R.raw.warning);
                map.put(TEXT, R.string.text_warning);
                break;

            case ANIMATION_QUESTION:
                map.put(ANIMATION, R.raw.question);
                map.put(TEXT, R.string.text_question);
                break;

            case ANIMATION_INFO:
                map.put(ANIMATION, R.raw.info);
                map.put(TEXT, R.string.text_info);
                break;

            case ANIMATION_LOAD:
                map.put(ANIMATION, R.raw.loader);
                map.put(TEXT, R.string.text_load);
                break;

            default:
                map.put(ANIMATION, R.raw.info);
                map.put(TEXT, R.string.text_info);
                break;
        }

        return map;
    }

    /**
     * Uses a layout with only a loader animation and no message, and cannot be cancelled, so the
     * caller must dismiss it.
     */
    public static AlertDialog showProgressDialog(Activity activity)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.circle_dialog, null);

        LottieAnimationView animationView = dialogView.findViewById(R.id.lavLoader);
        animationView.setAnimation(R.raw.loader);
        animationView.setSpeed(0.7f); // Velocidad reducida de la animación
        // Playback is started here, before the dialog is created or shown.
        animationView.playAnimation();
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        return dialogBuilder.create();
    }
}

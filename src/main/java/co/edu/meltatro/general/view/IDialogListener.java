/*
 * Callback contract for a dialog's result: OK with or without a message, or cancel.
 */
package co.edu.meltatro.general.view;

public interface IDialogListener {

    public abstract void setOK();
    public abstract void setCancel();
    public abstract void setOK(String message);
}

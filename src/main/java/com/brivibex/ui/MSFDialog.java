package com.brivibex.ui;

/**
 * Types shared by the alert dialogs: the button pressed and the listener told of it.
 */
public class MSFDialog {

	/**
	 * Button of an alert dialog.
	 */
	public enum Action {
		OK, CANCEL
	}

	/**
	 * Told which button of an alert dialog was pressed; data holds the dialog id.
	 */
	public interface DialogListener {

		/**
		 * data is varargs and may be empty when no dialog id is passed.
		 */
		public void alertDialogAction(Action action, Object... data);
	}
}

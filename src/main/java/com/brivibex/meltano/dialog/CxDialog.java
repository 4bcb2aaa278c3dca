/*
 * Shows the app's alert and progress dialogs. The static alertDialog builders reduce to one method
 * that packs title, message, button labels and a caller-chosen id into the arguments Bundle of a
 * CxCustomDialog, attaches the listener, and shows it through the activity's support fragment
 * manager. CxCustomDialog reads those arguments back in onCreateDialog and picks a one-button or
 * two-button layout by whether a negative label was given. getProgressDialog builds a plain Dialog
 * separately and leaves showing it to the caller.
 */
package com.brivibex.meltano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.R;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.logger.MSFLog;

public class CxDialog {

	/**
	 * Keys shared by alertDialog, which writes the arguments Bundle, and
	 * CxCustomDialog.onCreateDialog, which reads it back; renaming one side alone breaks the
	 * dialog's text and id.
	 */
	private static final String DIALOG_ID = "DIALOG_ID";
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
	private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	private static final String DIALOG_POSITIVE_BUTTON = "DIALOG_POSITIVE_BUTTON";
	private static final String DIALOG_NEGATIVE_BUTTON = "DIALOG_NEGATIVE_BUTTON";
	
	/**
	 * The title comes from the string lookup keyed "DIALOG_HEADER", and the button label from the
	 * CX_OK resource.
	 */
	public static DialogFragment alertDialogOnly(Context context, String msg) {
		return alertDialogOnly(context, CxStringReader.getString(context, "DIALOG_HEADER"), msg, context.getResources().getString(R.string.CX_OK));
	}
	
	public static DialogFragment alertDialogOnly(Context context, String title, String msg) {
		return alertDialogOnly(context, title, msg, context.getResources().getString(R.string.CX_OK));
	}
	
	public static DialogFragment alertDialogOnly(Context context, String title, String msg, String positiveButton) {
		// Id -1, not cancelable and no listener, so the single button only dismisses.
		return alertDialog(context, -1, title, msg, positiveButton, false, null);
	}
	
	public static DialogFragment alertDialogWithoutTitle(Context context, String msg, String positiveButton) {
		// The null title is stored in the Bundle as is and handed to the title view's setText.
		return alertDialogOnly(context, null, msg, positiveButton);
	}
	
	public static DialogFragment alertDialog(Context context, int dialogId, String title, String msg, String positiveButton, boolean isCancallable, MSFDialog.DialogListener listener) {
		// A null negative label makes CxCustomDialog show only the single OK button.
		return alertDialog(context, dialogId, title, msg, positiveButton, null, isCancallable, listener);
	}
	
	public static DialogFragment alertDialog(Context context, int dialogId, String title, String msg, String positiveButton, String neagtiveButton, boolean isCancallable, MSFDialog.DialogListener listener) {
		DialogFragment fragment = new CxCustomDialog();
		// The context must be a FragmentActivity, or this cast throws ClassCastException before
		// any dialog exists.
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction(); 
		if (ft == null) { 
			MSFLog.error("Dialog FragmentTransaction is null");
			// Callers get null instead of a fragment when no transaction could be started.
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString(DIALOG_TITLE, title);
		bundle.putString(DIALOG_MESSAGE, msg);
		bundle.putString(DIALOG_POSITIVE_BUTTON, positiveButton);
		bundle.putString(DIALOG_NEGATIVE_BUTTON, neagtiveButton);
		bundle.putInt(DIALOG_ID, dialogId);
		
		// Arguments are set before show so onCreateDialog can read them.
		fragment.setArguments(bundle);
		((CxCustomDialog)fragment).setDialogListener(listener);
		// With false, the back key and outside taps do not dismiss it; only the buttons do.
		fragment.setCancelable(isCancallable);
		// No tag is given, so the fragment cannot later be looked up by tag.
		fragment.show(ft, null);
		return fragment;
	}
	
	public static Dialog getProgressDialog(Context context, String msg, boolean isCancallable) {
		
		// The returned dialog is not shown; the caller must call show() and dismiss() itself.
		final Dialog progressDialog = new Dialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.custom_dialog);
		// A transparent window background lets the progress_bg drawable on the layout be the only
		// visible frame.
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LinearLayout layout = (LinearLayout) progressDialog.findViewById(R.id.dialogLayout);
		layout.setBackgroundResource(R.drawable.progress_bg);
		TextView view = (TextView) progressDialog.findViewById(R.id.progress_text);
		view.setText(msg);
		progressDialog.setCancelable(isCancallable);
		// Outside touches never cancel, even when isCancallable is true; that flag then governs
		// only the back key.
		progressDialog.setCanceledOnTouchOutside(false);
		
		return progressDialog;
	}
	
	public static class CxCustomDialog extends DialogFragment {

		/**
		 * Held only in this field, not in the arguments; a null listener makes the buttons just
		 * dismiss.
		 */
		private MSFDialog.DialogListener listener;
		
		public void setDialogListener(MSFDialog.DialogListener listener) {
			this.listener = listener;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
			// Window features must be requested before setContentView, so this order is required.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.meltano_dialog);
			
			MSFTextView title = (MSFTextView) dialog.findViewById(R.id.DIALOG_HEADER);
			MSFTextView content = (MSFTextView) dialog.findViewById(R.id.DIALOG_CONTENT);
			MSFButton negativeBtn = null;
			
			final Bundle bundle = getArguments();
			title.setText(bundle.getString(DIALOG_TITLE));
			content.setText(bundle.getString(DIALOG_MESSAGE));
			// Chooses the layout: a null negative label (e.g. from alertDialogOnly) shows only
			// DIALOG_OKAY_BUTTON, while any label shows DIALOG_POSITIVE_BUTTON and
			// DIALOG_CANCEL_BUTTON.
			if(bundle.getString(DIALOG_NEGATIVE_BUTTON) == null) {
				MSFButton okBtn = (MSFButton) dialog.findViewById(R.id.DIALOG_OKAY_BUTTON);
				okBtn.setVisibility(View.VISIBLE);
				okBtn.setText(bundle.getString(DIALOG_POSITIVE_BUTTON));
				okBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null) {
							// Reports OK with the id from the arguments, -1 for alertDialogOnly
							// dialogs.
							listener.alertDialogAction(MSFDialog.Action.OK, bundle.getInt(DIALOG_ID));
						}
						// Runs after the listener call, so the listener sees the dialog still
						// attached.
						dismiss();
					}
				});
			} else {
				MSFButton positiveBtn = (MSFButton) dialog.findViewById(R.id.DIALOG_POSITIVE_BUTTON);
				positiveBtn.setVisibility(View.VISIBLE);
				positiveBtn.setText(bundle.getString(DIALOG_POSITIVE_BUTTON));
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null) {
							// Same OK report as the single-button case, so listeners need not know
							// which layout was shown.
							listener.alertDialogAction(MSFDialog.Action.OK, bundle.getInt(DIALOG_ID));
						}
						dismiss();
					}
				});
				negativeBtn = (MSFButton) dialog.findViewById(R.id.DIALOG_CANCEL_BUTTON);
				negativeBtn.setVisibility(View.VISIBLE);
				negativeBtn.setText(bundle.getString(DIALOG_NEGATIVE_BUTTON));
				negativeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.alertDialogAction(MSFDialog.Action.CANCEL, bundle.getInt(DIALOG_ID));
						dismiss();
					}
				});
			}

			return dialog;
		}

	
	}
	
	
}

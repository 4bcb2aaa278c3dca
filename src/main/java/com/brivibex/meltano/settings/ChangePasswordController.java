/*
 * Checks the three password fields of a change-password form in a fixed order and stops at the
 * first failed rule. That failure moves focus to the field at fault and shows an alert, whose text
 * is looked up by a message key through CxStringReader. The method returns true only when every
 * rule passes. The new password must be 8 to 30 characters of ASCII letters and digits, with at
 * least one digit, one lowercase and one uppercase letter. It must also differ from the old
 * password and from the trimmed account id, and it must equal the confirmation.
 */
package com.brivibex.meltano.settings;

import android.content.Context;
import android.widget.EditText;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.dialog.CxDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordController {

	/**
	 * Minimum length of the new password; with the 30-character cap in the first pattern, the
	 * allowed length is 8 to 30.
	 */
	final private static int minCount = 8;

	public static boolean validateChangePassword(Context ctx,
			EditText currentPy, EditText newPy, EditText confirmPy) {

		String oldPassword = currentPy.getText().toString();
		String newPassword = newPy.getText().toString();
		String confirmPassword = confirmPy.getText().toString();
		// Lookaheads require a digit, a lowercase and an uppercase letter somewhere, so "Abcdefg1"
		// matches and "abcdefg1" does not.
		Pattern patternCapitalLetter1 = Pattern
				.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{3,30}$");
		Matcher matcherCapitalLetter1 = patternCapitalLetter1
				.matcher(newPassword);
		// Limits the new password to ASCII letters and digits; any symbol or space fails this
		// match.
		Pattern patternCapitalLetter2 = Pattern.compile("^[A-Za-z0-9]*$");
		Matcher matcherCapitalLetter2 = patternCapitalLetter2
				.matcher(newPassword);
		// Set by whichever check fails; it stays null only on the path that returns true.
		String msgkey = null;

		// An empty old or new field shares one message, but focus goes to the field that is empty.
		if (oldPassword.length() == 0) {
			currentPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_EMPTY_ERROR_MSG";
		} else if (newPassword.length() == 0) {
			newPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_EMPTY_ERROR_MSG";
		} else if (newPassword.length() < minCount) {
			newPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_NEW_PWD_COMMON_ERROR_MSG";
		} else if (newPassword.equals(oldPassword)) {
			newPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_NEW_OLD_PWD_SAME_ERROR_MSG";
		} else if (newPassword.contains(" ") || !matcherCapitalLetter1.matches()
				|| !matcherCapitalLetter2.matches()) {
			// The complexity rules come after the length and same-as-old checks, so a short
			// password gets the common message before the pattern is tested.
			newPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_NEW_PWD_COMMON_ERROR_MSG";
		} else if (AccountDetails.getInstance(ctx).getAccountId().trim()
				.equals(newPassword)) {
			// Compares against the trimmed account id, so surrounding spaces in the stored id do
			// not let a matching password through.
			newPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_NEW_PWD_UNAME_ERROR_MSG";
		} else if (!newPassword.equals(confirmPassword)) {
			// Mismatch is checked last, so the user is told about it only after the new password
			// itself is acceptable.
			confirmPy.requestFocus();
			msgkey = "SET_SEC_CHG_PWD_NEW_CONFIRM_PWD_SAME_ERROR_MSG";
		} else {
			// Returning here skips the alert below.
			return true;
		}
		CxDialog.alertDialogOnly(ctx,
				CxStringReader.getString(ctx, msgkey));
		return false;
	}

}

/*
 * Runs the change-password screen. It checks the old, new and confirm fields with
 * ChangePasswordController, builds a LoginChangepasswordRequest using the decrypted account id as
 * user name, and sends it either at once or, when ISE2EE_ENABLED is set, after an E2EE request.
 * handleResponse gets both replies: the E2EE reply replaces the held request's passwords with
 * HsmSecurity output and sends the change, while the Changepassword reply either shows the server
 * reason or stores the encrypted new password and shows a closing dialog. The FROMLOGIN argument
 * decides whether cancel and success finish the activity or only remove this fragment.
 */
package com.brivibex.meltano.mobile.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welrotec.ggs.ezio.rsaclient.HsmSecurity;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.loginchangepassword.LoginChangepasswordRequest;
import com.brivibex.meltano.model.loginchangepassword.LoginChangepasswordResponse;
import com.brivibex.meltano.model.logine2ee.LoginE2EERequest;
import com.brivibex.meltano.model.logine2ee.LoginE2EEResponse;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.meltano.settings.ChangePasswordController;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import org.json.JSONObject;

public class ChangePasswordFragment extends CommonFragment implements OnClickListener {

	/**
	 * Bound in setUpViews; the OTP field and its label are made visible only for the VASCO login
	 * type.
	 */
	private MSFEditText oldPwdEditText, newPwdEditText, conPwdEditText,otpEditText;
	private MSFTextView header,otpText;
	private MSFButton cancelBtn, changePwdBtn;
	/**
	 * Holds the request between sending the E2EE request and handling its reply; it is assigned
	 * only on the E2EE path, and the E2EE branch of handleResponse reads it.
	 */
	private LoginChangepasswordRequest changepasswordRequest;
	/**
	 * Read from the FROMLOGIN argument in setUpController, default false; chooses between logout
	 * plus finish and plain fragment removal.
	 */
	private boolean fromLogin = false;
	private Encryptor UserEncryptor = new Encryptor();
	/**
	 * Decrypted account id used as the user name; if decrypt throws, it keeps its previous value.
	 */
	private String usrName = null;

	public ChangePasswordFragment() {

	}
	/**
	 * The keyboard is requested only when the view actually took focus; SHOW_IMPLICIT marks it as
	 * an implicit request rather than a forced one.
	 */
	public void showSoftKeyboard(View view) {
		if (view.requestFocus()) {
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Only finds the views and tints the header; listeners are attached later in setUpController,
	 * which proceed calls.
	 */
	private void setUpViews(View view) {
		header = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		this.oldPwdEditText = (MSFEditText) view.findViewById(R.id.SET_SEC_CHG_PWD_OLD_PWD_LBL);
		this.newPwdEditText = (MSFEditText) view.findViewById(R.id.SET_SEC_CHG_PWD_NEW_PWD_LBL);
		this.conPwdEditText = (MSFEditText) view.findViewById(R.id.SET_SEC_CHG_PWD_RE_NEW_PWD_LBL);
		this.otpEditText = (MSFEditText) view.findViewById(R.id.SET_OTP_VALUE);
		this.otpText = (MSFTextView) view.findViewById(R.id.SET_OTP_TEXT);
		this.cancelBtn = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
		this.changePwdBtn = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		final View view = setBaseView(R.layout.settings_change_pwd, inflater, container);
		setUpViews(view);
		return view;
	}

	private void setUpController() {

		// Without arguments fromLogin stays false, so cancel just removes the fragment.
		if (getArguments() != null) {
			fromLogin = getArguments().getBoolean("FROMLOGIN", false);
		}
		this.cancelBtn.setText(getString("DT_CANCEL_BTN"));
		this.changePwdBtn.setText(getString("SET_SEC_CHG_PWD_BTN"));
		this.changePwdBtn.setTextSize(11);
		this.cancelBtn.setTextSize(11);
		this.changePwdBtn.setOnClickListener(this);
		this.cancelBtn.setOnClickListener(this);
		// Each field's click handler focuses that field and opens the keyboard for it; the four
		// handlers differ only in the field.
		oldPwdEditText.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				oldPwdEditText.requestFocus();
				showSoftKeyboard(oldPwdEditText);
			}
		});
		
		newPwdEditText.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				newPwdEditText.requestFocus();
				showSoftKeyboard(newPwdEditText);
			}
		});
		
		conPwdEditText.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				conPwdEditText.requestFocus();
				showSoftKeyboard(conPwdEditText);
			}
		});
		
		otpEditText.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				otpEditText.requestFocus();
				showSoftKeyboard(otpEditText);
			}
		});
		
		oldPwdEditText.setOnTouchListener(CxStatic.SetEdittextTouchListener(oldPwdEditText));
		newPwdEditText.setOnTouchListener(CxStatic.SetEdittextTouchListener(newPwdEditText));
		conPwdEditText.setOnTouchListener(CxStatic.SetEdittextTouchListener(conPwdEditText));
		otpEditText.setOnTouchListener(CxStatic.SetEdittextTouchListener(otpEditText));
		// The Done key on the confirm field submits the same way as the change button; returning
		// false leaves the event unconsumed.
		conPwdEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {

				if (i == EditorInfo.IME_ACTION_DONE) {
					
					sendChangePasswordRequest();
				}
				return false;
			}
		});
		
		// The same VASCO check in sendChangePasswordRequest makes the device PIN required once the
		// field is shown.
		if(AccountDetails.getInstance(getActivity()).getLOGIN_TYPE().equals("VASCO")){
			this.otpEditText.setVisibility(View.VISIBLE);
			this.otpText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {

		// From login, cancel sends a logout request with an empty JSON body before finishing the
		// activity; otherwise only this fragment is removed.
		if (view == this.cancelBtn) {
			if (fromLogin) {
				LoginLogoutRequest.sendRequest(new JSONObject(), getActivity(),null);
				getActivity().finish();
			} else {
				removeFragment(this);
			}
		} else if (view == this.changePwdBtn) {
			
			sendChangePasswordRequest();
		}
	}

	private void sendChangePasswordRequest() {

		// If validation fails nothing is built or sent.
		if (ChangePasswordController.validateChangePassword(getActivity(), oldPwdEditText, newPwdEditText, conPwdEditText)) {

			try {
				usrName = UserEncryptor.decrypt(AccountDetails.getInstance(getActivity()).getAccountId().trim(),
						"12345621");
			} catch (Exception e) {
				e.printStackTrace();
			}

			LoginChangepasswordRequest request = new LoginChangepasswordRequest();
			request.setUsername(usrName);
			request.setOldPassword(oldPwdEditText.getText().toString());
			request.setNewPassword(newPwdEditText.getText().toString());
			// For VASCO an empty PIN shows an alert and returns before the progress dialog or any
			// request; a non-empty one adds twofa type vasco and the PIN.
			if(AccountDetails.getInstance(getActivity()).getLOGIN_TYPE().equals("VASCO")){
				if(otpEditText.getText().toString().length()==0){
					otpEditText.requestFocus();
					CxDialog.alertDialogOnly(getMainActivity(), CxStringReader.getString(getMainActivity(), "LOGIN_DEVICEPIN_EMPTY_LBL"));
					return;
				}
				request.setTwofaType("vasco");
				request.setDevicePin(otpEditText.getText().toString());
			}

			// Progress is shown before either path sends anything.
			showProgress(getString("SET_SEC_CHG_PWD_PROGRESS_MSG"));
			// With E2EE on, only the user name goes out first; the built request is parked in
			// changepasswordRequest and sent from handleResponse once the E2EE reply arrives.
			if((Boolean)AccountDetails.getInstance(getMainActivity()).get("ISE2EE_ENABLED")){
				changepasswordRequest = request;
				LoginE2EERequest e2eerequest = new LoginE2EERequest() ;
				e2eerequest.setUsername(usrName);
				LoginE2EERequest.sendRequest(e2eerequest, getMainActivity(), responseHandler);
				
			}else{
				LoginChangepasswordRequest.sendRequest(request, getActivity(), responseHandler);
			}
			
		}
	}

	@Override
	protected void proceed() {
		super.proceed();
		setUpController();
	}

	@Override
	public void handleResponse(Object data) {
		// Both replies come through here, told apart by service group Login and service name
		// Changepassword or E2EE.
		super.handleResponse(data);
		if (data instanceof JSONResponse) {
			JSONResponse response = (JSONResponse) data;
			if (response.getServiceGroup().equals("Login")
					&& response.getServiceName().equals("Changepassword")) {

				try {
					LoginChangepasswordResponse loginChangepasswordResponse = (LoginChangepasswordResponse) response.getResponse();
					// On a false status the server reason is shown and the screen stays open with
					// its fields unchanged.
					if (!loginChangepasswordResponse.getStatus()) {
						CxDialog.alertDialogOnly(getActivity(), loginChangepasswordResponse.getReason());
					} else {
						// The new password is read again from the field, encrypted, and stored in
						// AccountDetails; this local Encryptor shadows the field of the same name.
						Encryptor UserEncryptor = new Encryptor();

						String usrPwd = UserEncryptor.encrypt(newPwdEditText.getText().toString(),
								"PASSWORD_KEY_PLACEHOLDER");
						AccountDetails.getInstance(getMainActivity()).setUserPwd(usrPwd);
						
						// FINGERPRINTENABLED defaults to true, so a missing preference still
						// causes LOGIN_PWD to be written.
						if(Util.getPrefs(getMainActivity()).getBoolean("FINGERPRINTENABLED", true))
						{
							Util.getPrefs(getMainActivity()).edit().putString("LOGIN_PWD", usrPwd).commit();
						}
						
						// SET_PASSWORD-EN is updated only when the saved SET_USERNAME-EN equals
						// the trimmed account id; the value is read back from AccountDetails.
						if (Util.getPrefs(getMainActivity()).getString("SET_USERNAME-EN", "").equals(getAccountId().trim())) {
							usrPwd = AccountDetails.getInstance(getActivity()).getUserPwd();
							Util.getPrefs(getMainActivity()).edit().putString("SET_PASSWORD-EN", usrPwd).commit();
						}

						// The action argument is ignored, so any dialog action closes the screen:
						// from login it sets RESULT_CHANGEPASSWORD and finishes, otherwise it
						// removes this fragment.
						MSFDialog.DialogListener listener = new MSFDialog.DialogListener() {

							@Override
							public void alertDialogAction(MSFDialog.Action action, Object... data) {
								if (fromLogin) {
									getActivity().setResult(RESULT_CHANGEPASSWORD);
									getActivity().finish();
								} else {
									removeFragment(ChangePasswordFragment.this);
								}
							}
						};

						CxDialog.alertDialog(getActivity(), 12, getString("DIALOG_HEADER"),
								loginChangepasswordResponse.getReason(), getString("CX_OK"), false, listener);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(response.getServiceGroup().equals("Login") && response.getServiceName().equals("E2EE")){
				try {
					LoginE2EEResponse loginE2EEResponse = (LoginE2EEResponse) response.getResponse();
					// Both encrypted values are computed from the held plain passwords before
					// either setter runs; setting the old password first would feed an encrypted
					// old password into EncryptPasswordChange.
					HsmSecurity.SetKeyValue(loginE2EEResponse.getRsaKey());
					String OldPwd = HsmSecurity.EncryptPassword(changepasswordRequest.getOldPassword(), loginE2EEResponse.getRandom());
					String newPwd = HsmSecurity.EncryptPasswordChange(changepasswordRequest.getOldPassword(), changepasswordRequest.getNewPassword(), loginE2EEResponse.getRandom());
					changepasswordRequest.setOldPassword(OldPwd);
					changepasswordRequest.setNewPassword(newPwd);
			
					// Progress is shown again for the second request, which reuses responseHandler
					// so its reply lands in the Changepassword branch.
					showProgress(getString("SET_SEC_CHG_PWD_PROGRESS_MSG"));
					LoginChangepasswordRequest.sendRequest(changepasswordRequest, getActivity(), responseHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

}

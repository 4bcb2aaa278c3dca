/*
 * Asks the signed-in user whether to turn on fingerprint login. onCreateView inflates the layout
 * and binds the views, but setUpController runs only from proceed, after the base class's proceed.
 * It fills in the app name and decrypted account id and wires the two choices. Enabling saves
 * flags, the login environment and the account name and password in shared preferences; declining
 * only marks the prompt as shown with fingerprint off. Both choices end in navigateToRates.
 */
package com.brivibex.meltano.mobile.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class TouchID_Fragment extends CommonFragment {

    private MSFTextView pageTitleTextView,appNameText;

    private MSFTextView secondText, noThanksTxt;
    private MSFButton touchIDEnableBtn;

    private Encryptor UserEncryptor = new Encryptor();

    String currentLang;

    /**
     * Returns the fragment arguments to the host activity as the result and finishes it. The
     * result code is RESULT_BUILDUPDATETOUCHID when argument SCREEN equals CX_TOUCHID and
     * RESULT_ACCEPT otherwise, so the arguments must exist and contain SCREEN.
     */
    private void navigateToRates() {
        Intent navigateBackIntent = new Intent();
        navigateBackIntent.putExtras(getArguments());

        if(getArguments().getString("SCREEN").equals("CX_TOUCHID")){
            getActivity().setResult(RESULT_BUILDUPDATETOUCHID, navigateBackIntent);
        }else {
            getActivity().setResult(RESULT_ACCEPT, navigateBackIntent);
        }
        getActivity().finish();
    }

    private void setUpController() {


        // Defaults to "en" when no language is stored; the value chooses how the description below
        // is joined.
        currentLang = Util.getPrefs(getContext()).getString("SELECTED_LANGUAGE", "en");
        System.out.println("Divs currentLang"+currentLang);

        String app_heading_name = (String) MSFConfig.getAppConfigData(getActivity(), "APPNAME");

        pageTitleTextView.setText(app_heading_name);

        appNameText.setText(app_heading_name+" "+getResources().getString(R.string.TOUCHID_APPNAMETXT));

        // Stays empty if decryption throws, so the description then shows no account id.
        String userAccID = "";

        try {
            String accountId = AccountDetails.getInstance(getMainActivity()).getAccountId();

            userAccID = UserEncryptor.decrypt(accountId,"12345621");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // For Japanese an extra string follows the id with no space between them; English and
        // every other language get the same space-separated text.
        if(currentLang.equalsIgnoreCase("ja")) {
            secondText.setText(getResources().getString(R.string.TOUCHID_DESCTEXTFIRST) + " " + userAccID + getResources().getString(R.string.TOUCHID_DESCTEXTFIRST_JAPANESE) + " " + getResources().getString(R.string.TOUCHID_DESCTEXTSEC));
        }else if(currentLang.equalsIgnoreCase("en")) {
            secondText.setText(getResources().getString(R.string.TOUCHID_DESCTEXTFIRST) + " " + userAccID + " " + getResources().getString(R.string.TOUCHID_DESCTEXTSEC));
        }else{
            secondText.setText(getResources().getString(R.string.TOUCHID_DESCTEXTFIRST) + " " + userAccID + " " + getResources().getString(R.string.TOUCHID_DESCTEXTSEC));
        }



        touchIDEnableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED", true).commit();

                Util.getPrefs(getMainActivity()).edit().putBoolean("ISTOUCHID_SHOWN", true).commit();

                // Copies LOGIN_ENV, or 0 when unset, into FP_LOGINENV to record the environment in
                // which fingerprint was enabled. The per-account flag key is FINGERPRINTENABLED-
                // plus the trimmed account id.
                int LOGIN_ENV = Util.getPrefs(getMainActivity()).getInt("LOGIN_ENV",0);
                Util.getPrefs(getMainActivity()).edit().putInt("FP_LOGINENV", LOGIN_ENV).commit();
                Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED-"+getAccountId().trim(), true).commit();

                Util.getPrefs(getMainActivity()).edit().putString("LOGIN_UNAME",getAccountId().trim()).commit();
                Util.getPrefs(getMainActivity()).edit().putString("LOGIN_PWD",getPWD().trim()).commit();

                navigateToRates();
            }
        });
        noThanksTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining sets the shown flag and clears the global flag, but leaves per-account
                // flags and any saved name and password as they were.
                Util.getPrefs(getMainActivity()).edit().putBoolean("ISTOUCHID_SHOWN", true).commit();
                Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED", false).commit();

                navigateToRates();
            }
        });


    }

    private void setUpViews(View inflate) {
        pageTitleTextView = (MSFTextView) inflate.findViewById(R.id.pageTitleTextView);
        appNameText = (MSFTextView) inflate.findViewById(R.id.firstText);
        secondText = (MSFTextView) inflate.findViewById(R.id.secondText);
        noThanksTxt= (MSFTextView) inflate.findViewById(R.id.noThanksTxt);
        touchIDEnableBtn = (MSFButton) inflate.findViewById(R.id.enableBtn);

        // The header color is applied to the title view here, and it needs the same parseable
        // format as elsewhere.
        if(CxStatic.isHeaderColorAvailable(getActivity())){
            pageTitleTextView.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = setBaseView(R.layout.login_touchid, inflater, container);

        setUpViews(inflate);

        return inflate;
    }

    /**
     * Texts and listeners are set here instead of in onCreateView, so the screen stays unfilled
     * until the base class calls proceed.
     */
    @Override
    protected  void proceed() {
        super.proceed();

        setUpController();
    }


}

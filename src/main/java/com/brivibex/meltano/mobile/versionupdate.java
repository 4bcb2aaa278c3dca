/*
 * Update prompt screen that reads the new version, release notes and a mandatory flag from its
 * launching intent and asks the user to update now or later. Updating opens this package's store
 * listing, then logs out and closes. Declining logs out when the update is mandatory and otherwise
 * returns result code 505 to the caller. The back key is swallowed, so the user must press one of
 * the two buttons.
 */
package com.brivibex.meltano.mobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import org.json.JSONObject;

public class versionupdate extends CommonActivity {

    private MSFTextView newVersionText, version, releaseNotes;
    private MSFButton updateButton, laterButton;
    boolean isMandatory;
    String recommended_string = "Recommended" ;
    String url = "https://play.google.com/store/apps";

    private void logOut() {
        JSONObject jsonObject = new JSONObject();
        LoginLogoutRequest.sendRequest(jsonObject, versionupdate.this, null);
    }

    private void setUpController() {
        String data = getIntent().getStringExtra("NEW_APP_VERSION");

        releaseNotes.setText(getIntent().getStringExtra("RELEASE_NOTES"));
        version.setText(Util.getAppVersion(this));

        // A missing flag counts as optional. A mandatory update relabels the second button CANCEL
        // and makes the prompt read "... update is Required for your app".
        isMandatory = getIntent().getBooleanExtra("IS_MANDATORY", false);

        if (isMandatory) {
            laterButton.setText("CANCEL");
            recommended_string = "Required";
        }

        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMandatory) {
                    logOut();
                } else {
                    // Only the optional path sets a result; the mandatory path finishes without
                    // one, so the caller gets the default cancelled result.
                    setResult(505);
                }
                finish();
            }
        });

        String newVersionValue = "New Version(" + data + ") update is " + recommended_string + " for your app";
        newVersionText.setText(newVersionValue);
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Logout follows the store launch, so the session ends whether or not the user
                // completes the update.
                logOut();
                finish();
            }
        });

    }

    private void setUpViews() {
        newVersionText = (MSFTextView)findViewById(R.id.newVersionText);
        version=(MSFTextView) findViewById(R.id.version);
        releaseNotes=(MSFTextView)findViewById(R.id.releaseNotes);
        updateButton =(MSFButton) findViewById(R.id.updateButton);
        laterButton=(MSFButton) findViewById(R.id.laterButton);
    }

    @Override
    public void onBackPressed() {
        // Back button is disabled on the update screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versionupdate);
        setUpViews();
        // Views are looked up first because setUpController writes to them and attaches their
        // listeners.
        setUpController();
    }
}

/*
 * Hosts one full-screen fragment picked by the "SCREEN" extra: EULA or disclaimer, set password,
 * or touch ID. All intent extras are passed to it as arguments, and the back key is consumed.
 */
package com.brivibex.meltano.mobile;

import android.os.Bundle;
import android.view.KeyEvent;

import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.mobile.login.TouchID_Fragment;
import com.brivibex.meltano.mobile.menu.EulaFragment;
import com.brivibex.meltano.mobile.settings.ChangePasswordFragment;

public class FrameActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        String screen = null;

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a "SCREEN" value. A value that matches no branch
        // leaves the container empty.
        screen = extras.getString("SCREEN");

        CommonFragment frag = null;

        // Both screen keys use EulaFragment; SCREEN is passed along with the other extras.
        if (screen.equals("CX_DISCLAIMER") || screen.equals("CX_EULA")) {
            EulaFragment eulaFrag = new EulaFragment();

            frag = eulaFrag;
            frag.setArguments(extras);
            attachFragment(R.id.container, frag, false, true);
        }else if(screen.equals("SET_PASSWORD")){
            ChangePasswordFragment changePassFrag = new ChangePasswordFragment();
            frag = changePassFrag;
            frag.setArguments(extras);
            attachFragment(R.id.container, frag, false, true);
        }
        else if(screen.equals("CX_TOUCHID"))
        {
            TouchID_Fragment changePassFrag = new TouchID_Fragment();
            frag = changePassFrag;
            frag.setArguments(extras);
            attachFragment(R.id.container, frag, false, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super stops the default back handling, so back does not
        // close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed on this screen
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}

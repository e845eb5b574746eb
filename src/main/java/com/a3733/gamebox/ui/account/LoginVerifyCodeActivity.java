package com.a3733.gamebox.ui.account;

/**
 * Login by phone and SMS code: the login screen opened on its code form.
 */
public class LoginVerifyCodeActivity extends LoginActivity {

    @Override
    public void init() {
        super.init();
        // The base init shows the password form first; this switches to the code form even when
        // the switch link is hidden.
        showMode(true);
    }
}

/*
 * Opens MainActivity when BaseLoginActivity calls enter, finishing the login screen so Back skips
 * it.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Intent;

public class LoginActivity extends BaseLoginActivity {

    @Override
    protected void enter() {

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

}

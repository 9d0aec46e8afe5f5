/*
 * Skips the form when loginPrefs already holds a non-empty username, starting LaunchVPN_IKEV2 and
 * finishing itself. Otherwise it checks that both fields are filled and hands them to
 * UserPresenter, which calls atStart, onFailed or onValidateUserResponse on the main thread. Any
 * answer that is not accepted leaves the user on the form with a message.
 */
package com.valtavo.ipvpn.view.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.vpn.core.data.helper.AppConstants;

import com.ipvpn.app.logic.utils.Utils;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.interfaces.views.ServiceDetailsView;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;
import com.valtavo.ipvpn.presenter.UserPresenter;
import com.valtavo.ipvpn.view.fragments.SignUpFragment;

import de.blinkt.openvpn.LaunchVPN_IKEV2;

/**
 * The launcher: signs a user in through UserPresenter, keeps the user and password in "loginPrefs"
 * and "sharedprefremberme", and opens the main screen; a user already signed in goes there at once.
 */
public class LoginActivity extends AppCompatActivity implements ServiceDetailsView {
    public EditText etEmail;
    public EditText etPassword;
    public UserPresenter presenter;
    public ProgressDialog progressDialog;
    public String email = "";
    public String password = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a signed-in user never sees the form; the early
        // return leaves every view field null.
        if (!getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("username", "").isEmpty()) {
            openMainScreen();
            return;
        }
        setContentView(R.layout.activity_login);
        Utils.setupActivity(this);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        presenter = new UserPresenter(this, this);
        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        // The sign-up fragment is added only on a fresh start, because after recreation the
        // fragment manager restores the first copy and a second would stack on it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_sign_up, new SignUpFragment()).commit();
        }
    }

    public final void signIn() {
        // The email is trimmed but the password is kept exactly as typed, so spaces count. Both
        // are kept in fields because onValidateUserResponse saves them later.
        email = etEmail.getText().toString().trim();
        password = etPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Utils.showMessage(this, getString(R.string.enter_email_password));
            return;
        }
        Utils.hideKeyboard(this);
        presenter.login(email, password);
    }

    public final void openMainScreen() {
        startActivity(new Intent(this, LaunchVPN_IKEV2.class));
        finish();
    }

    @Override
    public void atStart() {
        // Each call creates a new dialog, and dismissProgress closes only the latest one; a touch
        // outside does not cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing in. Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onFailed(String message) {
        dismissProgress();
        Utils.showMessage(this, message);
    }

    @Override
    public void onError(String message) {
        onFailed(message);
    }

    /**
     * Accepted when the result is "success" and sc is the API's signature, as on the other screens.
     */
    @Override
    public void onValidateUserResponse(GetValidateWhmcsUserCallback callback) {
        dismissProgress();
        if (callback != null && "success".equals(callback.getResult())
                && Utils.hash("YOUR_SECRET_SALT" + AppConstants.key).equals(callback.getSc())) {
            // The same pair goes into both files, but onCreate checks only loginPrefs to decide
            // whether the user is signed in.
            for (String name : new String[]{"loginPrefs", "sharedprefremberme"}) {
                SharedPreferences.Editor editor = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                editor.putString("username", email).putString("password", password).apply();
            }
            openMainScreen();
        } else {
            // Falls back to sign_in_failed when the answer did not parse, giving a null callback,
            // or when it carries no message.
            Utils.showMessage(this, callback != null && callback.getMessage() != null ? callback.getMessage() : getString(R.string.sign_in_failed));
        }
    }

    @Override
    public void onServiceDetailsResponse(GetServiceDetailsCallback callback) {
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

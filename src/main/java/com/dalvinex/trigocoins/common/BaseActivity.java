package com.dalvinex.trigocoins.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvinex.trigocoins.utilities.BlackProgressDialog;
import com.dalvinex.trigocoins.utilities.CalcUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: toasts, one progress dialog, and the ButterKnife bind that fills the
 * {@code @BindView} fields of a screen with a generated {@code _ViewBinding} class.
 */
public class BaseActivity extends AppCompatActivity {

    private BlackProgressDialog mProgressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Screens without a _ViewBinding class get an empty binding.
        ButterKnife.bind(this);
    }

    /**
     * For lambdas and inner classes that need this activity as a Context.
     */
    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        CalcUtil.showToast(message, this);
    }

    /**
     * Shown only by debuggable builds.
     */
    public void showDebugToast(String message) {
        // The debuggable flag is set on debug builds, so release builds never show these toasts.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(message);
        }
    }

    public void showProgressDialog() {
        // At most one dialog: a new one opens only when none is showing.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = BlackProgressDialog.show(this, "Loading...", true, false);
        }
    }

    public void dismissProgressDialog() {
        // Safe to call with no dialog open, or twice in a row.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

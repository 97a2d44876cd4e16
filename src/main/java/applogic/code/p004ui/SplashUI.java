/*
 * Shows a terms-consent gate. When acceptance is already stored, the terms UI is hidden and the
 * final check in onCreate starts the next screen at once. Otherwise a checkbox toggles the
 * continue button's enabled state and colour. Tapping the button stores acceptance and runs the
 * same check, which launches AppUtils' start intent and finishes this activity.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

public class SplashUI extends AdActivity {

    String screenName = "Splash UI";
    LinearLayout termsLayout;
    CardView permissionButton;
    AppCompatImageView appIcon;
    Context appContext;
    Activity activity;
    /**
     * Assigned only when terms are not yet accepted, so it stays null otherwise.
     */
    AppCompatCheckBox termsCheckBox;

    /**
     * Called last in onCreate; on a first visit the stored flag is false, so it does nothing
     * there.
     */
    private void checkAcceptedAndProceed() {
        continueIfAccepted();
    }

    private void setupTermsText() {
        // Assembles "agree to", the terms text, "and" and the privacy text. Each span covers only
        // the string just appended.
        String terms = appContext.getResources().getString(R.string.iagree_to) + " ";
        SpannableStringBuilder spanText = new SpannableStringBuilder(terms);
        spanText.append(appContext.getResources().getString(R.string.terms_and_conditions));
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the terms link also logs a consent event before opening the terms page.
                AppUtils.logEvent(screenName, "Consent", "T&C and Privacy Policy Agreed");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/terms-and-conditions")));
            }
        }, spanText.length() - appContext.getResources().getString(R.string.terms_and_conditions).length(), spanText.length(), 0);
        spanText.append(" ");
        spanText.append(appContext.getResources().getString(R.string.and));
        spanText.append(" ");
        spanText.append(appContext.getResources().getString(R.string.privacy_policy_toc_text));
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/privacy")));
            }
        }, spanText.length() - appContext.getResources().getString(R.string.privacy_policy_toc_text).length(), spanText.length(), 0);
        TextView termsAndPrivacyText = findViewById(R.id.toc_privacy);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPrivacyText.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * A NullPointerException here, such as from a missing checkbox or button, is ignored.
     */
    public void disableContinue() {
        try {
            termsCheckBox.setChecked(false);
            permissionButton.setEnabled(false);
            permissionButton.setCardBackgroundColor(getResources().getColor(R.color.color_disable));
        } catch (NullPointerException ignored) {
        }

    }

    public void enableContinue() {
            // Unlike disableContinue, there is no exception guard here.
            termsCheckBox.setChecked(true);
            permissionButton.setEnabled(true);

            permissionButton.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

    }

    public void continueIfAccepted() {
        // Navigates only when acceptance is stored; AppUtils decides the target intent.
        if (AppUtils.isTocAccepted(appContext)) {
            Intent intent = AppUtils.getStartIntent(appContext, activity);
            startActivity(intent);
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The no-title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        activity = SplashUI.this;
        appContext = getApplicationContext();
        appIcon = findViewById(R.id.permissions_app_icon);
        appIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.my_logo));

        termsLayout = findViewById(R.id.terms_conditions_layout);
        permissionButton = findViewById(R.id.permission_button);
        // Starts disabled, in the disabled colour, until the box is checked.
        permissionButton.setEnabled(false);
        permissionButton.setCardBackgroundColor(getResources().getColor(R.color.color_disable));
        if (AppUtils.isTocAccepted(appContext)) {
            // The terms layout and the button are both hidden for returning users, since nothing
            // needs confirming.
            termsLayout.setVisibility(View.GONE);
            permissionButton.setVisibility(View.GONE);
        } else {
            termsCheckBox = findViewById(R.id.terms_conditions_check_box);
            termsLayout.setVisibility(View.VISIBLE);
            permissionButton.setVisibility(View.VISIBLE);

            setupTermsText();
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                }
            });

            permissionButton.setOnClickListener(v -> {
                // Acceptance is stored before continueIfAccepted checks it, so the check passes
                // and the app moves on.
                AppUtils.setTocAccepted(appContext, true);
                continueIfAccepted();
            });
        }
        AppUtils.logEvent(screenName, "Visit", "Splash Screen");
        // The user type logged is "Premium User" or "Normal User", chosen by
        // AppUtils.isLastEntryActive.
        AppUtils.logEvent("USM", "User Type", AppUtils.isLastEntryActive(appContext)?"Premium User":"Normal User");
        checkAcceptedAndProceed();

    }




}

/*
 * Builds and shows a custom alert dialog from settings gathered in a fluent builder.
 * FancyAlertBuilder only stores values; the static show reads them back through its getters,
 * inflates R.layout.dialog_alert into a plain Dialog, and for each optional piece either fills the
 * matching view or hides it when unset. Texts and the drawable icon decide visibility by null,
 * while colors and the icon resource treat 0 as unset and otherwise resolve the value as a
 * resource id. Button clicks run the caller's listener with the view and dialog, then dismiss.
 */
package applogic.code.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

/**
 * The suppression covers every member of the class, the nested builder included.
 */
@SuppressLint("WrongConstant")
public class FancyAlertHelper {
    // dialog builder class
    public static class FancyAlertBuilder {
        /**
         * The dialog is created with this Activity as its context, and colors and the vector icon
         * are resolved against its resources and theme.
         */
        private Activity activity;
        /**
         * Each text stays null unless its setter is called; null hides the matching view or button
         * when show runs.
         */
        private String title, subTitle, message, positiveText, negativeText, neutralText;
        private PositiveListener positiveListener;
        private NegativeListener negativeListener;
        private NeutralListener neutralListener;
        /**
         * Null leaves the layout file's alignment; in show, LEFT maps to START and RIGHT to END.
         */
        private TextGravity titleGravity, subTitleGravity, messageGravity;
        private LayoutGravity layoutGravity;
        /**
         * defaultTypeface, when set, is applied last and replaces every per-view typeface.
         */
        private Typeface titleTypeface, subTitleTypeface, messageTypeface, positiveTypeface, negativeTypeface, defaultTypeface, neutralTypeface;
        /**
         * These are resource ids, not ARGB values: show hands them to ContextCompat.getColor or
         * VectorDrawableCompat.create, and 0 means unset.
         */
        private int titleColor, subTitleColor, messageColor, iconRes, cardBackgroundColor;

        private Drawable icon;
        /**
         * Both default to false, so a dialog is neither cancelable nor auto-dismissed unless set
         * otherwise.
         */
        private boolean autoDismiss, cancelable;
        /**
         * Milliseconds; 0 makes show fall back to 10,000.
         */
        private int autoDismissDelay;

        // constructor take one parameter Activity
        public FancyAlertBuilder(Activity activity) {
            this.activity = activity;
        }

        // Getters
        public int getTitleColor() {
            return titleColor;
        }

        public Typeface getTitleTypeface() {
            return titleTypeface;
        }

        public TextGravity getTitleGravity() {
            return titleGravity;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * Unlike title and subtitle, which are set as plain text, the message goes through
         * AppUtils.fromHtml before display.
         */
        public FancyAlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public FancyAlertBuilder setMessageGravity(TextGravity messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public FancyAlertBuilder setLayoutGravity(LayoutGravity layoutGravity) {
            this.layoutGravity = layoutGravity;
            return this;
        }

        // Setters
        public FancyAlertBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Used only when getIconRes returns 0; a nonzero resource id takes precedence over this
         * drawable.
         */
        public FancyAlertBuilder setIcon(Drawable drawable) {
            this.icon = drawable;
            return this;
        }

        public FancyAlertBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public FancyAlertBuilder setIconRes(int res) {
            return  this;
        }

        /**
         * Registered on the button only if negativeText is also set; with null text the button is
         * hidden and the listener is never attached.
         */
        public FancyAlertBuilder setNegativeListener(NegativeListener l) {
            this.negativeListener = l;
            return this;
        }

        /**
         * Same rule as the negative listener: it takes effect only together with non-null positive
         * text.
         */
        public FancyAlertBuilder setPositiveListener(PositiveListener l) {
            this.positiveListener = l;
            return this;
        }

        public FancyAlertBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public FancyAlertBuilder setSubTitleColor(int subTitleColor) {
            this.subTitleColor = subTitleColor;
            return this;
        }

        public FancyAlertBuilder setSubTitleGravity(TextGravity subTitleGravity) {
            this.subTitleGravity = subTitleGravity;
            return this;
        }

        public FancyAlertBuilder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }


        /**
         * Passing null hides the title view entirely.
         */
        public FancyAlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public FancyAlertBuilder setTitleGravity(TextGravity titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }


        /**
         * Any exception thrown while building or showing is caught here and reported through
         * AppUtils.logEvent with its message instead of propagating; calling FancyAlertHelper.show
         * directly gives no such catch.
         */
        public void show() {
            try {
                FancyAlertHelper.show(this);
                AppUtils.logEvent("Fancy Alert Dialog", "Message", "Dialog showed");
            } catch (Exception ex) {
                AppUtils.logEvent("Fancy Alert Dialog", "Error", "Dialog showing Exception: " + ex.getMessage());
            }
        }

        public Typeface getDefaultTypeface() {
            return defaultTypeface;
        }

        public int getCardBackgroundColor() {
            return cardBackgroundColor;
        }

        public String getMessage() {
            return message;
        }

        public int getMessageColor() {
            return messageColor;
        }

        public Typeface getMessageTypeface() {
            return messageTypeface;
        }

        public TextGravity getMessageGravity() {
            return messageGravity;
        }

        public LayoutGravity getLayoutGravity() {
            return layoutGravity;
        }

        public Activity getActivity() {
            return activity;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Typeface getNegativeTypeface() {
            return negativeTypeface;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public Typeface getNeutralTypeface() {
            return neutralTypeface;
        }

        public String getNeutralText() {
            return neutralText;
        }

        public NegativeListener getNegativeListener() {
            return negativeListener;
        }

        public NeutralListener getNeutralListener() {
            return neutralListener;
        }

        public PositiveListener getPositiveListener() {
            return positiveListener;
        }

        public Typeface getPositiveTypeface() {
            return positiveTypeface;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public Typeface getSubTitleTypeface() {
            return subTitleTypeface;
        }

        public int getSubTitleColor() {
            return subTitleColor;
        }

        public TextGravity getSubTitleGravity() {
            return subTitleGravity;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public int getAutoDismissDelay() {
            return autoDismissDelay;
        }
    }

    /**
     * Positions the button panel as a whole, while TextGravity aligns text inside the title,
     * subtitle and message views.
     */
    public enum LayoutGravity {
        LEFT, RIGHT, CENTER
    }

    public enum TextGravity {
        LEFT, RIGHT, CENTER
    }

    /**
     * Each listener receives the clicked view and the dialog; show dismisses the dialog right
     * after the callback returns.
     */
    public interface PositiveListener {
        void onClick(View view, Dialog dialog);
    }

    public interface NegativeListener {
        void onClick(View view, Dialog dialog);
    }

    public interface NeutralListener {
        void onClick(View view, Dialog dialog);
    }

    // Show the dialog
    public static void show(final FancyAlertBuilder builder) {
        final Activity activity = builder.getActivity();

        // build the dialog and setup the Dialog View
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        // requestWindowFeature has to run before setContentView below; the framework rejects it
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting the background color of the dialog view
        try {
            // A transparent window background lets the card's own shape and color show through; if
            // this fails the error is only logged and setup continues.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            AppUtils.logEvent("Fancy Alert Dialog", "Error", "Exception: " + ex.getMessage());
        }
        // cancelable as set in the builder
        dialog.setCancelable(builder.isCancelable());
        // Every view looked up below must exist in this layout; a missing id yields null and fails
        // when used, except buttons_panel, which is null-checked.
        dialog.setContentView(R.layout.dialog_alert);

        // get UI views
        CardView cardView = dialog.findViewById(R.id.card_view);
        AppCompatImageView imageView = dialog.findViewById(R.id.image);
        TextView textTitle = dialog.findViewById(R.id.title);
        TextView textSubTitle = dialog.findViewById(R.id.sub_title);
        TextView textMsg = dialog.findViewById(R.id.body);
        Button buttonPos = dialog.findViewById(R.id.position);
        Button buttonNeg = dialog.findViewById(R.id.negative);
        Button buttonNeu = dialog.findViewById(R.id.neutral);

        LinearLayout buttonsPanel = dialog.findViewById(R.id.buttons_panel);

        // setting title if exist to the Dialog
        if (builder.getTitle() != null) {
            textTitle.setText(builder.getTitle());
        } else {
            textTitle.setVisibility(View.GONE);
        }
        // setting title color if exist to the Dialog
        if (builder.getTitleColor() != 0) {
            // The stored value is a color resource id, resolved here to an actual color against
            // the activity.
            textTitle.setTextColor(ContextCompat.getColor(activity, builder.getTitleColor()));
        }

        // setting subtitle if exist to the Dialog
        if (builder.getSubTitle() != null) {
            textSubTitle.setText(builder.getSubTitle());
        } else {
            textSubTitle.setVisibility(View.GONE);
        }
        // setting subtitle color if exist to the Dialog
        if (builder.getSubTitleColor() != 0) {
            textSubTitle.setTextColor(ContextCompat.getColor(activity, builder.getSubTitleColor()));
        }

        // setting message if exist to the Dialog
        if (builder.getMessage() != null) {
            textMsg.setText(AppUtils.fromHtml(builder.getMessage()));
        } else {
            textMsg.setVisibility(View.GONE);
        }
        // setting message color if exist to the Dialog
        if (builder.getMessageColor() != 0) {
            textMsg.setTextColor(ContextCompat.getColor(activity, builder.getMessageColor()));
        }
        // setting positive button and click listener if exist to the Dialog
        if (builder.getPositiveText() != null) {
            buttonPos.setText(builder.getPositiveText());
            // Without a listener the button is still shown with its text but has no click handler,
            // so tapping it does not dismiss the dialog.
            if (builder.getPositiveListener() != null) {
                buttonPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener runs first while the dialog is still open, so it
                        // can read dialog state before dismiss closes it.
                        builder.getPositiveListener().onClick(v, dialog);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            buttonPos.setVisibility(View.GONE);
        }

        // setting negative button and click listener if exist to the Dialog
        if (builder.getNegativeText() != null) {
            buttonNeg.setText(builder.getNegativeText());
            if (builder.getNegativeListener() != null) {
                buttonNeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.getNegativeListener().onClick(v, dialog);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            buttonNeg.setVisibility(View.GONE);
        }

        // setting neutral button and click listener if exist to the Dialog
        if (builder.getNeutralText() != null) {
            buttonNeu.setText(builder.getNeutralText());
            if (builder.getNeutralListener() != null) {
                buttonNeu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.getNeutralListener().onClick(v, dialog);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            buttonNeu.setVisibility(View.GONE);
        }

        // setting icon from resource id if exist to the Dialog
        if (builder.getIconRes() != 0) {
            // A nonzero resource id wins over a drawable set with setIcon;
            // VectorDrawableCompat.create returns null for a resource it cannot parse, which
            // leaves the image view empty but visible.
            imageView.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), builder.getIconRes(), activity.getTheme()));
        }
        // setting icon from drawable if exist to the Dialog
        else if (builder.getIcon() != null) {
            imageView.setImageDrawable(builder.getIcon());
        } else {
            // With neither a resource id nor a drawable the image view is removed from layout, not
            // just left blank.
            imageView.setVisibility(View.GONE);
        }

        // setting background color to the card
        if (builder.getCardBackgroundColor() != 0) {
            // As with text colors, the value is a color resource id and 0 keeps the card color
            // from the layout file.
            cardView.setCardBackgroundColor(ContextCompat.getColor(activity, builder.getCardBackgroundColor()));
        }

        // setting auto dismiss the Dialog after the delay time (default is 10 sec)
        if (builder.isAutoDismiss()) {
            // new Handler() binds to the calling thread's Looper, so show must run on a thread
            // that has one, such as the main thread. Delay example: an autoDismissDelay of 3000
            // waits 3 s, while 0 falls back to 10 * 1000 = 10,000 ms. The runnable fires even if a
            // button already closed the dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) dialog.dismiss();
                }
            }, builder.getAutoDismissDelay() != 0 ? builder.getAutoDismissDelay() : 10 * 1000);
        }

        // applying Fonts to the Dialog
        if (builder.getTitleTypeface() != null) {
            textTitle.setTypeface(builder.getTitleTypeface());
        }
        if (builder.getSubTitleTypeface() != null) {
            textSubTitle.setTypeface(builder.getSubTitleTypeface());
        }
        if (builder.getMessageTypeface() != null) {
            textMsg.setTypeface(builder.getMessageTypeface());
        }
        if (builder.getPositiveTypeface() != null) {
            buttonPos.setTypeface(builder.getPositiveTypeface());
        }
        if (builder.getNegativeTypeface() != null) {
            buttonNeg.setTypeface(builder.getNegativeTypeface());
        }
        if (builder.getNeutralTypeface() != null) {
            buttonNeu.setTypeface(builder.getNeutralTypeface());
        }
        // Runs after the per-view typefaces, so a default typeface replaces all six, including any
        // that were set individually above.
        if (builder.getDefaultTypeface() != null) {
            textTitle.setTypeface(builder.getDefaultTypeface());
            textSubTitle.setTypeface(builder.getDefaultTypeface());
            textMsg.setTypeface(builder.getDefaultTypeface());
            buttonPos.setTypeface(builder.getDefaultTypeface());
            buttonNeg.setTypeface(builder.getDefaultTypeface());
            buttonNeu.setTypeface(builder.getDefaultTypeface());
        }
        // layouts gravity
        if (builder.getLayoutGravity() != null) {

            // These new params replace the panel's existing LayoutParams entirely, so width and
            // height become WRAP_CONTENT and any margins from the layout file are dropped; the
            // gravity here positions the panel inside its parent rather than aligning its
            // children.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            switch (builder.getLayoutGravity()) {
                case LEFT:
                    // START and END follow layout direction, so LEFT puts the panel on the right
                    // in a right-to-left locale.
                    params.gravity = Gravity.START;
                    break;
                case RIGHT:
                    params.gravity = Gravity.END;
                    break;
                case CENTER:
                    params.gravity = Gravity.CENTER;
                    break;
            }

            if (buttonsPanel != null)
                buttonsPanel.setLayoutParams(params);
        }

        // setting texts gravity
        if (builder.getTitleGravity() != null) {
            // CENTER matches no case here and keeps whatever gravity the layout gives the title;
            // the subtitle and message switches below follow the same rule.
            switch (builder.getTitleGravity()) {
                case LEFT:
                    textTitle.setGravity(Gravity.START);
                    break;
                case RIGHT:
                    textTitle.setGravity(Gravity.END);
                    break;
            }
        }
        // setting texts gravity
        if (builder.getSubTitleGravity() != null) {
            switch (builder.getSubTitleGravity()) {
                case LEFT:
                    textSubTitle.setGravity(Gravity.START);
                    break;
                case RIGHT:
                    textSubTitle.setGravity(Gravity.END);
                    break;
            }
        }
        // setting texts gravity
        if (builder.getMessageGravity() != null) {
            switch (builder.getMessageGravity()) {
                case LEFT:
                    textMsg.setGravity(Gravity.START);
                    break;
                case RIGHT:
                    textMsg.setGravity(Gravity.END);
                    break;
            }
        }
        // The window is sized after show; e.g. on a display 1080 px wide the dialog gets
        // (int)(1080 * 0.8) = 864 px of width, with height wrapping its content.
        dialog.show();
        final double mScaleWidth = 0.8; // Screen width * mScaleWidth
        dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * mScaleWidth), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

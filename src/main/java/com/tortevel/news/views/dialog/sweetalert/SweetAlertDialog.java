/*
 * Builds a dialog entirely in code as a vertical column: an optional spinner, a title, a message,
 * an optional number progress view, then a row holding cancel and confirm buttons. The type passed
 * to the constructor decides which extra view is added and whether confirm starts visible. The
 * setters return the dialog so calls chain, and each text setter makes its view visible on demand.
 * Both buttons route through click, which calls that button's listener or dismisses when none is
 * set. The button row's visibility follows the two buttons through updateButtonLayout, which must
 * run after any button visibility change.
 */
package com.tortevel.news.views.dialog.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortevel.news.R;

/**
 * Alert dialog with a title, a message and cancel / confirm buttons, built in code.
 * Types: 0 plain, 3 warning (cancel and confirm), 5 loading (spinner, no buttons),
 * 6 download (NumberProgressView, cancel only).
 */
public class SweetAlertDialog extends Dialog {

    /**
     * This type adds a ProgressBar above the title and hides confirm, so unless the cancel button
     * is shown the whole button row stays collapsed.
     */
    public static final int PROGRESS_TYPE = 5;
    /**
     * This type adds a full-width NumberProgressView below the message, reachable through
     * getNumberProgressView, and hides confirm.
     */
    public static final int DOWNLOAD_TYPE = 6;

    private final TextView titleTextView;
    private final TextView contentTextView;
    private final Button cancelButton;
    private final Button confirmButton;
    private final LinearLayout buttonLayout;
    /**
     * Not final because it is only created for DOWNLOAD_TYPE; for every other type it stays null.
     */
    private NumberProgressView numberProgressView;

    /**
     * A null listener makes its button dismiss the dialog (see click).
     */
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context) {
        // Type 0 matches neither special type, so it gets the plain layout with only the confirm
        // button showing.
        this(context, 0);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp scales by display density: at density 2.0 the padding is 32 px and the minimum width
        // is 560 px.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(280));
        // Added first so the spinner sits above the title.
        if (alertType == PROGRESS_TYPE) {
            root.addView(new ProgressBar(context), center());
        }
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setGravity(Gravity.CENTER);
        // The title and the message start GONE and appear only once their setters run, so a dialog
        // without a title leaves no empty gap.
        titleTextView.setVisibility(View.GONE);
        root.addView(titleTextView, center());
        contentTextView = new TextView(context);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setPadding(0, padding / 2, 0, padding / 2);
        contentTextView.setVisibility(View.GONE);
        root.addView(contentTextView, center());
        // Placed after the message and before the buttons, matching the parent's width so the bar
        // spans the dialog.
        if (alertType == DOWNLOAD_TYPE) {
            numberProgressView = new NumberProgressView(context);
            numberProgressView.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(numberProgressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.dialog_cancel);
        // Only shown after setCancelText or showCancelButton(true).
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so listeners set after construction
                // still apply.
                click(cancelClickListener);
            }
        });
        buttonLayout.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.dialog_ok);
        // The loading and download dialogs have nothing to confirm.
        confirmButton.setVisibility(alertType == PROGRESS_TYPE || alertType == DOWNLOAD_TYPE ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmClickListener);
            }
        });
        buttonLayout.addView(confirmButton);
        root.addView(buttonLayout, center());
        // Run once here so a loading dialog, whose two buttons both start GONE, has no empty
        // button row.
        updateButtonLayout();
        setContentView(root);
    }

    private int dp(int value) {
        // The cast truncates toward zero: 3 dp at density 1.5 gives 4 px, not 4.5.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a new instance on each call, so every child gets its own params.
     */
    private static LinearLayout.LayoutParams center() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /** A button without a listener dismisses the dialog. */
    private void click(OnSweetClickListener listener) {
        // With a listener set, the dialog is not dismissed here; the listener must close it if it
        // should close.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    private void updateButtonLayout() {
        // The row collapses only when both buttons are GONE; a download dialog whose cancel button
        // is shown keeps its row.
        buttonLayout.setVisibility(cancelButton.getVisibility() == View.GONE && confirmButton.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        // Plain strings get centred text.
        return setContentText(text, Gravity.CENTER);
    }

    /**
     * @param gravity e.g. Gravity.LEFT (3) for a long multi-line message
     */
    public SweetAlertDialog setContentText(CharSequence text, int gravity) {
        contentTextView.setText(text);
        // Replaces the centred gravity set in the constructor.
        contentTextView.setGravity(gravity);
        contentTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        // Setting cancel text also shows the button and refreshes the row, which is how a download
        // dialog gets its only button.
        return showCancelButton(true);
    }

    public SweetAlertDialog setConfirmText(String text) {
        // Only the label changes; in a loading or download dialog confirm stays hidden.
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        // Goes through updateButtonLayout so hiding the last visible button also collapses the
        // row.
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        updateButtonLayout();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        // Passing null restores dismiss-on-click.
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * The progress view of a download dialog (type 6); null for other types.
     */
    public NumberProgressView getNumberProgressView() {
        return numberProgressView;
    }

    /**
     * The handler receives the clicked dialog, so it can dismiss or update it.
     */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}

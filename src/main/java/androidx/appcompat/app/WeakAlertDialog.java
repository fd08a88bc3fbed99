/*
 * Builds AppCompat alert dialogs that come out as WeakAlertDialog: the Builder collects title,
 * message, two buttons, a custom view, cancelability and a dismiss listener in
 * AlertController.AlertParams, and create() applies them to the new dialog's controller.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * The ad library's AlertDialog: an AppCompat AlertDialog whose Builder creates this type.
 */
public class WeakAlertDialog extends AlertDialog {

    /**
     * Protected, so instances come from Builder.create(), which passes a theme id that is already
     * resolved.
     */
    protected WeakAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final AlertController.AlertParams params;
        /**
         * The resolved theme id, shared by the params' context and the dialog so both use the same
         * style.
         */
        private final int theme;

        public Builder(Context context) {
            // Theme 0 lets resolveDialogTheme pick the alert dialog theme from the context's own
            // theme.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            theme = resolveDialogTheme(context, themeResId);
            // Wrapping the context in the theme makes the getText lookups and any layout inflation
            // use the dialog's style.
            params = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
        }

        public Builder setTitle(int titleId) {
            return setTitle(params.mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            params.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(params.mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            params.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(params.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.mPositiveButtonText = text;
            params.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(params.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.mNegativeButtonText = text;
            params.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setView(View view) {
            params.mView = view;
            // Clearing the layout id makes the given view the one the controller installs, with
            // default spacing.
            params.mViewLayoutResId = 0;
            params.mViewSpacingSpecified = false;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.mCancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.mOnDismissListener = listener;
            return this;
        }

        /** The same steps as AlertDialog.Builder.create() for what this builder sets. */
        public WeakAlertDialog create() {
            final WeakAlertDialog dialog = new WeakAlertDialog(params.mContext, theme);
            // mAlert is AlertDialog's controller, reachable because this class sits in the same
            // package; apply copies the collected title, message, buttons and view into it.
            params.apply(dialog.mAlert);
            dialog.setCancelable(params.mCancelable);
            // Touches outside close the dialog only when it can be cancelled at all.
            if (params.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // A null listener is passed on too, leaving the dialog with no dismiss listener.
            dialog.setOnDismissListener(params.mOnDismissListener);
            return dialog;
        }

        /**
         * Calls create() and then show(), and returns the shown dialog so the caller can dismiss
         * it later.
         */
        public WeakAlertDialog show() {
            final WeakAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

/*
 * Shows a title-less message dialog with confirm and cancel buttons. Callers chain setMessage,
 * setConfirm and setCancel before showing it. onViewCreated looks up the three text views, and
 * onStart, which runs after it, copies any configured text onto them and attaches the click
 * handler. A click on either button dismisses the dialog first and then calls the matching
 * listener, if one was set.
 */
package dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellevik.upbc.cashier.R;

/**
 * Alert dialog with a message and confirm/cancel actions.
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    private String message;
    private String confirmText;
    private String cancelText;

    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tellevik_text_confirm) {
            // Dismissing before the callback means the listener runs while the dialog is already
            // closing, and a missing listener still closes it.
            dismissAllowingStateLoss();
            if (confirmListener == null) {
                return;
            }
            confirmListener.onConfirm();
        } else if (id == R.id.tellevik_text_cancel) {
            dismissAllowingStateLoss();
            if (cancelListener == null) {
                return;
            }
            cancelListener.onCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Requested here because the window has no content yet, and Android only accepts
            // feature requests before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the window leave the dialog open.
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.tellevikDialogTheme);
            }
        }

        return inflater.inflate(R.layout.tellevik_dialog_alert, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A null field keeps whatever text the layout defines; setConfirm and setCancel never
        // store an empty string, so blank labels also fall back to the layout.
        if (message != null) {
            contentView.setText(message);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.tellevik_text_content);
        confirmView = view.findViewById(R.id.tellevik_text_confirm);
        cancelView = view.findViewById(R.id.tellevik_text_cancel);
    }

    /**
     * An empty or null label leaves any previously set label in place, but the listener is always
     * replaced, even with null.
     */
    public ConfirmDialog setConfirm(String confirmText, ConfirmListener listener) {
        if (!TextUtils.isEmpty(confirmText)) {
            this.confirmText = confirmText;
        }
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancel(CancelListener listener) {
        // Keeps the current cancel label and only swaps the listener.
        return setCancel(null, listener);
    }

    public ConfirmDialog setCancel(String cancelText, CancelListener listener) {
        if (!TextUtils.isEmpty(cancelText)) {
            this.cancelText = cancelText;
        }
        this.cancelListener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}

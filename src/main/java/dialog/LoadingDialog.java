package dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tellevik.upbc.cashier.R;

/**
 * Spinner shown while the cashier server is asked. One instance is shown and hidden again from
 * the server's worker thread, so both run on the UI thread, in order, and take effect at once.
 */
public class LoadingDialog extends DialogFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return inflater.inflate(R.layout.tellevik_dialog_loading, container);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    LoadingDialog.super.show(manager, tag);
                    manager.executePendingTransactions();
                }
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    FragmentManager manager = getFragmentManager();
                    LoadingDialog.super.dismissAllowingStateLoss();
                    manager.executePendingTransactions();
                }
            }
        });
    }
}

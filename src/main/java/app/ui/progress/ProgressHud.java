/*
 * Builds a small dark dialog with a centred label and, optionally, a horizontal progress bar above
 * it. ProgressHud wraps that dialog: setStyle() adds the bar, setLabel() fills the text, show()
 * applies maxProgress to the bar and shows the dialog, and dismiss() closes it only while it is
 * showing. maxProgress must be set before show() to reach the bar.
 */
package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog with a label. setStyle(BAR_DETERMINATE) gives it a horizontal bar whose
 * progress the caller sets through progressDialog.determinateView, up to maxProgress.
 */
public class ProgressHud {

    public enum Style { BAR_DETERMINATE }

    public final ProgressDialog progressDialog;
    public boolean autoDismiss = true;
    public int maxProgress = 100;

    public ProgressHud(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public void setStyle(Style style) {
        BarIndicator bar = new BarIndicator(progressDialog.getContext());
        // Index 0 puts the bar above the label; it is 200 dp wide, e.g. 600 px at density 3.
        progressDialog.content.addView(bar, 0, new LinearLayout.LayoutParams(
                (int) (200 * progressDialog.getContext().getResources().getDisplayMetrics().density),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        progressDialog.determinateView = bar;
    }

    public void setLabel(String label) {
        progressDialog.label.setText(label);
    }

    public void show() {
        // Without setStyle there is no bar and only the label shows.
        if (progressDialog.determinateView != null) {
            progressDialog.determinateView.setMax(maxProgress);
        }
        progressDialog.show();
    }

    public void dismiss() {
        // Repeated calls do no harm, because an already closed dialog is left alone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static class ProgressDialog extends Dialog {
        public ProgressIndicator determinateView;
        public final LinearLayout content;
        public final TextView label;

        public ProgressDialog(Context context) {
            super(context);
            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            // A translucent black box behind white text.
            content.setBackgroundColor(0xCC000000);
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            content.addView(label);
            setContentView(content);
            // A transparent window background leaves only the padded box visible instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** A horizontal determinate bar. */
    public static class BarIndicator extends ProgressBar implements ProgressIndicator {
        public BarIndicator(Context context) {
            // The horizontal style attribute turns the ProgressBar into a determinate bar.
            super(context, null, android.R.attr.progressBarStyleHorizontal);
        }
    }
}

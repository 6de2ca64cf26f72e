/*
 * Centred confirmation dialog of fixed width, configured with chained setters before it is shown.
 * onCreate fills dialog_common_view once from title, okText and cancelText, and ok and cancel
 * clicks go to a CommonDialogListener. With no listener, a click just dismisses the dialog. Back
 * and outside touches cannot close it, so the listener has to call dismiss.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.prefs.DensityUtils;
import lemi.top.babybooks.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String okText;
    public String cancelText;
    public CommonDialogListener listener;

    public CommonDialog(Context context) {
        this(context, R.style.dialog);
    }

    public CommonDialog setListener(CommonDialogListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle, so it only stores
     * the text for onCreate.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        // Clicks on ids other than cancel and ok fall through and do nothing, and neither case
        // dismisses the dialog.
        switch (v.getId()) {
            case R.id.cancel: {
                listener.onCancel(this);
                break;
            }
            case R.id.ok: {
                listener.onOk(this);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common_view);
        this.setCancelable(false);// 不可取消
        this.setCanceledOnTouchOutside(false);// 点击外部不可关闭

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                // The width is fixed at 280 dp converted by DensityUtils.dpToPx, and the height
                // follows the content.
                layoutParams.width = DensityUtils.dpToPx(getContext(), 280f);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);
            }
        }

        TextView cancel = findViewById(R.id.cancel);
        TextView ok = findViewById(R.id.ok);
        TextView dialogTitle = findViewById(R.id.dialog_title);
        View line = findViewById(R.id.line);
        // The fields are read only on first creation, so the setters must run before the first
        // show.
        dialogTitle.setText(title);
        ok.setText(okText);
        // Without cancelText the dialog shows only the ok button. Both the cancel text and its
        // divider line go to GONE, which also removes them from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelText);
            line.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface CommonDialogListener {
        public void onCancel(CommonDialog dialog);

        public void onOk(CommonDialog dialog);
    }
}

/*
 * Full-width confirmation dialog pinned to the bottom of the screen, configured with chained
 * setters before it is shown. onCreate copies title, okText and cancelText into dialog_ok_view
 * once, and clicks on the ok text or the cancel image go to a BottomDialogListener. Back and
 * outside touches cannot close it, so the listener has to dismiss it; with no listener, a click
 * just dismisses.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lemi.top.babybooks.R;

public class BottomDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String okText;
    public String cancelText;
    public BottomDialogListener listener;

    public BottomDialog(Context context) {
        this(context, R.style.dialogBottom);
    }

    public BottomDialog setListener(BottomDialogListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }

    /**
     * This String overload is chosen over Dialog.setTitle for string arguments. It only stores the
     * text for onCreate and never sets the window title.
     */
    public BottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public BottomDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // When a listener is set, nothing here dismisses the dialog. The callbacks receive the
        // dialog so they can close it, and clicks on other ids do nothing.
        if (listener == null) {
            dismiss();
            return;
        }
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

        setContentView(R.layout.dialog_ok_view);
        this.setCancelable(false);// 不可取消
        this.setCanceledOnTouchOutside(false);// 点击外部不可关闭

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                // Full width with content height; the gravity below then anchors the window to the
                // bottom.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);
                WindowManager.LayoutParams params = dialogWindow.getAttributes();

                params.gravity = Gravity.BOTTOM;
            }
        }

        ImageView cancel = findViewById(R.id.cancel);
        TextView ok = findViewById(R.id.ok);
        TextView dialogTitle = findViewById(R.id.dialog_title);
        TextView desc = findViewById(R.id.desc);
        // These values are read only here, on first creation, so setters called after the first
        // show do not change the views.
        dialogTitle.setText(title);
        ok.setText(okText);
        // cancelText fills the desc text, not the cancel control, which is an image. desc is made
        // visible only for non-empty text and otherwise keeps the layout's own visibility.
        if (!TextUtils.isEmpty(cancelText)) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(cancelText);
        }
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface BottomDialogListener {
        public void onCancel(BottomDialog dialog);

        public void onOk(BottomDialog dialog);
    }
}

/*
 * Builds a dialog from R.layout.dialog with a title, a content message and up to two buttons. The
 * Builder's setters store values and return the builder, so they can be chained in any order.
 * create() inflates the layout, fills the views and wires the buttons. A button with no label is
 * removed from the layout. A labelled button forwards its click to the given DialogInterface
 * listener, with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valmelia.valmelia_gaode_demo.R;

public class CustomDialog extends Dialog {
    /**
     * The theme id is passed to Dialog. create() always uses R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
    public static class Builder {
        private Context context;
        private String title;
        private String sureText;
        private String cancelText;
        private OnClickListener sureListener;
        private OnClickListener cancelListener;
        private String content;
        private View contentView;
        public Builder(Context context) {
            this.context = context;
        }
        /**
         * If this is never set, tv_content keeps whatever text the layout gives it.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * Set the positive button resource and it's listener
         *
         * @param sureText
         * @return
         */
        public Builder setPositiveButton(String sureText,
                                         OnClickListener listener) {
            // The label decides whether the button is shown. A listener given with a null label is
            // never attached, because the button is hidden.
            this.sureText = sureText;
            this.sureListener = listener;
            return this;
        }
        public Builder setNegativeButton(String cancelText,
                                         OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the buttons are wired, so the anonymous click handlers
            // can capture it and pass it to the listeners.
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
           final View view = inflater.inflate(R.layout.dialog, null);
            dialog.addContentView(view, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) view.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (sureText != null) {
                ((Button) view.findViewById(R.id.sure)).setText(sureText);
                // Without a listener the button is still shown, but its click does nothing here
                // and does not dismiss the dialog.
                if (sureListener != null) {
                    ((Button) view.findViewById(R.id.sure))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sureListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE also frees the button's space, so the remaining button can take up the row.
                view.findViewById(R.id.sure).setVisibility(View.GONE);
            }
            // set the cancel button
            if (cancelText != null) {
                ((Button) view.findViewById(R.id.cancel)).setText(cancelText);
                if (cancelListener != null) {
                    ((Button) view.findViewById(R.id.cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // The same rule as the positive button: no label means the cancel button takes no
                // space.
                view.findViewById(R.id.cancel).setVisibility(View.GONE);
            }
            // set the content message
            if (content != null) {
                ((TextView) view.findViewById(R.id.tv_content)).setText(content);
            } else {
                View contentView = this.contentView;
            }
            // The wired view becomes the dialog's entire content before the dialog is returned.
            // The caller still has to show it.
            dialog.setContentView(view);
            return dialog;
        }
    }
}

/*
 * Builds a fixed, non-cancelable message dialog from face_dialog. Builder collects the title, the
 * message and an optional confirm button with its listener. create inflates the layout, fills in
 * those views and wires the button to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Adds nothing to Dialog; all setup happens in Builder.create.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values and return the builder for chaining; nothing reaches a view until
     * create runs, and later setter calls do not change a dialog already created.
     */
    public static class Builder {
        private Context context;
        private String positiveText;
        private String title;
        private View customView;
        private String message;
        private android.content.DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null okText hides the button. Text with a null listener shows a button that does
         * nothing when tapped.
         */
        public Builder setPositiveButton(String okText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = okText;
            this.positiveListener = listener;
            return this;
        }

        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.face_dialog, null);
            // WRAP_CONTENT for both sides; setContentView later replaces this with the same
            // layout.
            dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            // set the custom dialog components - text and button
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // A title is always set, even when null, but the confirm button is only shown when
            // text was given.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.sure)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The dialog is passed so the listener can dismiss it. The tap itself
                            // does not dismiss the dialog, and because it is not cancelable the
                            // listener is the only way to close it.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            // The click is reported to Sensors Data analytics after the listener
                            // has run.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.sure).setVisibility(View.GONE);
            }
            // With no message, tv_content keeps whatever text the layout gives it.
            if(null!=message) {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(message);
            }else if(null!=customView){

            }
            dialog.setContentView(layout);
            // The back key and taps outside the dialog do not close it.
            dialog.setCancelable(false);
            return dialog;
        }


    }

}

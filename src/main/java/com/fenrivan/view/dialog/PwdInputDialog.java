/*
 * Runs a six-slot PIN entry dialog. Keypad buttons wired in onCreateContentView send single digits
 * and backspace to whichever PwdInputListener is installed. Calling setPwdNoInputListener installs
 * the internal ownPwdInputListener. That listener collects up to six digits in stringBuilder,
 * redraws the masked slots through setLength, and passes the whole current string to the
 * PwdNoInputListener after every change. showInput is read once, while the content view is built,
 * to choose between the close button and the input container. Dismissal, from the cancel or close
 * buttons or elsewhere, hides the window and then calls onHide on the active listener.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class PwdInputDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Glyph shown in each slot that holds an entered digit.
     */
    private static final String pwdText = "●";
    /**
     * Text for a slot with no digit yet, so it shows blank.
     */
    private static final String pwdNoText = "";
    /**
     * The six slot views, assigned in onCreateContentView. setLength indexes all six, so it cannot
     * run before they exist.
     */
    private TextView[] textViews;
    /**
     * Digits entered so far. Only ownPwdInputListener changes it, and it never holds more than six
     * characters.
     */
    private StringBuilder stringBuilder;
    /**
     * Read only in onCreateContentView. Changes made after the content view is built do not alter
     * the layout.
     */
    private boolean showInput = false;

    @Override
    protected void init() {
        // The 6 is only a starting capacity. The six-digit limit is enforced in onInput.
        stringBuilder = new StringBuilder(6);
        setOnDismissListener(this);
        setCanNotAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Bottom;
    }

    public PwdInputDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Both the cancel and close buttons route here. dismiss leads to onDismiss, which notifies
        // the listener.
        dismiss();
    }

    /**
     * Raw keypad events: onInput gets one digit string from "0" to "9", onBack is backspace, and
     * onHide fires when the dialog is dismissed.
     */
    public interface PwdInputListener {
        void onInput(String number);

        void onBack();

        void onHide();
    }

    /**
     * Higher-level callback that gets the full accumulated digit string after each change,
     * together with this dialog.
     */
    public interface PwdNoInputListener {
        void onPwd(String pwd, Dialog dialog);

        void onHide();
    }

    /**
     * Target of every keypad button. It is either supplied by the caller or is
     * ownPwdInputListener.
     */
    PwdInputListener pwdInputListener;
    PwdNoInputListener pwdNoInputListener;

    /**
     * Adapter that turns raw key events into the accumulated string reported to
     * pwdNoInputListener.
     */
    private PwdInputListener ownPwdInputListener = new PwdInputListener() {
        @Override
        public void onInput(String number) {
            // A seventh digit is silently dropped, with no callback. For example, after "12345" a
            // press of 6 gives onPwd("123456"), and a further press of 7 does nothing.
            if (stringBuilder.length() < 6) {
                stringBuilder.append(number);
                setLength(stringBuilder.length());
                if (pwdNoInputListener != null) {
                    pwdNoInputListener.onPwd(stringBuilder.toString(), PwdInputDialog.this);
                }
            }
        }

        @Override
        public void onBack() {
            // Backspace on an empty buffer does nothing and reports nothing.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                setLength(stringBuilder.length());
                if (pwdNoInputListener != null) {
                    pwdNoInputListener.onPwd(stringBuilder.toString(), PwdInputDialog.this);
                }
            }
        }

        @Override
        public void onHide() {
            if (pwdNoInputListener != null) {
                pwdNoInputListener.onHide();
            }
        }
    };

    /**
     * Calling this after setPwdNoInputListener replaces the internal adapter, so digits stop
     * accumulating and onPwd stops firing.
     */
    public PwdInputDialog setPwdInputListener(PwdInputListener pwdInputListener) {
        this.pwdInputListener = pwdInputListener;
        return this;
    }

    /**
     * Also forces showInput to true. Like setShowInput, this affects the layout only if called
     * before onCreateContentView runs.
     */
    public PwdInputDialog setPwdNoInputListener(PwdNoInputListener pwdNoInputListener) {
        this.pwdNoInputListener = pwdNoInputListener;
        setPwdInputListener(ownPwdInputListener);
        showInput = true;
        return this;
    }

    /**
     * A later call to setPwdNoInputListener sets this back to true.
     */
    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    /**
     * Fills the first length slots with the mask and blanks the rest. For example, a length of 2
     * gives two masks followed by four blanks.
     */
    private void setLength(int length) {
        for (int i = 0; i < 6; i++) {
            if (i < length) {
                textViews[i].setText(pwdText);
            } else {
                textViews[i].setText(pwdNoText);
            }
        }
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_pwd_input);
        // When showInput is false, both views keep the visibility defined in the layout resource.
        if (showInput) {
            findViewById(R.id.id_close_pwd_dialog).setVisibility(View.GONE);
            findViewById(R.id.id_pwd_input_container).setVisibility(View.VISIBLE);
        }
        textViews = new TextView[6];
        textViews[0] = (TextView) findViewById(R.id.id_text_1);
        textViews[1] = (TextView) findViewById(R.id.id_text_2);
        textViews[2] = (TextView) findViewById(R.id.id_text_3);
        textViews[3] = (TextView) findViewById(R.id.id_text_4);
        textViews[4] = (TextView) findViewById(R.id.id_text_5);
        textViews[5] = (TextView) findViewById(R.id.id_text_6);
        // Starts with every slot drawn empty.
        setLength(0);
        findViewById(R.id.id_cancel).setOnClickListener(this);
        findViewById(R.id.id_close_pwd_dialog).setOnClickListener(this);
        // Keys id_click_1 to id_click_9 send their own digit, and id_click_10 sends "0".
        findViewById(R.id.id_click_1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("1");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("2");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("3");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("4");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("5");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_6).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("6");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_7).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("7");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_8).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("8");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_9).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("9");
                        }
                    }
                }
        );
        findViewById(R.id.id_click_10).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onInput("0");
                        }
                    }
                }
        );
        // Backspace key. With the internal adapter, it removes the last collected digit.
        findViewById(R.id.id_click_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pwdInputListener != null) {
                            pwdInputListener.onBack();
                        }
                    }
                }
        );
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the window first, then reports the dismissal. With the internal adapter, the
        // report reaches PwdNoInputListener.onHide.
        super.hide();
        if (pwdInputListener != null) {
            pwdInputListener.onHide();
        }
    }
}

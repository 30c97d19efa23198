/*
 * Builds a note dialog with a spinner of topic names from TopicDb above a multi-line EditText,
 * both placed in a vertical LinearLayout. When the user picks a real topic, its name and id go to
 * the builder's listener. In onCreate the positive button's click is rerouted straight to the
 * builder's positive listener, and the caller decides when to dismiss. The editText field and this
 * listener are only assigned in Builder.create(), so the dialog must come from the builder before
 * getMessage, setMessage or a button click.
 */
package com.belrivel.all.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belrivel.all.db.TopicDb;

import java.util.List;

/**
 * 写笔记对话框：选择笔记分类，编辑笔记内容。
 * 点“确定”后不自动关闭（内容为空时调用者会留着对话框），由调用者 dismiss()。
 */
public class EditTextTopicDialog extends CustomDialog {
    private EditText editText;
    /**
     * Copied from the builder in create(). It must be non-null by the time the positive button is
     * clicked.
     */
    private DialogInterface.OnClickListener positiveButtonClickListener;

    public EditTextTopicDialog(Context context) {
        super(context);
    }

    /**
     * editText is only assigned in Builder.create(). Calling this on a dialog made any other way
     * throws NullPointerException.
     */
    public String getMessage() {
        return editText.getText().toString();
    }

    public void setMessage(String message) {
        editText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button only exists after super.onCreate, so the listener is replaced here. The new
        // listener forwards the click and never dismisses, which keeps the dialog open, for
        // example when the note is empty.
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveButtonClickListener.onClick(EditTextTopicDialog.this, BUTTON_POSITIVE);
            }
        });
    }

    public static class Builder extends CustomDialog.Builder {
        private IEditTextTopicDialogEventListener listener;

        /**
         * 选择了笔记分类时回调：分类名和分类 id。
         */
        public interface IEditTextTopicDialogEventListener {
            void onSwichTopic(String topicName, int topicId);
        }

        public Builder(Context context, IEditTextTopicDialogEventListener listener) {
            super(context);
            this.listener = listener;
        }

        public EditTextTopicDialog create() {
            // build gets null for the message because the text goes into the EditText below, not
            // the dialog's message area.
            EditTextTopicDialog dialog = build(new EditTextTopicDialog(context), null);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            // 第一项是提示，选了真正的分类才回调
            final TopicDb topicDb = new TopicDb();
            List<String> names = topicDb.getListName(context);
            // Inserting the hint at index 0 shifts every topic by one position. For example, names
            // [A, B] become [hint, A, B], and position 2 reports B. The list returned by
            // getListName must accept add.
            names.add(0, "选择笔记分类");
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the hint, so selecting it reports nothing to the listener.
                    if (position > 0) {
                        String name = (String) parent.getItemAtPosition(position);
                        // The id is looked up again by the selected name, not by position.
                        listener.onSwichTopic(name, topicDb.getTopicId(name, context));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            layout.addView(spinner);

            dialog.editText = new EditText(context);
            dialog.editText.setMinLines(5);
            dialog.editText.setGravity(Gravity.TOP);
            // editText has to exist before setMessage, which is why it is created just above.
            dialog.setMessage(message);
            layout.addView(dialog.editText);
            dialog.setView(layout);

            dialog.positiveButtonClickListener = positiveButtonClickListener;
            return dialog;
        }
    }
}

/*
 * Renders each stored record as an answerable question row and checks it against the standard
 * answer whenever the selection changes. Subclasses supply the question, the comment id, deletion
 * and optional counts, and the base handles layout, selection bookkeeping and the button actions.
 * Three maps keyed by list position (selections, verdict text and explanation text) must stay
 * aligned with datas. They are seeded for 0..size-1 at construction and rebuilt on delete. Every
 * answer change goes through showResult and then a full rebind, which reads the maps back into the
 * views.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.TextViewImgString;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of the error books and mark books (MoniError/MoniMark/TikuError/TikuMarkListViewAdapter),
 * as in ZhentiErrorListViewAdapter and ZhentiMarkListViewAdapter: each row shows one stored question
 * that can be answered again with right or wrong shown at once, and offers the answer and
 * explanation, copy, note, comment and removing the row's record (error entry or mark).
 * Selections are kept in memory per list position. The activities read XuanXiangHashMap at submit
 * and pair key i with their own list's item i, so a removed row is removed from that same list and
 * the maps are renumbered.
 */
public abstract class ReviewListViewAdapter<T> extends BaseAdapter {
    /**
     * Public alias of cmap. A delete rebuilds the map object and reassigns this field, so readers
     * must fetch it again and not keep an old reference.
     */
    public HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap;
    /**
     * Index i holds the id of option i+1. Both tables have 15 entries, which getView, setData and
     * the radio listener all loop over.
     */
    private static final int[] RADIO_IDS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5,
            R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9, R.id.radio10,
            R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15};
    private static final int[] CHECK_IDS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5,
            R.id.check6, R.id.check7, R.id.check8, R.id.check9, R.id.check10,
            R.id.check11, R.id.check12, R.id.check13, R.id.check14, R.id.check15};
    /**
     * One shared listener that only dismisses the dialog, used for both close and confirm buttons
     * where nothing else happens.
     */
    private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    private final List<T> datas;
    /**
     * Package-private so that subclasses can pass it to their database lookups.
     */
    final Context context;
    private final LayoutInflater layoutInflater;
    private final int layout;
    private final int btn_del_id;
    private final String t_from;
    private final int title_id;
    private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
    /**
     * 1-based option numbers chosen at each list position; a single-choice row holds at most one.
     */
    private HashMap<Integer, ArrayList<Integer>> cmap = new HashMap<>();
    /**
     * Verdict text per position, written by showResult and shown only while that position has a
     * selection.
     */
    private HashMap<Integer, String> cmap_check_info = new HashMap<>();
    /**
     * Standard answer and explanation per position, kept and shown by the same rule as the verdict
     * text.
     */
    private HashMap<Integer, String> cmap_jiexi_info = new HashMap<>();

    /**
     * layout is the row layout, btn_del_id its remove button, t_from the comment page's source
     * ("moni"/"tiku") and title_id the heading of copied questions.
     */
    ReviewListViewAdapter(List<T> datas, Context context, int layout, int btn_del_id, String t_from, int title_id) {
        this.datas = datas;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.btn_del_id = btn_del_id;
        this.t_from = t_from;
        this.title_id = title_id;
        // Seeds every position with an empty selection and empty texts, so cmap.get(position) in
        // setData is never null for these rows.
        for (int i = 0; i < datas.size(); i++) {
            cmap.put(i, new ArrayList<Integer>());
            cmap_check_info.put(i, "");
            cmap_jiexi_info.put(i, "");
        }
        XuanXiangHashMap = cmap;
    }

    /** The question of the row's record. */
    abstract PagerItems getTimu(T data);

    /** The question id the comment page gets. */
    abstract int getCommentId(T data);

    /** Deletes the row's record from the local database; false when none is stored. */
    abstract boolean delete(T data);

    /** Right and error counts shown by the error books; the mark books show none. */
    int[] getCounts(T data) {
        // With null the counts view is never touched, so a row layout without textview_myerror
        // still works.
        return null;
    }

    /**
     * Packs the five fields a row needs, so mock-paper items and bank questions render through the
     * same code.
     */
    static PagerItems timu(String t_content, String t_jiexi, String biaozhunxuanxiang, String tixing_tag, int n_xuanxiang) {
        PagerItems item = new PagerItems();
        item.setT_content(t_content);
        item.setT_jiexi(t_jiexi);
        item.setBiaozhunxuanxiang(biaozhunxuanxiang);
        item.setTixing_tag(tixing_tag);
        item.setN_xuanxiang(n_xuanxiang);
        return item;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Widgets widgets;
        // A new row inflates the layout and looks up every widget once, while a recycled row
        // reuses the Widgets kept in its tag.
        if (view == null) {
            widgets = new Widgets();
            view = layoutInflater.inflate(layout, null);
            widgets.textview_pos = (TextView) view.findViewById(R.id.textview_pos);
            widgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);
            widgets.text_check_info = (TextView) view.findViewById(R.id.text_check_info);
            widgets.text_jiexi_info = (TextView) view.findViewById(R.id.text_jiexi_info);
            widgets.textview_myerror = (TextView) view.findViewById(R.id.textview_myerror);
            widgets.layout_radio = (LinearLayout) view.findViewById(R.id.layout_radio);
            widgets.layout_check = (LinearLayout) view.findViewById(R.id.layout_check);
            widgets.radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
            // All 15 buttons of each kind are looked up whatever the option count, and setData
            // hides the extras.
            for (int i = 0; i < 15; i++) {
                widgets.radio[i] = (RadioButton) view.findViewById(RADIO_IDS[i]);
                widgets.check[i] = (CheckBox) view.findViewById(CHECK_IDS[i]);
            }
            widgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
            // The remove button's id differs between the error and mark layouts, so it comes from
            // the constructor.
            widgets.btn_del = (Button) view.findViewById(btn_del_id);
            widgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
            widgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
            widgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
            widgets.btn_comment = (Button) view.findViewById(R.id.btn_comment);
            view.setTag(widgets);
        } else {
            widgets = (Widgets) view.getTag();
        }
        setData(position, widgets);
        return view;
    }

    private void setData(final int position, Widgets widgets) {
        final T data = datas.get(position);
        final PagerItems item = getTimu(data);
        // Decoded once per bind; the note dialog reuses it as its starting text.
        final String timu = MyStrDecode.getDecodedString(item.getT_content()).trim();
        widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        // Numbering is 1-based: position 0 shows as 1.
        widgets.textview_pos.setText((position + 1) + "、");
        if (t_from.equals(AppConfig.TikuTag)) {
            // Bank questions may carry images, as on the bank's own screens.
            try {
                // Any exception while placing images falls back to plain text, and a toast tells
                // the user.
                TextViewImgString.displayTikuImg(context, widgets.textview_timu, timu);
            } catch (Exception e) {
                widgets.textview_timu.setText(timu);
                Toast.makeText(context, "图片丢失啦！", Toast.LENGTH_LONG).show();
            }
        } else {
            widgets.textview_timu.setText(timu);
        }
        int[] counts = getCounts(data);
        if (counts != null) {
            // Integer division: 3 right and 1 error gives 3*100/4 = 75%, and 1 right and 2 errors
            // gives 33%. With no attempts it shows 0% instead of dividing by zero.
            int n_count = counts[0] + counts[1];
            widgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
            widgets.textview_myerror.setText("正确次数：" + counts[0] + "  错误次数：" + counts[1]
                    + "  正确率：" + (n_count == 0 ? 0 : counts[0] * 100 / n_count) + "%");
        }
        // Multiple-choice questions use check boxes and every other type uses radio buttons, so
        // only one of the two groups is visible.
        boolean duoxuan = item.getTixing_tag().equals(AppConfig.DuoXuangTag);
        widgets.layout_radio.setVisibility(duoxuan ? View.GONE : View.VISIBLE);
        widgets.layout_check.setVisibility(duoxuan ? View.VISIBLE : View.GONE);

        // The stored selection is put back with the listeners off, so a recycled row does not
        // write it into the position it showed before.
        final ArrayList<Integer> list = cmap.get(position);
        for (int i = 0; i < 15; i++) {
            // Boxed on purpose: list.remove(num) then removes by value, whereas an int argument
            // would remove by index.
            final Integer num = i + 1;
            // Buttons beyond the option count are hidden. For example, 4 options shows buttons 1
            // to 4, and a count above 15 still shows only 15.
            int visibility = i < item.getN_xuanxiang() ? View.VISIBLE : View.GONE;
            widgets.radio[i].setVisibility(visibility);
            widgets.check[i].setVisibility(visibility);
            widgets.check[i].setOnCheckedChangeListener(null);
            widgets.check[i].setChecked(list.contains(num));
            // The listener holds this bind's list, so each toggle edits the selection stored for
            // this position in place.
            widgets.check[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        list.add(num);
                    } else {
                        list.remove(num);
                    }
                    String choose = Common.toString(list);
                    // The whole current selection is checked again on every toggle, so the verdict
                    // follows the latest combination and not just the last box.
                    showResult(position, item, Common.isRight(item.getBiaozhunxuanxiang(), choose), Common.getABCDE(choose));
                }
            });
        }
        widgets.radioGroup1.setOnCheckedChangeListener(null);
        if (list.size() > 0) {
            // The first stored number picks the radio: a stored 3 checks RADIO_IDS[2].
            widgets.radioGroup1.check(RADIO_IDS[list.get(0) - 1]);
        } else {
            widgets.radioGroup1.clearCheck();
        }
        widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the checked id back to a 1-based option number; an id not in the table
                // leaves -1.
                int num = -1;
                for (int i = 0; i < 15; i++) {
                    if (RADIO_IDS[i] == checkedId) {
                        num = i + 1;
                    }
                }
                // A single choice replaces the whole selection.
                ArrayList<Integer> one = new ArrayList<>();
                one.add(num);
                cmap.put(position, one);
                // For a single-choice question the standard answer is read as one option number,
                // so "2" is right only when option 2 is checked.
                showResult(position, item, Integer.parseInt(item.getBiaozhunxuanxiang().trim()) == num, Common.getABCDE(num));
            }
        });
        // The verdict and explanation show only while something is chosen.
        widgets.text_check_info.setText(list.size() > 0 ? cmap_check_info.get(position) : "");
        widgets.text_jiexi_info.setText(list.size() > 0 ? cmap_jiexi_info.get(position) : "");

        widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copied text is the app name, the copy heading and the decoded question, each
                // followed by \n\r.
                String result = context.getString(R.string.app_name) + "\n\r" + context.getString(title_id) + "\n\r"
                        + MyStrDecode.getDecodedString(item.getT_content()) + "\n\r";
                Utils.copy(view.getContext(), result);
                new CustomToast(context).showToast(result);
            }
        });
        widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the standard answer as given by Common.getABCDE, then the decoded
                // explanation.
                String result = Common.getABCDE(item.getBiaozhunxuanxiang().trim()) + ":" + MyStrDecode.getDecodedString(item.getT_jiexi()) + "\n\r";
                Utils.copy(view.getContext(), result);
                new CustomToast(context).showToast(result);
            }
        });
        widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomDialog.Builder(context)
                        .setTitle("题目解析")
                        .setMessage(Common.getABCDE(item.getBiaozhunxuanxiang().trim()) + ":" + MyStrDecode.getDecodedString(item.getT_jiexi()))
                        .setNegativeButton("关闭", DISMISS)
                        .setPositiveButton("确定", DISMISS)
                        .create().show();
            }
        });
        widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
            // Assigned by create() below, before show(), so it is set by the time the confirm
            // handler reads it. Each bind builds a new listener, so a chosen topic lasts only
            // until the row is bound again.
            EditTextTopicDialog editTextdialog = null;
            // A note saved without choosing a topic is stored with -1.
            int topic = -1;

            @Override
            public void onClick(View view) {
                EditTextTopicDialog.Builder customBuilder = new EditTextTopicDialog.Builder(context, new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener() {
                    @Override
                    public void onSwichTopic(String tag, int topic_id) {
                        topic = topic_id;
                    }
                });
                customBuilder.setTitle("写个笔记是个好习惯!");
                customBuilder.setMessage("").setNegativeButton("关闭", DISMISS);
                customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String editcontent = editTextdialog.getMessage();
                        // Blank or whitespace-only text is refused with a hint, and the dialog
                        // stays open.
                        if (!editcontent.trim().isEmpty()) {
                            // The save runs on a new thread, and the dialog closes without waiting
                            // for it to finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LocalMynote mynote = new LocalMynote();
                                    mynote.setContent(editcontent);
                                    mynote.setTopic_id(topic);
                                    localMynoteDb.Save(context, mynote);
                                }
                            }).start();
                            dialog.dismiss();
                        } else {
                            new CustomToast(context).showToast("您总要写点东西才叫笔记啦");
                        }
                    }
                });
                editTextdialog = customBuilder.create();
                // The note editor opens prefilled with the question text.
                editTextdialog.setMessage(timu);
                editTextdialog.show();
            }
        });
        widgets.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row disappears only when the subclass reports a stored record was removed;
                // otherwise the click changes nothing.
                if (delete(data)) {
                    // Removed by index, and each map then drops the same key, so all four stay in
                    // step.
                    datas.remove(position);
                    cmap.remove(position);
                    cmap_check_info.remove(position);
                    cmap_jiexi_info.remove(position);
                    // Example: removing key 2 from keys 0..4 leaves 0, 1, 3 and 4, and the rebuild
                    // renumbers them to 0..3, so position 2 now gets the state of the former row
                    // 3.
                    cmap = Common.HashMapRemoveNullOfArrayList(cmap);
                    cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
                    cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);
                    // The alias has to follow the new map object, or the activity would read the
                    // old map.
                    XuanXiangHashMap = cmap;
                    notifyDataSetChanged();
                }
            }
        });
        widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment page gets the subclass's question id and the 1-based row number.
                Common.openComment(view.getContext(), AppApplication.Pre, t_from, getCommentId(data), position + 1);
            }
        });
    }

    /**
     * Keeps the verdict and the standard answer with its explanation for this position; the rebind
     * that notifyDataSetChanged starts shows them.
     */
    private void showResult(int position, PagerItems item, boolean right, String abcde) {
        cmap_check_info.put(position, (right ? "您选择了正确的答案：" : "您选择了错误的答案：") + abcde + (right ? "√" : "×"));
        cmap_jiexi_info.put(position, Common.getABCDE(item.getBiaozhunxuanxiang().trim()) + "=>" + MyStrDecode.getDecodedString(item.getT_jiexi()));
        // The views are not written here. The full rebind has setData read these texts back, shown
        // only while the position has a selection.
        notifyDataSetChanged();
    }

    /**
     * View holder kept in each row view's tag, holding all 15 radio buttons and 15 check boxes.
     */
    private static class Widgets {
        TextView textview_pos;
        TextView textview_timu;
        TextView text_check_info;
        TextView text_jiexi_info;
        TextView textview_myerror;
        LinearLayout layout_radio;
        LinearLayout layout_check;
        RadioGroup radioGroup1;
        RadioButton[] radio = new RadioButton[15];
        CheckBox[] check = new CheckBox[15];
        Button btn_jiexi;
        Button btn_del;
        Button btn_mynote;
        Button btn_copy;
        Button btn_copy_a;
        Button btn_comment;
    }
}

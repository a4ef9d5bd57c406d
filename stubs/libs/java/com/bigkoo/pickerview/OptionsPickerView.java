/*
 * Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview.OptionsPickerView), written here: show()
 * opens a plain dialog at the bottom with a bar (cancel, title, submit) over three linked single-choice
 * lists (the second list shows options2 of the first list's choice, the third options3 of both). A tap on
 * an item chooses it (and resets the lists to its right to their first item); submit calls
 * onOptionsSelect with the three chosen indices and closes the dialog; cancel closes it. Wheel styling
 * (divider, line spacing, cyclic, labels, content colours) is not drawn.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Builder mBuilder;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private int mSel1, mSel2, mSel3;
    private Dialog mDialog;
    private final ListView[] mLists = new ListView[3];

    OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mSel1 = builder.option1;
        mSel2 = builder.option2;
        mSel3 = builder.option3;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
    }

    public void show() {
        // The library draws its picker over the activity's content view unless told otherwise.
        // This stub always uses a `Dialog` with its own window, built once and reused.
        if (mDialog == null) mDialog = createDialog();
        refresh();
        mDialog.show();
    }

    private Dialog createDialog() {
        final Context context = mBuilder.context;
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBuilder.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(mBuilder.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, mBuilder.cancelText, mBuilder.cancelColor, mBuilder.subCalSize, d);
        TextView title = barText(context, mBuilder.titleText, mBuilder.titleColor, mBuilder.titleSize, d);
        final TextView submit = barText(context, mBuilder.submitText, mBuilder.submitColor, mBuilder.subCalSize, d);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            mLists[i] = new ListView(context);
            mLists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mLists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (column == 0) {
                        mSel1 = position;
                        mSel2 = 0;
                        mSel3 = 0;
                    } else if (column == 1) {
                        mSel2 = position;
                        mSel3 = 0;
                    } else {
                        mSel3 = position;
                    }
                    refresh();
                }
            });
            lists.addView(mLists[i], new LinearLayout.LayoutParams(0, (int) (200 * d), 1));
        }
        root.addView(lists);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mBuilder.listener != null) mBuilder.listener.onOptionsSelect(mSel1, mSel2, mSel3, submit);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TextView barText(Context context, String text, int color, int size, float d) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * d);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void refresh() {
        List<?> column1 = mOptions1;
        List<?> column2 = mOptions2 != null && mSel1 < mOptions2.size() ? mOptions2.get(mSel1) : null;
        List<?> column3 = mOptions3 != null && mSel1 < mOptions3.size() && mOptions3.get(mSel1) != null
                && mSel2 < mOptions3.get(mSel1).size() ? mOptions3.get(mSel1).get(mSel2) : null;
        mSel1 = fill(mLists[0], column1, mSel1);
        mSel2 = fill(mLists[1], column2, mSel2);
        mSel3 = fill(mLists[2], column3, mSel3);
    }

    private int fill(ListView list, List<?> items, int selected) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        // An out-of-range start choice falls back to 0 here. For example, `setSelectOptions(5, 0,
        // 0)` with 3 first-level items shows item 0.
        if (selected >= texts.size()) selected = 0;
        if (!texts.isEmpty()) list.setItemChecked(selected, true);
        return selected;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消", titleText = "";
        private int subCalSize = 17, titleSize = 18, option1, option2, option3;
        private int titleColor = Color.BLACK, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        // Wheel styling of the library: not drawn by this stand-in.
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setDividerType(WheelView.DividerType type) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        /**
         * Linkage is ignored: the columns here are always linked, while the library unlinks them
         * when this is false.
         */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        /**
         * Ignored; the library shows a centred dialog when this is true, but this stub always
         * places it at the bottom.
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

/*
 * Serves a popup filter menu with a fixed set of options chosen by type: type 1 gives three
 * options and any other type gives four, each label paired with a value string "0" upward at the
 * same index. Clicking a row first records its position in the caller's SparseArray under this
 * adapter's type, then calls onItemSelected with the label and value. onItemSelected is empty
 * here, so a subclass overrides it to act on the choice.
 */
package com.solberex.q.supdem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.supdem.beans.SupDemBean;

import java.util.Arrays;
import java.util.List;

public class SupDem_Pop_Adapter extends BaseAdapter {
    /**
     * Supplied by the caller, so the caller sees each selection; keyed by type, so adapters with
     * different types can share one array.
     */
    private SparseArray<Integer> selectedPositions;
    private List<String> mListValue;
    private List<String> mListShow;

    private Context mContext;

    private int type;

    public SupDem_Pop_Adapter(int type, Context context, SparseArray<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        this.mContext = context;
        this.type = type;

        // The value and label lists are index-aligned; for example, with type 1, position 2 yields
        // the third label and value "2".
        mListValue = (type == 1) ? Arrays.asList("0", "1", "2") :
                Arrays.asList("0", "1", "2", "3");

        mListShow = (type == 1) ? Arrays.asList("供需", "求购", "供给") :
                Arrays.asList("全部", "智能推荐", "我的关注", "我的供需");
    }

    @Override
    public int getCount() {
        if (mListShow != null) {
            return mListShow.size();
        }
        return 0;
    }

    @Override
    public SupDemBean.PopBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hindicator_item_layout, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.line = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mListShow.get(position);

        holder.tv.setText(name);
        holder.tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.tv.setTextColor(Color.BLACK);

        // Only the last row hides its divider; the else branch restores it, because a recycled
        // view may come from the last row.
        if (position == mListShow.size() - 1) {
            holder.line.setVisibility(View.GONE);

        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the callback, so onItemSelected can already read the new
                // position from the shared array.
                selectedPositions.put(type, position);
                onItemSelected(mListShow.get(position), mListValue.get(position));
            }
        });
        return convertView;
    }

    /**
     * Called after the choice has been recorded in selectedPositions. It gets the shown label and
     * its matching value.
     */
    public void onItemSelected(String name, String value) {

    }

    private class ViewHolder {
        private ImageView iv;
        private TextView tv;
        private View line;
    }
}

/*
 * Displays a single-choice list of strings, each row with a radio image, and the field position
 * holds the selected index. Each row view and its radio image are cached by index in two maps and
 * reused on later getView calls. changeImg moves the highlight directly on the cached images
 * without rebuilding the list.
 */
package com.solberex.q.myself.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSex_RegionAdapter extends BaseAdapter {
    List<String> list;
    Context context;
    /**
     * Row views keyed by index, reused instead of the recycled view argument.
     */
    Map<Integer, View> map_view;
    /**
     * Radio images keyed by index, so changeImg can reach them without a layout pass.
     */
    Map<Integer, ImageView> map;
    int position;

    public SettingSex_RegionAdapter(Context context, List<String> list, int position) {
        this.list = list;
        this.context = context;
        this.position = position;
        map = new HashMap<>();
        map_view = new HashMap<>();
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        View view1;
        if (map_view.get(i) == null) {
            holder = new viewHolder();
            view1 = LayoutInflater.from(context).inflate(R.layout.item_lv_setting_data_sexregion, viewGroup, false);
            holder.imageView = (ImageView) view1.findViewById(R.id.item_lv_data_img);
            holder.content = (TextView) view1.findViewById(R.id.item_lv_data_text);
            view1.setTag(holder);
            map_view.put(i, view1);
            map.put(i, holder.imageView);
        } else {
            view1 = map_view.get(i);
            holder = (viewHolder) view1.getTag();
        }
        // Only the row whose index equals position gets the highlighted radio drawable.
        map.get(i).setImageResource(position == i ? R.drawable.btn_radiohl : R.drawable.btn_radio);
        holder.content.setText(list.get(i));
        return view1;
    }

    interface MyInterface {
        void select(int position);
    }

    public void changeImg(int i) {
        // Assumes the cached rows are keyed 0 to map.size()-1, and that row i has already been
        // built by getView.
        for (int j = 0; j < map.size(); j++) {
            map.get(j).setImageResource(R.drawable.btn_radio);
        }
        map.get(i).setImageResource(R.drawable.btn_radiohl);
        position = i;
    }


    class viewHolder {
        ImageView imageView;
        TextView content;
    }
}

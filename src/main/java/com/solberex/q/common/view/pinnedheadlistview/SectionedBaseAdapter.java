/*
 * Flattens sections into one list where each section takes its item count plus one row, header
 * first. Every flat position is translated back to (section, position) by walking the sections
 * from the start. Items keep the subclass's ids, while headers get id -1, a null item and view
 * type 0, and are disabled.
 */
package com.solberex.q.common.view.pinnedheadlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的 Adapter：每组先一行组头，再是组内各行。
 * 子类只按 (section, position) 提供数据和视图。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // Sections of 2 and 3 items give 3 + 4 = 7 rows.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** 列表位置所在的组 */
    public int getSectionForPosition(int position) {
        // Each call walks the sections from the start, so cost grows with the section count.
        for (int i = 0; i < getSectionCount(); i++) {
            int size = getCountForSection(i) + 1;
            // Position 4 with sizes 3 and 4: 4 is not below 3, so it becomes 1, which is below 4,
            // giving section 1; a position past the end gives -1.
            if (position < size) return i;
            position -= size;
        }
        return -1;
    }

    /** 列表位置在组内的序号，组头为 -1 */
    public int getPositionInSectionForPosition(int position) {
        for (int i = 0; i < getSectionCount(); i++) {
            int size = getCountForSection(i) + 1;
            // Same walk minus one for the header: position 4 gives 0 and position 3 gives -1. A
            // position past the end also yields -1, so isSectionHeader is true for it.
            if (position < size) return position - 1;
            position -= size;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both TYPE_HEADER and TYPE_ITEM, since ListView recycles views by type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}

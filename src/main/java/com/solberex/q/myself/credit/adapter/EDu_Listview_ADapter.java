/*
 * Binds a list of question-and-answer items to rows of a ListView, each showing a question title
 * prefixed with "Q:" and an answer, both parsed from HTML. Each row is inflated once and then
 * reused through a holder stored in the view's tag. The title background cycles through three
 * drawables by row position.
 */
package com.solberex.q.myself.credit.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.EDuBean;

import java.util.List;

public class EDu_Listview_ADapter extends BaseAdapter {

   private Context context;
    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List< EDuBean.DataBean> list;

    public EDu_Listview_ADapter (Context context, List< EDuBean.DataBean> list) {
         this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows instead of
        // failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 声明一个ViewHolder
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            // 获得convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_edu_listview_item, null);
            holder.textView_title=(TextView)convertView.findViewById(R.id.textView_title);
            holder.textView_content=(TextView)convertView.findViewById(R.id.textView_content);
            // Storing the holder in the tag lets a recycled row reach its two TextViews later
            // without another findViewById.
            convertView.setTag(holder); // 将Holder存储到convertView中
        } else {
            // 已经封装好了，可以从Holder中直接拿来使用，节省了不少布局载入和控件查找的时间
            holder = (viewHolder) convertView.getTag();
        }
         try{
             // If any step in this block throws, the remaining steps are skipped, and a recycled
             // row keeps its earlier text and background.
             holder.textView_content.setText(Html.fromHtml(list.get(position).getA()));
             holder.textView_title.setText("Q:"+Html.fromHtml(list.get(position).getQ()));

             // 按位置轮换标题背景
             if(position%3==0) {
                 // position % 3 picks the drawable: positions 0 and 3 get the first, 1 and 4 the
                 // second, 2 and 5 the third.
                 holder.textView_title.setBackgroundResource(R.drawable.bg_assets_question1);
             }else if(position%3==1){

                 holder.textView_title.setBackgroundResource(R.drawable.bg_assets_question2);
             }else {
                 holder.textView_title.setBackgroundResource(R.drawable.bg_assets_question3);
             }


         }catch (Exception e){

         }

        return convertView;
    }

    // ViewHolder
    class viewHolder {
        /**
         * Set once, when the row is first inflated, then reused for every position the row later
         * shows.
         */
        TextView textView_title;
        TextView textView_content;


    }
}

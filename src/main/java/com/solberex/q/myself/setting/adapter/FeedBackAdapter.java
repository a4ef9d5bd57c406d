/*
 * Shows a grid of up to four selected feedback image paths, followed by one extra "add" cell, and
 * routes taps to the album picker, the gallery preview or a delete confirmation. getView builds
 * each cell once per position and keeps it in sparseArray. Later calls only update visibility, the
 * loaded image and the listeners. A tap on a delete icon records deletePosition and opens
 * ConsumePlasticDialog; dialogPlasticClick then removes that path and refreshes the grid. cutPhoto
 * starts a Durban crop of the given paths with request code 200.
 */
package com.solberex.q.myself.setting.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.ConsumePlasticDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;

/**
 * 意见反馈图片适配器
 */

public class FeedBackAdapter extends BaseAdapter implements ConsumePlasticDialog.DialogShowInterface{
    private Activity context;
    private ArrayList<String> list;
    /**
     * One inflated cell per position, reused instead of the recycled view argument, so each
     * position keeps its own views for the adapter's lifetime.
     */
    private SparseArray<View> sparseArray;
    /**
     * Holds only the latest pending deletion; it is written when a delete icon is tapped and read
     * when the dialog calls back.
     */
    private int deletePosition;//删除图片的position
    private int color;

    public FeedBackAdapter(Activity context,ArrayList<String> list) {
        this.list=list;
        this.context=context;
        sparseArray=new SparseArray<>();
        // Resolved once here and reused for the status bar and toolbar colors of the album and
        // crop screens.
        color= ContextCompat.getColor(context, R.color.color_red);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to change.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The extra cell is the add slot, so two images give three cells; a null list gives no
        // cells at all.
        return list==null?0:list.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View item;
        if (sparseArray.get(position)==null){
            viewHolder = new ViewHolder();
            item = LayoutInflater.from(context).inflate(R.layout.item_feedback_layout, viewGroup, false);
            viewHolder.imageView = (ImageView) item.findViewById(R.id.item_img);
            viewHolder.rlFeedBack = (FrameLayout) item.findViewById(R.id.rl_feedback);
            viewHolder.ivDelete = (ImageView) item.findViewById(R.id.iv_delete);
            viewHolder.tvImgNum = (TextView) item.findViewById(R.id.tv_img_num);
            viewHolder.llAddImg = (LinearLayout) item.findViewById(R.id.ll_add_img);
            item.setTag(viewHolder);
            sparseArray.put(position, item);
        }else {
            item = sparseArray.get(position);
            viewHolder = ((ViewHolder) item.getTag());
        }

        // The position equal to list.size() is always the trailing add cell.
        if (position==list.size()){
            viewHolder.llAddImg.setVisibility(View.VISIBLE);
            if (list.size()==0){
                viewHolder.tvImgNum.setText("1/4张");
                viewHolder.ivDelete.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.iv_advice_img).into(viewHolder.imageView);
            }else if (list.size()==4){
                viewHolder.rlFeedBack.setVisibility(View.GONE);
            }else {
                viewHolder.ivDelete.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.iv_advice_img).into(viewHolder.imageView);
                // The label shows the current count, for example "2/4张" with two images.
                viewHolder.tvImgNum.setText(list.size()+"/4张");
            }
        }else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.llAddImg.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position)).into(viewHolder.imageView);
        }

        // The listener is set again on every call so that it captures this call's position.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePosition=position;
                // Passes 5 and this adapter; the dialog's choice comes back through
                // dialogPlasticClick.
                new ConsumePlasticDialog().showDialog(context, "确认移除已添加的图片吗？", 2, 5, FeedBackAdapter.this);
            }
        });
        viewHolder.imageView.setOnClickListener(new MyOnClickListner(position));
        return item;
    }

    @Override
    public void dialogPlasticClick(int index) {
        // Only index 5, the value passed to showDialog, removes the image; getCount then shrinks
        // by one on refresh.
        if (index == 5) {
            list.remove(deletePosition);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView imageView;
        FrameLayout rlFeedBack;
        ImageView ivDelete;
        TextView tvImgNum;
        LinearLayout llAddImg;
    }

    public class MyOnClickListner implements View.OnClickListener {
        private int position;
        /**
         * The position is fixed when the listener is created and is compared to the list size only
         * at click time.
         */
        public MyOnClickListner(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View view) {
            if (position==list.size()) {
                //点击了添加图片按钮
                pickPicture();
            } else {
                galleryAlbum();
            }
        }

        private void galleryAlbum() {// 预览相册
            Album.gallery(context)
                    .statusBarColor(color)
                    .checkedList(list)
                    .currentPosition(position)
                    .checkFunction(false)
                    .toolBarColor(0)
                    .start(101);
        }

        private void pickPicture() {
            // The picker limits selection to the remaining slots: with one image, up to 3 more may
            // be chosen.
            if (list.size() < 4) {
                Album.album(context)
                        .toolBarColor(color)
                        .statusBarColor(color)
                        .title("选取图片")
                        .columnCount(4)
                        .camera(true)
                        .selectCount(4 - list.size())
                        .start(100);
            } else TextUtils.toast(context,"最多只能上传4张图片！");
        }
    }

    /**
     * 裁剪
     * @param list
     */
    public void cutPhoto(ArrayList<String> list){
        // Output is capped at 400×250, which matches the 8:5 aspect ratio; request code 200 tags
        // the crop result.
        Durban.with(context)
                .title("裁剪")
                // 状态栏颜色
                .statusBarColor(color)
                // Toolbar颜色
                .toolBarColor(color)
                // 需要裁剪的图片，可以是多张图片哦~
                .inputImagePaths(list)
                // 输出图片的最大尺寸
                .maxWidthHeight(400, 250)
                .aspectRatio(8,5)
                // 输出图片的格式
                .compressFormat(0)
                // 输出图片的压缩质量
                .compressQuality(100)
                // 手势选项
                .gesture(1)
                .controller(
                        Controller.newBuilder()
                                // 启用控制器
                                .enable(true)
                                .rotation(true)
                                .rotationTitle(true)
                                .scale(true)
                                .scaleTitle(true)
                                .build()
                )
                .requestCode(200)
                .start();
    }
}

/*
 * Drives a RecyclerView whose first row is a banner with a TextSwitcher that cycles through notice
 * texts, while the rest show supply chain products. Adapter position 0 is always the banner and
 * position n maps to items[n - 1], so getItemCount is items.size() + 1. A Handler started in the
 * constructor fires every 3000 ms to advance the notice index and update the switcher. The
 * switcher is held through a WeakReference set when the banner binds, and exit() stops the cycle.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.utils.FormatUitls;
import com.solberex.q.homepage.activity.SupplyChainItemClick;
import com.solberex.q.homepage.beans.SupplyChainBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SupplyChainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before a product button is tapped, since the click handler calls it directly.
     */
    private SupplyChainItemClick itemClick;
    public void setItemClick(SupplyChainItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Never reassigned; setItems and addItems copy into this same list.
     */
    private List<SupplyChainBean> items = new ArrayList<>();

    public void setItems(List<SupplyChainBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the current items before adding, exactly as setItems does.
     */
    public void addItems(List<SupplyChainBean> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setNotices(List<String> notices) {
        // The index restarts at 0 so that it cannot point past a shorter new list, and the first
        // notice is shown at once if the banner view is still alive.
        currentNoticePosition = 0;
        this.noticeTexts.clear();
        this.noticeTexts.addAll(notices);
        if (viewSwitcher != null && viewSwitcher.get() != null)
            setNoticeText(viewSwitcher.get());
    }

    /**
     * Weak, so that the adapter does not keep the banner view alive after it is gone.
     */
    private WeakReference<TextSwitcher> viewSwitcher;
    public void exit() {
        // Once this is set, the handler neither updates the text nor posts its next message, so
        // the 3000 ms loop ends after at most one more delivery.
        isExit = true;
        viewSwitcher = null;
    }

    private boolean isExit = false;
    private List<String> noticeTexts = new ArrayList<>();
    private int currentNoticePosition = 0;
    private ViewSwitcher.ViewFactory viewFactory;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs the adapter,
     * which therefore needs a Looper, normally the main thread.
     */
    private Handler timeTask = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isExit) {
                if (viewSwitcher != null && viewSwitcher.get() != null && noticeTexts != null && !noticeTexts.isEmpty()) {
                    // Advances cyclically: with three notices, index 2 becomes 3 and wraps back to
                    // 0.
                    currentNoticePosition++;
                    if (currentNoticePosition >= noticeTexts.size()) {
                        currentNoticePosition = 0;
                    }
                    setNoticeText(viewSwitcher.get());
                }
            }

            // Reposts itself each time to keep the 3000 ms cycle going until exit.
            if (!isExit)
                timeTask.sendEmptyMessageDelayed(1, 3000);
        }
    };

    public SupplyChainAdapter(final Context context) {
        // Makes each TextView the switcher needs: 15 sp black text, centred vertically.
        viewFactory = new ViewSwitcher.ViewFactory() {

            public View makeView() {
                TextView myText = new TextView(context);
                myText.setTextSize(15);
                myText.setTextColor(Color.BLACK);
                myText.setGravity(Gravity.CENTER_VERTICAL);
                return myText;
            }
        };
        // Starts the notice cycle; the first change comes 3000 ms after construction.
        timeTask.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VHBanner(LayoutInflater.from(parent.getContext()).inflate(R.layout.supply_item_banner, parent, false));
        } else {
            return new VHItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.supply_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 0 is the banner. Type 1 positions are shifted back by one to index items,
        // skipping the banner slot.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindViewHolderBanner((VHBanner) holder, position);
                break;
            case 1:
                bindNormal((VHItem) holder, position - 1);
                break;
        }
    }


    //绑定supply_item
    private void bindNormal(VHItem holder, final int position) {
        // An index below zero would be the banner's slot, so nothing is bound.
        if (position < 0) return;
        final SupplyChainBean bean = items.get(position);
        Glide.with(holder.mAvatar.getContext())
                .load(bean.getLogo())
                .placeholder(R.mipmap.icon)
                .into(holder.mAvatar);
        holder.mTvName.setText(bean.getName());
        holder.mTvMoney.setText(FormatUitls.formatMoney(bean.getMax_loan_limit()));
        // A min_rate of 0.5 is shown as "最低费率：0.5%".
        holder.mTvRate.setText("最低费率：" + bean.getMin_rate() + "%");
        holder.mTvTimeLimit.setText("期限：" + bean.getTime_limit());
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onClick(bean);
            }
        });
        // Only the first feature is shown, in the first tag; the other two tag views are not
        // touched here.
        List<String> features = SupplyChainUtils.split(bean.getFeature());
        if (!features.isEmpty()) {
            holder.mTvTag1.setText(features.get(0));
            holder.mTvTag1.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTag1.setVisibility(View.GONE);
        }
    }

    private void bindViewHolderBanner(VHBanner holder, int position) {
        // Keeps the most recently bound banner's switcher for the handler and setNotices.
        viewSwitcher = new WeakReference<>(holder.mTvNotice);
        // A TextSwitcher has two children once its factory has run, and a ViewSwitcher refuses a
        // third, so a rebound banner skips setFactory.
        if (holder.mTvNotice.getChildCount() < 2) {
            holder.mTvNotice.setFactory(viewFactory);
        }
        setNoticeText(holder.mTvNotice);
    }

    private void setNoticeText(TextSwitcher mTvNotice) {
        // Does nothing for an empty list or an index past its end.
        if (noticeTexts != null && currentNoticePosition < noticeTexts.size()) {
            String text = noticeTexts.get(currentNoticePosition);
            mTvNotice.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner, so an empty list still yields a single row.
        if (items == null) return 0;
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class VHBanner extends RecyclerView.ViewHolder {
        public TextSwitcher mTvNotice;

        public VHBanner(View itemView) {
            super(itemView);
            mTvNotice = (TextSwitcher) itemView.findViewById(R.id.tv_notice);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public TextView mTvName;
        public TextView mTvTag1;
        public TextView mTvTag2;
        public TextView mTvTag3;
        public LinearLayout mLlTag;
        public View btn;
        public TextView mTvMoney;
        public TextView mTvRate;
        public TextView mTvTimeLimit;
        public LinearLayout mLlContent;

        public VHItem(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTag1 = (TextView) itemView.findViewById(R.id.tv_tag1);
            mTvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            mTvTag3 = (TextView) itemView.findViewById(R.id.tv_tag3);
            mLlTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            btn = itemView.findViewById(R.id.btn);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvRate = (TextView) itemView.findViewById(R.id.tv_rate);
            mTvTimeLimit = (TextView) itemView.findViewById(R.id.tv_time_limit);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}

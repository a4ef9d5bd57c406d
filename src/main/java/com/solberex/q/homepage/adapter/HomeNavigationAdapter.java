/*
 * Shows the home-screen navigation menu as a grid of icon cells and decides where each tap goes.
 * Binding sets the title, loads the icon with Glide, and shows a badge image only when the item
 * has one. A tap is routed in a fixed order: first a title check that opens SupplyChainActivity
 * behind a login check, then web links when jump_native is 0, then native targets. Native targets
 * are either two fixed push values that switch MainActivity's navigation bar, or a class name
 * loaded by reflection and started with the item's params as extras. Login replies come back
 * through dialogClick.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.NavegationBar;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.activity.JumpWebviewActivtity;
import com.solberex.q.homepage.activity.SupplyChainActivity;
import com.solberex.q.homepage.beans.NewHomeBean;
import com.solberex.q.myself.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationAdapter extends RecyclerView.Adapter implements CommonDialog.DialogShowInterface {

    private Context context;
    /**
     * Starts as an empty list so getItemCount works before setList is called. setList replaces the
     * reference, may store null (which getItemCount counts as zero), and does not notify the
     * RecyclerView, so the caller must refresh it.
     */
    private List<NewHomeBean.DataBean.MenuBean> listData = new ArrayList<>();
    private NavegationBar.OnItemSelectedListener onItemSelectedListener;

    public HomeNavigationAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<NewHomeBean.DataBean.MenuBean> listData) {
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for correct layout params, but not attached, because the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_gridview, parent, false);
        final RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        // The tag holds the view type, which getItemViewType makes equal to the adapter position.
        view.setTag(viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myHolder = (MyViewHolder) holder;
        final NewHomeBean.DataBean.MenuBean bean = listData.get(position);
        myHolder.proName.setText(bean.getTitle());
        Glide.with(context).load(bean.getIcon()).fitCenter().into(myHolder.ivNavigation);
        // INVISIBLE rather than GONE keeps the badge's space in the layout when an item has no
        // badge image.
        if (TextUtils.notEmpty(bean.getNew_icon())) {
            myHolder.iconNew.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getNew_icon()).fitCenter().into(myHolder.iconNew);
        } else {
            myHolder.iconNew.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind so the click always uses the bean bound at this
        // position, not one left over from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("HomeNav", "onClick: " + new Gson().toJson(bean));
                // The title match is checked before jump_native, so an item with this title opens
                // SupplyChainActivity whatever its jump settings are.
                if ("供应链服务".equals(bean.getTitle())) {

                    if (!TextUtils.isLogin(context, new CommonDialog.DialogShowInterface() {
                        @Override
                        public void dialogClick(int i) {
                            // Only code 4 from the dialog opens the login screen; any other code
                            // leaves the user on this screen.
                            if (i == 4) {
                                //用户未登录，则跳转到登录界面
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    })) {
                        return;
                    }
                    Intent intent = new Intent(context, SupplyChainActivity.class);
                    context.startActivity(intent);

                } else if (bean.getJump_native() == 0) {
                    // With no network the tap does nothing at all, not even the login check.
                    if (NetUtils.isNetworkStateed(context)) {
                        // This adapter is passed as the dialog callback, so its own dialogClick
                        // handles the reply.
                        if (!TextUtils.isLogin(context, HomeNavigationAdapter.this)) {
                            return;
                        }
                        Intent intent = new Intent(context, JumpWebviewActivtity.class);
                        intent.putExtra("jump_title", bean.getTitle());
                        intent.putExtra("jump_url", bean.getJump_url());
                        context.startActivity(intent);
                    }

                } else {

                    try {
                        // A native item without a jump address does nothing when tapped.
                        if (bean.getJump_native_address() != null) {
                            // These two push values are not class names; they are matched first so
                            // that Class.forName is never called with them.
                            if ("通讯录".equals(bean.getJump_native_address().getPush())) {
                                // The cast requires the context to be a MainActivity. A
                                // ClassCastException is not caught by the catch block below.
                                MainActivity mainActivity = (MainActivity) context;
                                MainActivity.navegationBar.goToMail();
                                return;
                            } else if ("实时行情".equals(bean.getJump_native_address().getPush())) {
                                MainActivity mainActivity = (MainActivity) context;
                                MainActivity.navegationBar.goToMarket();
                                return;
                            }
                            // The push value is taken as a fully qualified class name. If it does
                            // not resolve, the catch below logs the error and the tap does
                            // nothing.
                            Class<?> push = Class.forName(bean.getJump_native_address().getPush());

                            // The early return happens only when the class is one of these five,
                            // the network check passes, and the login check fails. For example,
                            // OrderActivity with no network skips the login check and still opens.
                            if (("com.solberex.q.myself.invoices.activity.OrderActivity".equals(bean.getJump_native_address().getPush()) ||
                                    "com.solberex.q.homepage.activity.BlackListActivity".equals(bean.getJump_native_address().getPush()) ||
                                    "com.solberex.q.myself.integral.activity.NewIntegralActivity".equals(bean.getJump_native_address().getPush()) ||
                                    "com.solberex.q.homepage.activity.LogisticsValuationActivity".equals(bean.getJump_native_address().getPush()) ||
                                    "com.solberex.q.homepage.activity.PlasticShopActivity".equals(bean.getJump_native_address().getPush())) &&
                                    NetUtils.isNetworkStateed(context) && !TextUtils.isLogin(context, HomeNavigationAdapter.this)) {
                                return;
                            }


                            Intent intent = new Intent(context, push);
                            // Each param becomes one string extra keyed by its key. A null param
                            // list throws here, and that exception is not caught.
                            List<NewHomeBean.DataBean.MenuBean.JumpAddress.Param> params = bean.getJump_native_address().getParam();
                            for (NewHomeBean.DataBean.MenuBean.JumpAddress.Param param : params) {
                                intent.putExtra(param.getKey(), param.getValue());
                            }
                            context.startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void dialogClick(int which) {
        if (which == 4) {
            //用户未登录，则跳转到登录界面
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder created for one position is never
        // recycled for another.
        return position;
    }


    /**
     * Looks up the three item views once per inflated cell so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView proName;
        private ImageView ivNavigation;
        private ImageView iconNew;

        public MyViewHolder(View itemView) {
            super(itemView);
            proName = ((TextView) itemView.findViewById(R.id.tv_name));
            ivNavigation = itemView.findViewById(R.id.iv_navigation);
            iconNew = itemView.findViewById(R.id.icon_new);
        }
    }
}

/*
 * Runs a combined search over six content sections. On open it fetches the search history into a
 * grid. A typed keyword, the search button or a tapped history entry each send one search request,
 * and its response fills the quotation, contacts, headline, supply, blacklist and warehouse lists.
 * Every network reply arrives in callBack or failCallBack and is told apart by request code: 1 for
 * history, 2 for search, 3 for a headline access check. The keyword fields and the isRecord/isEdit
 * flags are shared by the search paths and the per-section "all" links, which open a dedicated
 * search screen with the chosen keyword.
 */
package com.solberex.q.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.ConsumePlasticDialog;
import com.solberex.q.headlines.activity.HeadLineSearchActivity;
import com.solberex.q.headlines.activity.HeadLinesDetailActivity;
import com.solberex.q.homepage.adapter.HomeBlackListAdapter;
import com.solberex.q.homepage.adapter.HomeHeadLineAdapter;
import com.solberex.q.homepage.adapter.HomeLogisticAdapter;
import com.solberex.q.homepage.adapter.HomeMailListAdapter;
import com.solberex.q.homepage.adapter.HomeQuotationAdapter;
import com.solberex.q.homepage.adapter.HomeSupplyAdapter;
import com.solberex.q.homepage.beans.HomeRecordBean;
import com.solberex.q.homepage.beans.HomeSearchBean;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;
import com.solberex.q.supdem.activity.SupDem_QQ_DetailActivity;
import com.solberex.q.supdem.activity.SupDem_Search_Activity;
import com.solberex.q.supdem.adapter.SupDem_Search_Grid_Adapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for network results, view clicks, history grid taps, both dialog types
 * and supply item taps, so every callback lands in a method of this class and works on the same
 * fields.
 */
public class HomeSearchActivity extends BaseActivity implements ResultCallBack, View.OnClickListener
        , AdapterView.OnItemClickListener, CommonDialog.DialogShowInterface, ConsumePlasticDialog.DialogShowInterface,
        MyOnItemClickListener {

    private EditTextField editText;
    private ImageView ivSearch;
    private LinearLayout mLayoutBack;
    private LinearLayout llVisibleSearch;
    private LinearLayout llEmptySearch;
    private LinearLayout llRecordSearch;
    private LinearLayout llQuotaion, llMail, llHeadline,
            llSupply, llBlackList, llLogistics;
    private MyGridview myGridview;
    private TextView tvQuotaionAll, tvMailAll, tvHeadlineAll, tvSupplyAll,
            tvBlackListAll, tvLogisticsAll;
    private TextView tvQuotaionSearch, tvMailSearch, tvHeadlineSearch, tvSupplySearch,
            tvBlackListSearch, tvLogisticSearch;
    private RecyclerView ryQuotaionSearch, ryMailSearch, ryHeadlineSearch, rySupplySearch,
            ryBlackListSearch, ryLogisticsSearch;
    /**
     * Replaced by a fresh adapter on every successful history response rather than updated in
     * place.
     */
    private SupDem_Search_Grid_Adapter adapterGrid;              //搜索记录adapter
    private HomeQuotationAdapter homeQuotationAdapter;  //行情
    private HomeMailListAdapter homeMailListAdapter;      //通讯
    private HomeHeadLineAdapter homeHeadLineAdapter; //资讯
    private HomeSupplyAdapter homeSupplyAdapter; //供求
    private HomeBlackListAdapter homeBlackListAdapter;//黑名单
    private HomeLogisticAdapter homeLogisticAdapter; //仓库
    /**
     * Set from the edit text on every submit attempt, including empty ones that are then rejected
     * before any request is sent.
     */
    private String keywords;                     //关键词
    /**
     * Last history entry tapped, null until one is tapped; it is also handed to the supply adapter
     * with each result list.
     */
    private String recordTitle;
    /**
     * isRecord is false after a history tap and true after any successful search. isEdit is only
     * true after a typed or button search, until a history tap. Together they pick which keyword the
     * "all" links pass on.
     */
    private boolean isRecord, isEdit; //记录
    /**
     * The id is stored when a headline is tapped and the code when the access check answers.
     * callBack and dialogPlasticClick read both, so a second tap before the reply overwrites the
     * id that the reply will open.
     */
    private String headlineSearchId, headlineSearchCode;
    /**
     * Used by contact taps and supply-item callbacks to run the permission check for a user and
     * shop flag.
     */
    private ContactAccessUtils accessUtils;//数据权限


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_home_search);
        initView();
    }

    public void initView() {
        llVisibleSearch = F(R.id.ll_visible_search);
        llEmptySearch = F(R.id.ll_empty_search);
        mLayoutBack = F(R.id.back);
        myGridview = F(R.id.gv_home_search);
        editText = F(R.id.supplydemand_search_edit);
        ivSearch = F(R.id.supplydemand_btn_search);
        tvQuotaionAll = F(R.id.tv_quotaion_all);
        tvMailAll = F(R.id.tv_mail_all);
        tvHeadlineAll = F(R.id.tv_headline_all);
        tvSupplyAll = F(R.id.tv_supply_all);
        tvBlackListAll = F(R.id.tv_blacklist_all);
        tvLogisticsAll = F(R.id.tv_logistics_all);
        tvQuotaionSearch = F(R.id.tv_quotaion_title);
        tvMailSearch = F(R.id.tv_mail_title);
        tvHeadlineSearch = F(R.id.tv_headline_title);
        tvSupplySearch = F(R.id.tv_supply_title);
        tvBlackListSearch = F(R.id.tv_blacklist_title);
        tvLogisticSearch = F(R.id.tv_logistics_title);
        llQuotaion = F(R.id.ll_quotaion);
        llMail = F(R.id.ll_mail);
        llHeadline = F(R.id.ll_headline);
        llSupply = F(R.id.ll_supply);
        llBlackList = F(R.id.ll_blacklist);
        llRecordSearch = F(R.id.ll_record_search);
        llLogistics = F(R.id.ll_search_logistics);
        ryQuotaionSearch = F(R.id.ry_quotaion_search);
        ryMailSearch = F(R.id.ry_mail_search);
        ryHeadlineSearch = F(R.id.ry_headline_search);
        rySupplySearch = F(R.id.ry_supply_search);
        ryBlackListSearch = F(R.id.ry_blacklist_search);
        ryLogisticsSearch = F(R.id.ry_logistics_search);

        // Each section adapter is created once here and reused across searches; callBack only
        // swaps its list and re-attaches it.
        homeQuotationAdapter = new HomeQuotationAdapter(this);
        homeHeadLineAdapter = new HomeHeadLineAdapter(this);
        homeMailListAdapter = new HomeMailListAdapter(this);
        homeSupplyAdapter = new HomeSupplyAdapter(this);
        homeBlackListAdapter = new HomeBlackListAdapter(this);
        homeLogisticAdapter = new HomeLogisticAdapter(this);
        accessUtils = new ContactAccessUtils(this, SharedUtils.getSharedUtils());
        mLayoutBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        myGridview.setOnItemClickListener(this);
        tvQuotaionAll.setOnClickListener(this);
        tvMailAll.setOnClickListener(this);
        tvHeadlineAll.setOnClickListener(this);
        tvSupplyAll.setOnClickListener(this);
        tvBlackListAll.setOnClickListener(this);
        tvLogisticsAll.setOnClickListener(this);
        // The supply adapter takes two listeners: this activity for its MyOnItemClickListener
        // callback, and the item click listener set in setListener.
        homeSupplyAdapter.setListener(this);
        // Nested scrolling is turned off on all six lists so they do not scroll on their own
        // inside the page that stacks them.
        ryQuotaionSearch.setNestedScrollingEnabled(false);
        ryMailSearch.setNestedScrollingEnabled(false);
        ryHeadlineSearch.setNestedScrollingEnabled(false);
        rySupplySearch.setNestedScrollingEnabled(false);
        ryBlackListSearch.setNestedScrollingEnabled(false);
        ryLogisticsSearch.setNestedScrollingEnabled(false);
        editText.setHintTextColor(getResources().getColor(R.color.color_gray));
        // The cursor stays hidden until the touch listener in setListener shows it on the first
        // press.
        editText.setCursorVisible(false);
        setListener();
        // The history panel is shown before the history request goes out; failCallBack hides it
        // again if that request fails with 404.
        llRecordSearch.setVisibility(View.VISIBLE);
        getHomeSearchRecord();
    }

    public void setListener() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search fires when the keyboard's search action is pressed, or when any
                // key-down event is delivered, such as a hardware Enter. The non-short-circuit |
                // evaluates both flags, which matters only because event can be null for pure IME
                // actions.
                boolean isEnter = actionId == EditorInfo.IME_ACTION_SEARCH;
                boolean isKeyDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
                if (isEnter | isKeyDown) {
                    keywords = editText.getText().toString();
                    // isEdit is raised before the empty check, so an empty submit here still sets
                    // it, unlike the search button branch in onClick.
                    isEdit = true;
                    if (TextUtils.notEmpty(keywords)) {
                        getHomeSearchList(keywords);
                    } else {
                        TextUtils.toast(HomeSearchActivity.this, "请填写搜索关键词!");
                    }
                    // Returning true consumes the action, so the keyboard does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setCursorVisible(true);
                }
                // Returning false lets the edit text keep handling the touch normally (focus,
                // keyboard); this listener only turns the cursor on.
                return false;
            }
        });
        homeMailListAdapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX bean, View view) {
                // Without a network the tap is ignored silently; with one, the contact is opened
                // only for a logged-in user, through the permission check.
                if (!NetUtils.isNetworkStateed(HomeSearchActivity.this)) {
                    return;
                }
                if (TextUtils.isLogin(HomeSearchActivity.this, HomeSearchActivity.this)) {
                    accessUtils.checkPremissions(bean.getUser_id(), bean.getIsshop());
                }
            }
        });
        homeHeadLineAdapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX headlineBean, View view) {
                if (!NetUtils.isNetworkStateed(HomeSearchActivity.this)) {
                    return;
                }
                if (!TextUtils.isLogin(HomeSearchActivity.this, HomeSearchActivity.this)) {
                    return;
                }
                // The id is saved before the access request because the reply in callBack (request
                // code 3) carries only a code and message, not the headline id.
                headlineSearchId = headlineBean.getId();
                isPaidSubscription(headlineBean.getId());
            }
        });

        homeSupplyAdapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX bean, View view) {
                // A "from" value of "1" opens the regular supply detail with id and user id. Any
                // other value, including null, opens the alternate detail screen with company name
                // and model as plastic_number.
                if ("1".equals(bean.getFrom())) {
                    Intent intent = new Intent(HomeSearchActivity.this, SupDem_Detail_Activity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("userid", bean.getUser_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeSearchActivity.this, SupDem_QQ_DetailActivity.class);
                    intent.putExtra("company", bean.getC_name());
                    intent.putExtra("plastic_number", bean.getModel());
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });

        homeBlackListAdapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX blacklistBean, View view) {
                // Blacklist items open their detail directly, with no network or login check,
                // unlike contacts and headlines.
                Intent intent = new Intent(HomeSearchActivity.this, BlackListDetailActivity.class);
                intent.putExtra("id", blacklistBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.supplydemand_btn_search:
                // Unlike the keyboard path, isEdit is set only when the keyword is non-empty.
                keywords = editText.getText().toString();
                if (TextUtils.notEmpty(keywords)) {
                    isEdit = true;
                    getHomeSearchList(keywords);
                } else {
                    TextUtils.toast(this, "请填写搜索关键词!");
                }
                break;
            case R.id.tv_quotaion_all:
                // Chooses which keyword the "all" link sends. Typing "PP" and searching sets
                // isEdit, then success sets isRecord, so "PP" from keywords is sent. Tapping
                // history entry "ABS" clears both flags and success sets isRecord again with
                // isEdit false, so recordTitle "ABS" is sent even though keywords still holds
                // "PP". Every other combination also sends recordTitle. The same rule repeats for
                // each section below.
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, MailSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MailSearchActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, MailSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                break;
            // Same keyword choice as the quotation link, opening the contact search screen.
            case R.id.tv_mail_all:
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, Contact_Search_Activity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, Contact_Search_Activity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, Contact_Search_Activity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                break;
            // Same keyword choice, opening the headline search screen.
            case R.id.tv_headline_all:
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, HeadLineSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, HeadLineSearchActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, HeadLineSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                break;
            // Same keyword choice, opening the supply/demand search screen.
            case R.id.tv_supply_all:
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, SupDem_Search_Activity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SupDem_Search_Activity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, SupDem_Search_Activity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                break;
            // Same keyword choice, opening the blacklist search screen.
            case R.id.tv_blacklist_all:
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, BlackListSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, BlackListSearchActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, BlackListSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                break;
            // Same keyword choice, opening the warehouse search screen; this branch also calls
            // finish after starting it, so this screen closes.
            case R.id.tv_logistics_all:
                if (isRecord) {
                    if (!isEdit) {
                        Intent intent = new Intent(this, WareHouseSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, WareHouseSearchActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                } else {
                    if (!isRecord) {
                        Intent intent = new Intent(this, WareHouseSearchActivity.class);
                        intent.putExtra("keywords", recordTitle);
                        startActivity(intent);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    public void getHomeSearchRecord() {
        // Request code 1 with no parameters; the reply is handled in callBack, or in failCallBack
        // on error.
        getAsyn(this, "https://api.shop.example/home/search/record", null, this, 1);
    }

    public void getHomeSearchList(String keywords) {
        // The single "keywords" parameter is the only input to the combined search; the reply
        // comes back as request code 2.
        Map<String, String> params = new HashMap<>(16);
        params.put("keywords", keywords);
        getAsyn(this, "https://api.shop.example/home/search", params, this, 2);
    }

    //    判断是否有查看权限
    public void isPaidSubscription(String headlineId) {
        // Request code 3; only the headline id is sent, which is why headlineSearchId must be set
        // before calling this.
        Map<String, String> params = new HashMap<>();
        params.put("id", headlineId);
        getAsyn(this, "https://api.shop.example/headline/access/permissions", params, this, 3);
    }


    @Override
    public void callBack(Object object, int requestCode) {
        try {
            Gson gson = new Gson();
            // The raw reply is parsed twice: once as JSONObject to read the code, and again with
            // Gson into the typed bean for the branch that needs it.
            JSONObject jsonObject = new JSONObject(object.toString());
            // A reply without a "code" field throws here. The catch at the end then drops it, with
            // no UI change for any request code.
            String code = jsonObject.getString("code");
            // History is shown only on code "0"; any other code leaves the grid with its previous
            // adapter or none.
            if (requestCode == 1 && "0".equals(code)) {
                HomeRecordBean homeRecordBean = gson.fromJson(object.toString(), HomeRecordBean.class);
                adapterGrid = new SupDem_Search_Grid_Adapter(this, homeRecordBean.getData());
                myGridview.setAdapter(adapterGrid);
            }
            if (requestCode == 2 && "0".equals(code)) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Results panel shown and empty and history panels hidden first. The all-empty
                // check at the end can then flip back to the empty panel, so a previous empty
                // state never sticks after a search with results.
                llVisibleSearch.setVisibility(View.VISIBLE);
                llEmptySearch.setVisibility(View.GONE);
                llRecordSearch.setVisibility(View.GONE);
                // Marks that a search has succeeded; the "all" links use this with isEdit to pick
                // their keyword.
                isRecord = true;
                HomeSearchBean homeSearchBean = gson.fromJson(object.toString(), HomeSearchBean.class);
                // Each section follows the same pattern: shown only when its list has at least one
                // item, titled with the server's total count, and filled by swapping the list into
                // the shared adapter. A section with an empty list is hidden, even if an earlier
                // search had shown it.
                if (homeSearchBean.getData().getMarket().getData().size() != 0) {
                    llQuotaion.setVisibility(View.VISIBLE);
                    // The title uses getTotal, not the list size; with a total of 37 it reads
                    // "共37条行情--实时行情" whatever number of items the list holds.
                    tvQuotaionSearch.setText("共" + homeSearchBean.getData().getMarket().getTotal() + "条行情--实时行情");
                    // A new layout manager is attached on every search that shows this section,
                    // before the adapter is set.
                    ryQuotaionSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    homeQuotationAdapter.setQuotationList(homeSearchBean.getData().getMarket().getData());
                    ryQuotaionSearch.setAdapter(homeQuotationAdapter);
                    homeQuotationAdapter.notifyDataSetChanged();
                } else {
                    llQuotaion.setVisibility(View.GONE);
                }

                if (homeSearchBean.getData().getContacts().getData().size() != 0) {
                    llMail.setVisibility(View.VISIBLE);
                    tvMailSearch.setText("共" + homeSearchBean.getData().getContacts().getTotal() + "条通讯录--通讯录");
                    ryMailSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    homeMailListAdapter.setHomeMailList(homeSearchBean.getData().getContacts().getData());
                    ryMailSearch.setAdapter(homeMailListAdapter);
                    homeMailListAdapter.notifyDataSetChanged();
                } else {
                    llMail.setVisibility(View.GONE);
                }

                if (homeSearchBean.getData().getHeadline().getData().size() != 0) {
                    llHeadline.setVisibility(View.VISIBLE);
                    tvHeadlineSearch.setText("共" + homeSearchBean.getData().getHeadline().getTotal() + "条资讯--头条资讯");
                    ryHeadlineSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    homeHeadLineAdapter.setHomeHeadLineList(homeSearchBean.getData().getHeadline().getData());
                    ryHeadlineSearch.setAdapter(homeHeadLineAdapter);
                    homeHeadLineAdapter.notifyDataSetChanged();
                } else {
                    llHeadline.setVisibility(View.GONE);
                }

                if (homeSearchBean.getData().getRelease().getData().size() != 0) {
                    llSupply.setVisibility(View.VISIBLE);
                    tvSupplySearch.setText("共" + homeSearchBean.getData().getRelease().getTotal() + "条供求--供求");
                    rySupplySearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    // The supply adapter also receives recordTitle, which is null until a history
                    // entry has been tapped.
                    homeSupplyAdapter.setHomeSupplyList(homeSearchBean.getData().getRelease().getData(), recordTitle);
                    rySupplySearch.setAdapter(homeSupplyAdapter);
                    homeSupplyAdapter.notifyDataSetChanged();
                } else {
                    llSupply.setVisibility(View.GONE);
                }

                if (homeSearchBean.getData().getBlacklist().getData().size() != 0) {
                    llBlackList.setVisibility(View.VISIBLE);
                    tvBlackListSearch.setText("共" + homeSearchBean.getData().getBlacklist().getTotal() + "条黑名单--黑名单");
                    ryBlackListSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    homeBlackListAdapter.setHomeBlackListList(homeSearchBean.getData().getBlacklist().getData());
                    ryBlackListSearch.setAdapter(homeBlackListAdapter);
                    homeBlackListAdapter.notifyDataSetChanged();
                } else {
                    llBlackList.setVisibility(View.GONE);
                }

                if (homeSearchBean.getData().getWarehouse().getData().size() != 0) {
                    llLogistics.setVisibility(View.VISIBLE);
                    tvLogisticSearch.setText("共" + homeSearchBean.getData().getWarehouse().getTotal() + "条仓库--仓库");
                    ryLogisticsSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    homeLogisticAdapter.setHomeLogisticList(homeSearchBean.getData().getWarehouse().getData());
                    ryLogisticsSearch.setAdapter(homeLogisticAdapter);
                    homeLogisticAdapter.notifyDataSetChanged();
                } else {
                    llLogistics.setVisibility(View.GONE);
                }
                // Only when all six lists are empty is the results panel replaced with the empty
                // panel; a single non-empty section keeps the results view.
                if (homeSearchBean.getData().getMarket().getData().size() == 0 &&
                        homeSearchBean.getData().getContacts().getData().size() == 0 &&
                        homeSearchBean.getData().getHeadline().getData().size() == 0 &&
                        homeSearchBean.getData().getRelease().getData().size() == 0 &&
                        homeSearchBean.getData().getBlacklist().getData().size() == 0&&
                        homeSearchBean.getData().getWarehouse().getData().size() == 0
                ) {
                    llVisibleSearch.setVisibility(View.GONE);
                    llEmptySearch.setVisibility(View.VISIBLE);
                }
            }

            // Handled for every code, not only "0": code "0" opens the headline detail, and
            // anything else shows a dialog.
            if (requestCode == 3) {
//                判断是否有查看权限   code  0可以访问
                headlineSearchCode = code;
                if ("0".equals(code)) {
                    Intent intent = new Intent(HomeSearchActivity.this, HeadLinesDetailActivity.class);
                    intent.putExtra("id", headlineSearchId);
                    intent.putExtra("code", headlineSearchCode);
                    startActivity(intent);
                } else {
                    String message = new JSONObject(object.toString()).getString("message");
                    // The dialog shows the server's message. Its last-but-one argument is 1 when
                    // the code is "2" and 3 for any other non-zero code; dialogPlasticClick opens
                    // the detail for button positions 1 or 3.
                    new ConsumePlasticDialog().showDialog(this, message, 1, "2".equals(code) ? 1 : 3, this);
                }

            }
        } catch (Exception e) {
            // Any parse error, null field or view error in the branches above ends up here, and
            // nothing is logged or shown.
            e.fillInStackTrace();
        }
    }


    @Override
    public void failCallBack(int requestCode, String failContent, int errorCode) {
        try {
            if (requestCode == 1) {
                // Only a 404 on the history request changes the UI: the history panel is hidden;
                // other error codes leave it visible.
                if (errorCode == 404) {
                    llRecordSearch.setVisibility(View.GONE);
                }
            }
            if (requestCode == 2) {
                // Only a 412 on the search request shows the empty panel; other errors leave the
                // current panels as they were.
                if (errorCode == 412) {
                    llVisibleSearch.setVisibility(View.GONE);
                    llEmptySearch.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's items are plain strings, so the tapped history entry is used directly as the
        // keyword.
        String recordStr = (String) parent.getItemAtPosition(position);
        editText.setText(recordStr);
        // Both flags are cleared here, so the "all" links send recordTitle, not the typed
        // keywords, after this search succeeds.
        recordTitle = recordStr;
        isRecord = false;
        isEdit = false;
        // The history search goes through the same request and callback as a typed search; only
        // the flags and recordTitle differ.
        getHomeSearchList(recordStr);
    }

    @Override
    public void dialogClick(int position) {
        // Only position 4 is acted on, by opening the login screen; other positions are ignored.
        if (position == 4) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void dialogPlasticClick(int position) {
        // Positions 1 and 3 open the detail screen with the saved id and access code; any other
        // position just closes the flow here.
        if (position == 1 || position == 3) {
            Intent intent = new Intent(HomeSearchActivity.this, HeadLinesDetailActivity.class);
            intent.putExtra("id", headlineSearchId);
            intent.putExtra("code", headlineSearchCode);
            startActivity(intent);
        }
    }


    @Override
    public void onItemClick(String user_id, String isshop, String item_id,
                            String type, String in_type, String tag, String tabIndex) {
        // Supply items call back with many fields, but only user_id and isshop are used, for the
        // same permission check as contact taps.
        accessUtils.checkPremissions(user_id, isshop);
    }
}

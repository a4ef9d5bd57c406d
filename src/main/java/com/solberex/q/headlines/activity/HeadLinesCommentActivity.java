/*
 * Shows the hot-comment list for the news item whose id arrives as the intent extra "id", and lets
 * the user post comments, reply to comments and toggle praise. Each server call goes through
 * getAsyn or postAsyn with this activity as callback and a request code (1 list, 2 post, 3
 * praise), and callBack or failCallBack branches on that code. Adapter clicks arrive in
 * onItemClick, which stores reply or praise targets in fields that the later response handler
 * reads back, so a response is applied using whatever the most recent click stored. Paging state
 * (page, isLoading, headLineCommentBean) is shared between the refresh layout's listeners and the
 * list branch of callBack.
 */
package com.solberex.q.headlines.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.headlines.adapter.HeadLineCommentAdapter;
import com.solberex.q.headlines.bean.CommentBean;
import com.solberex.q.headlines.bean.HeadLineCommentBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门评论列表页面
 */
public class HeadLinesCommentActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, MyOnItemClickListener {

    //点赞返回sign值，判断是父层还是子层item
    private String sign;
    //点赞对象id值
    private String recordId;
    //点赞值，点赞还是取消点赞
    private String thumbsId;
    //点赞次数
    private String pariseNum;

    /**
     * Adapter positions are kept as strings and parsed with Integer.parseInt only when applied;
     * currentPosition indexes a top-level row for sign 4, while parentPosition plus secondPosition
     * locate a child comment for sign 5 and for child replies.
     */
    private String currentPosition;
    private String parentPosition;
    private String secondPosition;

    private HeadLineCommentAdapter headLineCommentAdapter;

    private HeadLineCommentBean headLineCommentBean;
    /**
     * Accumulates every loaded page, and the positions the adapter reports index into it; a page-1
     * response replaces its contents while later pages append.
     */
    private List<HeadLineCommentBean.DataBean> dataBeanList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private MyListview lvEmpty;
    private RecyclerView mRecyclerView;
    private MaterialHeader mMaterialHeader;

    /**
     * Page number of the most recent list request; callBack reads it to choose between replacing
     * and appending, and it is stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Set while a load-more request is pending so repeated pulls do not advance page twice;
     * cleared when that page's response or failure arrives.
     */
    private boolean isLoading;

    /**
     * Set true by a reply click (signs 2 and 3); together with isCurrentItem it decides whether
     * setCommentReply sends first_id.
     */
    private boolean isRoof;
    /**
     * True after page 1 loads, false after any later page loads.
     */
    private boolean isCurrentItem;
    //记录回复id和父评论id
    private String reply_id;
    /**
     * A value of "0" in pid and reply_id means the next submission is a top-level comment; reply
     * clicks overwrite both and a successful post resets them.
     */
    private String pid;
    /**
     * Id of the first row of page 1, sent as first_id only while isRoof and isCurrentItem are both
     * false.
     */
    private String firstId;
    private String userId;

    private SharedUtils sharedUtils;

    private TextView tv_comment_detail;
    private EditText mEditText;
    private LinearLayout mLayout,mLinearLayoutRoot;
    private String editText;
    private CommentBean commentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_lines_comment);
        initTileBar();
        setTitle("热门评论");

        mRecyclerView = F(R.id.lv_all_message);
        refreshLayout = F(R.id.refreshLayout);
        lvEmpty = F(R.id.my_empty);
        mLayout = F(R.id.ll_comment_detail);
        tv_comment_detail = F(R.id.tv_comment_detail);
        mEditText = F(R.id.ev_comment_detail);
        mLinearLayoutRoot = F(R.id.comment_detail_rl);

        tv_comment_detail.setOnClickListener(this);

        // The header is cast to MaterialHeader, so the layout must use that header type or the
        // cast throws ClassCastException.
        mMaterialHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        mMaterialHeader.setColorSchemeResources(R.color.color_red);

        sharedUtils = SharedUtils.getSharedUtils();

        reply_id = "0";
        pid = "0";

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        setListener();

        // The first page is fetched with a progress dialog; initComment then starts the refresh
        // animation and wires the pull-to-refresh and load-more listeners.
        getHeadLineComment("1", true);
        initComment();

        setCommentReplyView();
    }

    /**
     * 设置评论监听
     */
    public void setListener() {
        // Caps the input at 50 characters: when the length goes past 50 a toast is shown, the
        // character just before the cursor is removed, the text is set back and the cursor
        // position restored.
        mEditText.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            /**
             * 是否可编辑
             */
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                if (temp.length() > 50) {
                    TextUtils.toast(HeadLinesCommentActivity.this, "最大可输入50个字!");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * 调起评论回复
     */
    public void setCommentReplyView() {

        // Puts the input bar into top-level comment mode: submit label, default hint, single-line
        // plain text, visible.
        tv_comment_detail.setText("提交");
        mEditText.setHint("写评论");
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求热门评论列表接口
     *
     * @param page      页码
     * @param isDisplay 是否显示加载进度条
     */
    public void getHeadLineComment(String page, boolean isDisplay) {
        // Request code 1 routes the response to the list branch of callBack; size is fixed at 10,
        // the number load-more compares against to detect the last page.
        Map<String, String> params = new HashMap<>(8);
        params.put("page", page);
        params.put("size", "10");
        params.put("id", getIntent().getStringExtra("id"));
        getAsyn(this, "https://api.shop-app.example/news/comment", params, this, 1, isDisplay);
    }

    /**
     * 发表评论
     */
    public void setCommentReply() {

        editText = mEditText.getText().toString();

        // Blank input is rejected with a toast and no request is sent.
        if (!TextUtils.notEmpty(editText)) {
            TextUtils.toast(HeadLinesCommentActivity.this, "内容不能为空！");
            return;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("news_id", getIntent().getStringExtra("id"));
        params.put("content", editText);
        params.put("pid", pid);
        params.put("reply_id", reply_id);
        // first_id is added only when no reply target was chosen and the last list load was a page
        // after the first.
        if (!isRoof) {
            if (!isCurrentItem) {
                params.put("first_id", firstId);
            }
        }

        // Request code 2; on success callBack resets the reply target, clears the input and
        // reloads page 1.
        postAsyn(this, "https://api.shop-app.example/news/comment", params, this, 2);
    }

    /**
     * 点赞和取消点赞
     *
     * @param id   点赞对象id
     * @param type 1：点赞 2：取消点赞
     */
    public void setPraise(String id, String type) {
        Map<String, String> params = new HashMap<>(8);
        params.put("id", id);
        params.put("type", type);
        // Request code 3 with the progress dialog; the praise branch of callBack then applies the
        // toggle locally from the fields onItemClick stored.
        postAsyn(this, "https://api.shop-app.example/news/praise", params, this, 3, true);
    }

    /**
     * 点击接口回调
     *
     * @param sign            操作类型：2、3回复，4、5点赞
     * @param pariseNum       回复用户名或点赞次数
     * @param reply_id        回复id或点赞状态
     * @param pid             父id或点赞对象id
     * @param currentPosition 当前位置
     * @param parentPosition  父item位置
     * @param secondPosition  子item位置
     */
    @Override
    public void onItemClick(String sign, String pariseNum, String reply_id, String pid, String currentPosition,
                            String parentPosition, String secondPosition) {

        // Signs 2 and 3 switch the input into reply mode: the next submit sends these reply_id and
        // pid values, and the hint names the replied user; sign 3 also records the child position.
        // Any sign other than 2 to 5 does nothing.
        if ("2".equals(sign)) {
            this.reply_id = reply_id;
            this.pid = pid;
            this.parentPosition = parentPosition;

            isRoof = true;
            mEditText.setHint("回复" + pariseNum);
            showInPutKeybord(mEditText);
        }

        if ("3".equals(sign)) {
            isRoof = true;
            this.reply_id = reply_id;
            this.pid = pid;
            this.parentPosition = parentPosition;
            this.secondPosition = secondPosition;
            mEditText.setHint("回复" + pariseNum);
            showInPutKeybord(mEditText);
        }

        // Sign 4 targets a top-level row: pid carries the target id and reply_id its current
        // state, which picks the request type ("0" praises, "1" cancels); any other state sends
        // nothing. Count and row are saved for the response.
        if ("4".equals(sign)) {
            this.sign = sign;
            recordId = pid;
            thumbsId = reply_id;
            this.pariseNum = pariseNum;
            this.currentPosition = currentPosition;
            //0为未点赞，1为已点赞
            if ("0".equals(reply_id)) {
                setPraise(recordId, "1");
            } else if ("1".equals(reply_id)) {
                setPraise(recordId, "2");
            }
        }

        if ("5".equals(sign)) {
            this.sign = sign;
            recordId = pid;
            thumbsId = reply_id;
            this.pariseNum = pariseNum;
            this.parentPosition = parentPosition;
            // For a child row the adapter's currentPosition is the index inside the parent's
            // comment list, so it is stored as secondPosition.
            this.secondPosition = currentPosition;
            //0为未点赞，1为已点赞
            if ("0".equals(reply_id)) {
                setPraise(recordId, "1");
            } else if ("1".equals(reply_id)) {
                setPraise(recordId, "2");
            }
        }
    }

    @Override
    public void callBack(Object result, int code) {
        // Each response is parsed as JSON and its "code" field compared with "0" for success; any
        // exception (bad JSON, missing field, bad index) ends handling with nothing shown.
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String status = jsonObject.getString("code");
            if (code == 1) {//热门评论列表
                if ("0".equals(status)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    headLineCommentBean = gson.fromJson(result.toString(), HeadLineCommentBean.class);
                    // Page 1 builds a fresh adapter over the response list; dataBeanList then
                    // holds the same bean instances, since addAll copies references, so later
                    // in-place edits such as praise change those objects.
                    if (page == 1) {
                        headLineCommentAdapter = new HeadLineCommentAdapter(this, sharedUtils, this, headLineCommentBean.getData());
                        refreshLayout.closeHeaderOrFooter();
                        mRecyclerView.setAdapter(headLineCommentAdapter);
                        dataBeanList.clear();
                        dataBeanList.addAll(headLineCommentBean.getData());
                        headLineCommentAdapter.notifyDataSetChanged();
                        isCurrentItem = true;
                        // An empty first page makes get(0) throw here, which ends the handler
                        // through the catch after the adapter is already set.
                        firstId = headLineCommentBean.getData().get(0).getId();
                    } else {
                        // Later pages are appended to dataBeanList and the whole list is handed to
                        // the adapter again.
                        isLoading = false;
                        dataBeanList.addAll(headLineCommentBean.getData());
                        headLineCommentAdapter.setList(dataBeanList);
                        headLineCommentAdapter.notifyDataSetChanged();
                        isCurrentItem = false;
                    }
                } else {
                    // On a non-zero code the header or footer animation is closed, and a failed
                    // later page steps page back so the next pull asks for the same page again.
                    refreshLayout.closeHeaderOrFooter();
                    if (page != 1) {
                        isLoading = false;
                        page--;
                    }
                }
            }

            if (code == 2) {//发表评论/回复
                if ("0".equals(status)) {
                    commentBean = gson.fromJson(result.toString(), CommentBean.class);
                    // Resetting both ids returns the input to top-level mode before page 1 is
                    // fetched again.
                    reply_id = "0";
                    pid = "0";
                    editText = "";
                    // Reloads page 1 without a progress dialog.
                    page = 1;
                    getHeadLineComment("1", false);
                    mEditText.setText("");
                    mEditText.setHint("写评论");
                    TextUtils.toast(HeadLinesCommentActivity.this, jsonObject.getString("message"));

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                    // initComment runs autoRefresh again and registers the refresh and load-more
                    // listeners again.
                    initComment();
                }
            }

            if (code == 3) {//点赞
                if ("0".equals(status)) {
                    // Praise is applied locally from the count captured at click time: pariseNum
                    // "7" with thumbsId "0" sets the row to 8 and lit; with thumbsId "1" it
                    // becomes 6 and unlit.
                    if ("4".equals(sign)) {
                        if ("0".equals(thumbsId)) {
                            dataBeanList.get(Integer.parseInt(currentPosition)).setIs_praise_light("1");
                            dataBeanList.get(Integer.parseInt(currentPosition)).setPraise(Integer.parseInt(pariseNum) + 1);
                            headLineCommentAdapter.notifyDataSetChanged();
                            TextUtils.toast(HeadLinesCommentActivity.this, "点赞成功!");
                        } else if ("1".equals(thumbsId)) {
                            dataBeanList.get(Integer.parseInt(currentPosition)).setPraise(Integer.parseInt(pariseNum) - 1);
                            dataBeanList.get(Integer.parseInt(currentPosition)).setIs_praise_light("0");
                            headLineCommentAdapter.notifyDataSetChanged();
                            TextUtils.toast(HeadLinesCommentActivity.this, "点赞取消成功!");
                        }
                    }

                    // Same toggle for a child comment, found through parentPosition and then
                    // secondPosition in that parent's comment list.
                    if ("5".equals(sign)) {
                        if ("0".equals(thumbsId)) {
                            dataBeanList.get(Integer.parseInt(parentPosition)).getComment().get(Integer.parseInt(secondPosition)).setPraise(Integer.parseInt(pariseNum) + 1);
                            dataBeanList.get(Integer.parseInt(parentPosition)).getComment().get(Integer.parseInt(secondPosition)).setIs_praise_light("1");
                            headLineCommentAdapter.notifyDataSetChanged();
                            TextUtils.toast(HeadLinesCommentActivity.this, "点赞成功!");
                        } else if ("1".equals(thumbsId)) {
                            dataBeanList.get(Integer.parseInt(parentPosition)).getComment().get(Integer.parseInt(secondPosition)).setPraise(Integer.parseInt(pariseNum) - 1);
                            dataBeanList.get(Integer.parseInt(parentPosition)).getComment().get(Integer.parseInt(secondPosition)).setIs_praise_light("0");
                            headLineCommentAdapter.notifyDataSetChanged();
                            TextUtils.toast(HeadLinesCommentActivity.this, "点赞取消成功!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * 回复父成功后，添加该item数据，无需刷新
     *
     * @param commentBeanData 返回的item数据
     */
    public void addItem(CommentBean commentBeanData) {
        // Copies the posted comment from the response's data into a new top-level bean, inserts it
        // at index 0 of dataBeanList and scrolls to the top.
        HeadLineCommentBean.DataBean dataBean = new HeadLineCommentBean.DataBean();
        dataBean.setComment_c_name(commentBeanData.getData().getComment_c_name());
        dataBean.setComment_name(commentBeanData.getData().getComment_name());
        dataBean.setContent(commentBeanData.getData().getContent());
        dataBean.setInput_time(commentBeanData.getData().getInput_time());
        dataBean.setPraise(commentBeanData.getData().getPraise());
        dataBean.setComment_thumb(commentBeanData.getData().getComment_thumb());
        dataBean.setUser_id(commentBeanData.getData().getUser_id());
        dataBean.setIs_praise_light(commentBeanData.getData().getIs_praise_light());
        dataBeanList.add(0, dataBean);
        mRecyclerView.requestLayout();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 回复子成功后，添加该item数据，无需刷新
     *
     * @param commentBeanData 返回的item数据
     */
    public void addChildrenItem(CommentBean commentBeanData) {
        // Builds a child bean, including reply_name, and inserts it first in the parent's comment
        // list; only the parent row is re-bound, through notifyItemChanged.
        HeadLineCommentBean.DataBean.CommentBean commentChild = new HeadLineCommentBean.DataBean.CommentBean();
        commentChild.setComment_c_name(commentBeanData.getData().getComment_c_name());
        commentChild.setComment_name(commentBeanData.getData().getComment_name());
        commentChild.setContent(commentBeanData.getData().getContent());
        commentChild.setInput_time(commentBeanData.getData().getInput_time());
        commentChild.setPraise(commentBeanData.getData().getPraise());
        commentChild.setComment_thumb(commentBeanData.getData().getComment_thumb());
        commentChild.setReply_name(commentBeanData.getData().getReply_name());
        commentChild.setUser_id(commentBeanData.getData().getUser_id());
        commentChild.setIs_praise_light(commentBeanData.getData().getIs_praise_light());
        dataBeanList.get(Integer.parseInt(parentPosition)).getComment().add(0, commentChild);
        headLineCommentAdapter.notifyItemChanged(Integer.parseInt(parentPosition));
        mRecyclerView.scrollToPosition(Integer.parseInt(secondPosition));
    }

    /**
     * 接口返回错误
     *
     * @param code   请求码
     * @param result 返回结果
     * @param status 返回状态
     */
    @Override
    public void failCallBack(int code, String result, int status) {
        // A failed list request for a later page is rolled back the same way as a non-zero status
        // in callBack.
        if (code == 1 && page != 1) {
            // a failed page is asked again by the next pull
            isLoading = false;
            page--;
        }
        if (code == 2) {//发表评论/回复
            // A post failing with status 403 shows the message field from the response body; other
            // post failures show nothing.
            if (status == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    TextUtils.toast(HeadLinesCommentActivity.this, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }
        }
    }

    /**
     * 刷新加载
     */
    public void initComment() {
        refreshLayout.autoRefresh();
        //设置底部跟随移动
        refreshLayout.setEnableFooterTranslationContent(true);
        //设置头部跟随移动
        refreshLayout.setEnableHeaderTranslationContent(true);
        //加载完成后滚动内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a one-second delay the list restarts at page 1 and the no-more-data state
                // is cleared so load-more works again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getHeadLineComment("1", false);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                }, 1000);
            }
        });

        //设置加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A full page of 10 rows means more may exist; anything shorter marks the
                        // end. After page 2 returns 4 rows, for example, the next pull shows no
                        // more data. headLineCommentBean holds only the latest list response.
                        if (10 == headLineCommentBean.getData().size()) {
                            // isLoading stops a second pull from advancing page before the first
                            // request answers; the footer is finished either way.
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getHeadLineComment(String.valueOf(page), false);
                            }
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // A second one-second delay then stops the footer from following the
                            // content and closes it.
                            refreshLayout.getLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //FooterView 不跟随内容
                                    refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                    refreshLayout.closeHeaderOrFooter();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so it sends the comment or
        // reply.
        switch (v.getId()) {
            case R.id.tv_comment_detail:
                setCommentReply();
                break;
        }
    }
}

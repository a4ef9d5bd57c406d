/*
 * Shows the help menu with two rows: one opens CommonProblemActivity and the other opens
 * FeedBackActivity.
 */
package com.solberex.q.myself.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

/**帮助与反馈
 *
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlProblem;
    private RelativeLayout rlAdvice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initTileBar();
        setTitle("帮助反馈");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        rlProblem=(RelativeLayout) F(R.id.rl_problem);
        rlAdvice=(RelativeLayout)F(R.id.rl_advice);
        rlProblem.setOnClickListener(this);
        rlAdvice.setOnClickListener(this);

    }

    /**
     * 点击事件集合
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each row starts its screen with a plain intent that carries no extras. This screen does
        // not finish, so returning from either screen lands back here.
        switch (v.getId()){
            case R.id.rl_problem:
                Intent intent=new Intent(this,CommonProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_advice:
                Intent intentFeedback=new Intent(this,FeedBackActivity.class);
                startActivity(intentFeedback);
                break;
        }
    }
}

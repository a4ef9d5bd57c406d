/*
 * Shows an about screen: it sets up the title bar and title, then shows the app's version name
 * from VersionUtils, prefixed by "Android版V".
 */
package com.solberex.q.myself.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.utils.VersionUtils;

public class AboutPlasticActivity extends BaseActivity {

    private TextView mTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_setting_aboutplas);
        initTileBar();
        setTitle("关于塑料圈");
        init();
    }

    private void init() {
        mTextView = (TextView) F(R.id.aboutplastic_versioncode);
        // A version name of 2.1 would be shown as "Android版V2.1".
        mTextView.setText("Android版V"
                + VersionUtils.getVersionName(this));
    }
}

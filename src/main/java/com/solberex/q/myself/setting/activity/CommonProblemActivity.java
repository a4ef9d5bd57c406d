/*
 * Shows a common-problems help screen with an image in the layout and a customer-service icon on
 * the right of the title bar. Tapping the icon starts a Sobot chat through SobotApi, passing an
 * Information object that carries appkey.
 */
package com.solberex.q.myself.setting.activity;

import android.graphics.BitmapRegionDecoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class CommonProblemActivity extends BaseActivity {
    private ImageView imageView;

    private BitmapRegionDecoder decoder;

    private Information information;
    /**
     * The key given to each Information object before the chat starts.
     */
    private String appkey = "YOUR_SOBOT_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_setting_help);
        imageView = (ImageView) F(R.id.sketchimg);

        initTileBar();
        setTitle("常见问题");
        setRightIVResId1(R.drawable.btn_customer_service_help);
        // mIVRight1 is the right-hand title-bar image view whose icon was just set.
        mIVRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Information is built on every tap, and the stored field is overwritten
                // each time.
                information = new Information();
                information.setAppkey(appkey);
                SobotApi.startSobotChat(CommonProblemActivity.this, information);
            }
        });
    }
}

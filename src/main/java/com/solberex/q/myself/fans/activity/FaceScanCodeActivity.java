/*
 * Shows a QR code for the signed-in user and lets them save a card image that contains it.
 * initView reads the user id from shared data, then initViews sets up the toolbar and calls
 * setCode. setCode points content at a fixed file under app storage. It asks QRCodeUtil to write
 * an 800x800 code with a centre logo there on a background thread, then loads that file into the
 * ImageView on the UI thread. A tap on the save image reads the same file through content, draws
 * it into an off-screen layout and hands that bitmap to ImgUtils with a timestamp name.
 */
package com.solberex.q.myself.fans.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.common.utils.ImgUtils;
import com.solberex.q.common.utils.QRCodeUtil;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FaceScanCodeActivity extends BaseActivity1 implements View.OnClickListener {

    private ImageView ivQrCode, ivPreservation;
    private Toolbar toolbar;

    private SharedUtils sharedUtils;
    private String userId;
    /**
     * Set to the application context in initView, then passed to QRCodeUtil from the worker
     * thread.
     */
    private static Context mContext;
    private String content;//二维码图片路径

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.top_view)
                .fullScreen(true)
                .addTag("FaceScanCodeActivity")
                .init();
    }
    @Override
    public void initView() {
        super.initView();
        sharedUtils = SharedUtils.getSharedUtils();

        mContext = getApplicationContext();
        toolbar = F(R.id.toolbar_1);
        ivQrCode = F(R.id.iv_qrCode);
        ivPreservation = F(R.id.iv_preservation);
        ivPreservation.setOnClickListener(this);

        content = getIntent().getStringExtra("qrCode");
        // Read before initViews runs, because setCode builds the encoded text from this id.
        userId = sharedUtils.getData(this, "userid");
        initViews();
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setCode();
    }

    /**
     * 生成二维码
     */
    private void setCode() {
        // The path is set before the thread starts, so the worker and the save click both use this
        // same file name.
        content = getFileRoot(this) + File.separator + "face_qrcode.jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Generation runs off the UI thread. The file is decoded only when createQRImage
                // returns true; otherwise the ImageView is left unchanged.
                if (QRCodeUtil.createQRImage("http://share.example/#/wxshare/" + userId, sharedUtils, mContext, 800, 800,
                        content, BitmapFactory.decodeResource(getResources(), R.drawable.img_center_code))) {
                    // The ImageView may only be touched on the UI thread, so the decoded bitmap is
                    // posted back there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivQrCode.setImageBitmap(BitmapFactory.decodeFile(content));
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 获取保存图片的目录
     */
    private String getFileRoot(Context context) {
        // getExternalFilesDir can still return null, so both failures fall back to internal
        // storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A null type gives the root of the app's own external files directory, not a named
            // subfolder.
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_preservation:
                // Inflated without a parent and never shown on screen; it exists only to be
                // rendered into the saved bitmap.
                View shadow = LayoutInflater.from(this).inflate(R.layout.activity_face_preservation_code, null);
                ImageView qrCode = shadow.findViewById(R.id.iv_preservation_code);
                // If setCode has not yet written the file, decodeFile returns null and the saved
                // card has an empty code area.
                qrCode.setImageBitmap(BitmapFactory.decodeFile(content));
                // The yyyyMMddHHmmss pattern gives a 14-digit name, so two saves within the same
                // second produce the same file name.
                ImgUtils.saveBitmap(this, ImgUtils.convertViewToBitmap(shadow), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                TextUtils.toast(this, "保存成功!");

                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_face_scan_code;
    }

}

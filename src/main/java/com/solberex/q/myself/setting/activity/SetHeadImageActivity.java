package com.solberex.q.myself.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;

/**
 * Lets the user pick a new head image by camera or album, crops it, and returns its path under
 * "img_url" with the result code taken from the "type" extra.
 */
public class SetHeadImageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivSetHeadImg;
    private ImageView ivTakephoto;
    private ImageView ivCheakFrom;
    private String imgHead;
    private int color;
    /**
     * Kept between results so the crop result at 300 can fall back to the uncropped path.
     */
    private ArrayList<String> pathList;
    private String sex;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_head_image);
        initTileBar();
        initView();
    }

    public void initView() {
        setTitle("设置头像");
        ivSetHeadImg= F(R.id.iv_set_head_img);
        ivTakephoto=F(R.id.iv_take_photo);
        ivCheakFrom=F(R.id.iv_check_from);
        ivTakephoto.setOnClickListener(this);
        ivCheakFrom.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras are read again on every resume, including the return from camera, album or crop.
        imgHead = this.getIntent().getStringExtra("imgHead");
        this.sex=this.getIntent().getStringExtra("sex");
        this.color=this.getResources().getColor(R.color.color_red);
        this.type=this.getIntent().getStringExtra("type");
        // Any sex value other than "男", including null, shows the female placeholder when loading
        // fails.
        Glide.with(this).load(imgHead).diskCacheStrategy(DiskCacheStrategy.SOURCE).error("男".equals(this.sex) ? R.drawable.user_image_male_big : R.drawable.user_image_female_big).into(ivSetHeadImg);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                Album.camera(this)
                        .start(100); // Camera image capture request code.
                break;
            case R.id.iv_check_from:
                Album.albumRadio(this)
                        .toolBarColor(this.color) // Toolbar color.
                        .statusBarColor(this.color) // StatusBar color.
                        .title("选择头像") // Title.
                        .columnCount(2) // Photos list columns number.
                        .camera(false) // Whether the camera appears in the photo list, the function of taking pictures.
                        .start(200); // Album selection request code.
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            // Codes 100 and 200 both lead to cropping, and 300 is the crop result. All three must
            // stay distinct. Cancelled results are ignored.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // Camera image capture result.
                pathList = Album.parseResult(result);
                cutPhoto(pathList);
            }
            if (requestCode == 200 && resultCode == RESULT_OK) {
                // Photo album result.
                pathList = Album.parseResult(result);
                cutPhoto(pathList);
            }
            if (requestCode == 300 && resultCode == RESULT_OK) {
                // The "type" extra becomes the result code. If it is missing or not a number, the
                // parse throws before setResult, and the activity stays open with no result.
                int resultType=Integer.parseInt(this.type);
                ArrayList<String> listResult = Durban.parseResult(result);
                // An empty crop result falls back to the first picked path, so pathList must still
                // hold the earlier camera or album result here.
                String headImgUrl= (listResult.size()==0) ? pathList.get(0) : listResult.get(0);
                Intent intent=new Intent();
                intent.putExtra("img_url",headImgUrl);
                this.setResult(resultType,intent);
                this.finish();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private void cutPhoto(ArrayList<String> imgPath){
        Durban.with(this)
                /*
                    Page title.
                 */
                .title("裁剪")
                /*
                    StatusBar color.
                */
                .statusBarColor(this.color)
                /*
                    Toolbar color.
                */
                .toolBarColor(this.color)
                /*
                    File path to be cut.
                */
                .inputImagePaths(imgPath)
                /*
                    Aspect ratio, such as the width and height ratio of 1:1, 16:9.
                    A String never equals an Integer, so both sides are 73 (a square crop).
                */
                .aspectRatio("1".equals(1)?(float) 1.0:(float)73,!"1".equals(1)?(float) 73:(float) 1.0)
                /*
                    Output format, JPEG, PNG.
                */
                .compressFormat(1)
                /*
                    Image compression quality, 1 - 100.
                */
                .compressQuality(100)
                /*
                    Gesture: ROTATE, SCALE, ALL, NONE.
                */
                .gesture(1) //ROTATE, SCALE, ALL, NONE
                /*
                    Controller.
                    The clipping page other function button
                */
                .controller(Controller.newBuilder()
                        .enable(true)// Set the controller on or off
                        .rotation(true)// Set the rotation button on or off
                        .rotationTitle(true)// Set the rotation control button title on or off
                        .scale(true)// Set the zoom button on or off
                        .scaleTitle(true)// Set the zoom control button title on or off
                        .build()
                )
                /*
                    Start clipping.
                 */
                .requestCode(300)
                .start();
    }
}

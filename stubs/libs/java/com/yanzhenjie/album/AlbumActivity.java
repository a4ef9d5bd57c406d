/*
 * Stand-in for the Album 1.0.7 library's screens (see Album): a grid of the device's images
 * (MediaStore) to choose from, a preview of a given list, and the camera stand-in.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        final String mode = in.getStringExtra(Album.KEY_MODE);
        // In camera mode no camera is opened here: a file that already exists at the given path is
        // returned at once as the only choice, and a missing path or file cancels; the Album
        // library instead starts a camera app and returns the photo it takes.
        if ("camera".equals(mode)) {
            String path = in.getStringExtra(Album.KEY_CAMERA_FILE);
            if (path != null && new File(path).isFile()) {
                chosen.add(path);
                answer();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if ("gallery".equals(mode)) {
            ArrayList<String> checked = in.getStringArrayListExtra(Album.KEY_CHECKED);
            if (checked != null) images.addAll(checked);
            chosen.addAll(images);
        } else {
            loadDeviceImages();
        }
        final int limit = "radio".equals(mode) ? 1 : in.getIntExtra(Album.KEY_LIMIT, Integer.MAX_VALUE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(in.hasExtra(Album.KEY_TITLE) ? in.getStringExtra(Album.KEY_TITLE) : "图片");
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(in.getIntExtra(Album.KEY_COLOR, Color.DKGRAY));
        title.setPadding(30, 30, 30, 30);
        root.addView(title);
        final GridView grid = new GridView(this);
        grid.setNumColumns(in.getIntExtra(Album.KEY_COLUMN, 3));
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return images.size();
            }

            public Object getItem(int i) {
                return images.get(i);
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View view, ViewGroup parent) {
                ImageView iv = view == null ? new ImageView(AlbumActivity.this) : (ImageView) view;
                iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(8, 8, 8, 8);
                iv.setBackgroundColor(chosen.contains(images.get(i)) ? Color.RED : Color.TRANSPARENT);
                iv.setImageURI(Uri.fromFile(new File(images.get(i))));
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if ("gallery".equals(mode)) return;
                if ("radio".equals(mode)) {
                    chosen.add(path);
                    answer();
                    return;
                }
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (chosen.size() < limit) {
                    chosen.add(path);
                } else {
                    Toast.makeText(AlbumActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setPadding(30, 30, 30, 30);
            root.addView(empty, 1);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setVisibility("radio".equals(mode) ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void loadDeviceImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) images.add(path);
            }
        } catch (RuntimeException e) {
            // no readable media store: an empty grid
        } finally {
            if (c != null) c.close();
        }
    }

    private void answer() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_LIST, chosen));
        finish();
    }
}

/*
 * Stand-in for the Album 1.0.7 library (not served): the calls the app makes. start(int) opens
 * AlbumActivity for a result; its picker lists the images on the device (MediaStore) and answers
 * the chosen paths, which parseResult reads. The camera is a device: its stand-in answers the image
 * file handed to it in the extra KEY_CAMERA_FILE (a path), or "cancelled" without one.
 * camera(boolean) and statusBarColor(int) are accepted and have no effect.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class Album {
    static final String KEY_MODE = "album.mode";
    static final String KEY_TITLE = "album.title";
    static final String KEY_COLOR = "album.color";
    static final String KEY_COLUMN = "album.column";
    static final String KEY_LIMIT = "album.limit";
    static final String KEY_CHECKED = "album.checked";
    static final String KEY_POSITION = "album.position";
    /** The chosen image paths of a result (ArrayList<String>). */
    public static final String KEY_OUTPUT_IMAGE_LIST = "album.output";
    /** The image file (path) that the camera stand-in answers. */
    public static final String KEY_CAMERA_FILE = "album.camera.file";

    public static Wrapper camera(Activity activity) {
        return new Wrapper(activity, "camera");
    }

    /** Multiple choice, up to selectCount. */
    public static Wrapper album(Activity activity) {
        return new Wrapper(activity, "album");
    }

    /** Single choice. */
    public static Wrapper albumRadio(Activity activity) {
        return new Wrapper(activity, "radio");
    }

    /** Preview of checkedList; answers the list. */
    public static Wrapper gallery(Activity activity) {
        return new Wrapper(activity, "gallery");
    }

    /** The paths of a result; empty when there are none. */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(KEY_OUTPUT_IMAGE_LIST);
        return list == null ? new ArrayList<String>() : list;
    }

    public static class Wrapper {
        private final Activity activity;
        private final Intent intent;

        Wrapper(Activity activity, String mode) {
            this.activity = activity;
            intent = new Intent(activity, AlbumActivity.class).putExtra(KEY_MODE, mode);
        }

        public Wrapper toolBarColor(int color) {
            intent.putExtra(KEY_COLOR, color);
            return this;
        }

        public Wrapper statusBarColor(int color) {
            return this;
        }

        public Wrapper title(String title) {
            intent.putExtra(KEY_TITLE, title);
            return this;
        }

        public Wrapper columnCount(int count) {
            intent.putExtra(KEY_COLUMN, count);
            return this;
        }

        public Wrapper camera(boolean camera) {
            return this;
        }

        public Wrapper selectCount(int count) {
            intent.putExtra(KEY_LIMIT, count);
            return this;
        }

        public Wrapper checkedList(ArrayList<String> list) {
            intent.putStringArrayListExtra(KEY_CHECKED, list);
            return this;
        }

        public Wrapper currentPosition(int position) {
            intent.putExtra(KEY_POSITION, position);
            return this;
        }

        public Wrapper checkFunction(boolean check) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

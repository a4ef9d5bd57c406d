package com.solberex.q.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.solberex.q.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one loading dialog per Context, until the context is a destroyed activity. The static dialog
 * field holds only the most recently built one.
 */
public class LoadingDialog {
    private static AlertDialog dialog;
    // one cached loading dialog per context
    private static LinkedHashMap<Context,AlertDialog> mHashMap=new LinkedHashMap<>();
    public static AlertDialog getInstance(Context context){
        // Drops the dialogs of destroyed activities, so no screen that is gone stays reachable.
        Iterator<Map.Entry<Context,AlertDialog>> entries=mHashMap.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<Context,AlertDialog> entry=entries.next();
            if (entry.getKey() instanceof Activity && ((Activity) entry.getKey()).isDestroyed()){
                if (entry.getValue()==dialog) dialog=null;
                entries.remove();
            }
        }
        // A dialog is built only on the first request for a context. Later calls return the cached
        // one.
        if (mHashMap.get(context)==null){
            dialog=new AlertDialog.Builder(context,R.style.loadind_dialog_style).create();
            mHashMap.put(context,dialog);
            View view= LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog,null);
            dialog.setView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        return mHashMap.get(context);
    }
    /**
     * After removal, the next getInstance for this context builds a new dialog.
     */
    public static void clear(Context context){
        if (mHashMap!=null){
            mHashMap.remove(context);
        }
    }

}

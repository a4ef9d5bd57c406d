/*
 * Launches one activity against the local test server the way an intent would start it, lets about
 * six seconds of looper time pass so its requests can answer, then draws the decor view into a
 * bitmap and writes it as start.png, with the shown texts in start.txt, under the start.out
 * directory (target by default). The system properties start.login, start.activity and
 * start.extras choose sign-in, the activity class and its string extras. collectTexts walks the
 * view tree depth first, so the text file lists visible, non-empty texts in layout order, one per
 * line.
 */
package com.solberex.q;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start: runs an activity (MainActivity unless -Dstart.activity names another, with string extras from
 * -Dstart.extras=key=value;key=value) against the stand-in server, as Android starts it by intent, and leaves
 * target/start.png and target/start.txt (the visible texts). -Dstart.login=true signs in the seeded user first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Boolean.getBoolean is false unless the property equals true in any case, so the default
        // run starts logged out.
        if (Boolean.getBoolean("start.login")) login();
        String name = System.getProperty("start.activity", "");
        // The generic cast is unchecked at runtime. A misspelt name throws ClassNotFoundException
        // here, and that fails the test.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                name.isEmpty() ? "com.solberex.q.app.activity.MainActivity" : name);
        Intent intent = new Intent(context(), cls);
        // Example: start.extras=id=1;keywords=PVC gives the extras id "1" and keywords "PVC". Only
        // the first '=' splits a pair, so a value may contain '='. The empty default splits into
        // one empty string, and pairs with no key (i <= 0) are skipped.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int i = pair.indexOf('=');
            if (i > 0) intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Each pass advances 100 ms of scheduled looper time and spends real wall time, so
        // callbacks posted from network threads arrive and run.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) idle(100);

        View root = activity.getWindow().getDecorView();
        // The size comes from the already laid-out decor view, so it follows the screen set in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // a second frame: cross-fades from a placeholder begin on the first draw
        idle(1000);
        // Redrawing onto the same bitmap replaces the first frame, so only the later state is
        // saved.
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(dir, "start.txt"), "UTF-8")) {
            w.print(texts);
        }
        System.out.println("Started " + cls.getName() + "; screen in " + dir + "/start.png, texts:\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so one check skips the
        // whole hidden subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}

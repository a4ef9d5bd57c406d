/*
 * Exercises the settings screens: the help hub, feedback with picture upload, the FAQ, head-image
 * picking through the Album and Durban libraries, and the about page. Picture flows run without
 * the real pickers: the started-for-result intent is read from the shadow activity and answered
 * with receiveResult, carrying an output list built by picked or under a key read by durbanKey.
 * image writes real PNG files into the cache directory so uploads and crops get readable files.
 * stored copies server collections under the store's lock, and the feedback checks compare what
 * settings_files holds with what the post sent.
 */
package com.solberex.q.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.myself.setting.activity.AboutPlasticActivity;
import com.solberex.q.myself.setting.activity.CommonProblemActivity;
import com.solberex.q.myself.setting.activity.FeedBackActivity;
import com.solberex.q.myself.setting.activity.HelpActivity;
import com.solberex.q.myself.setting.activity.SetHeadImageActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.durban.DurbanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /** A real PNG file on the device. */
    private static String image(String name) throws IOException {
        // Files go in the cache directory under the given name, so calling again with the same
        // name overwrites the earlier file.
        File f = new File(context().getCacheDir(), name);
        // A blank 120 by 90 RGB image suffices; what matters is that the file decodes as PNG,
        // unlike the missing paths used in the failure test.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** The album's answer: the chosen paths. */
    private static Intent picked(String... paths) {
        // The paths are copied into a new ArrayList because putStringArrayListExtra takes an
        // ArrayList; each path becomes one picked image.
        return new Intent().putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_LIST, new ArrayList<>(Arrays.asList(paths)));
    }

    /** A key of Durban's intents (the library keeps them package-private). */
    private static String durbanKey(String name) {
        try {
            // The key is a static field, so f.get(null) reads it; a renamed or missing field fails
            // the test with an AssertionError.
            Field f = Durban.class.getDeclaredField(name);
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static GridView grid(FeedBackActivity a) {
        return a.findViewById(R.id.gv_feedback);
    }

    /** Taps a view of a cell of the feedback picture grid. */
    private static void tapCell(FeedBackActivity a, int position, int id) {
        // getView with a null convertView builds a fresh cell bound to that position, so clicking
        // its child runs whatever listener the adapter attached there without laying out the grid.
        grid(a).getAdapter().getView(position, null, grid(a)).findViewById(id).performClick();
    }

    private static Dialog dialog(String message) {
        // Only the latest dialog is inspected, so call this right after the action that opens it;
        // a closed dialog or a different message fails the assertions.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(R.id.consume_dialog_msg)).getText().toString());
        return d;
    }

    private static JsonArray stored(String collection) {
        // Copying under the store's lock and detaching with deepCopy means later changes to the
        // store do not alter the array the test iterates.
        synchronized (server.store) {
            return server.store.list(collection).deepCopy();
        }
    }

    @Test
    public void helpHubRowsOpenFaqAndFeedback() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // getNextStartedActivity consumes the started intent, so the second check sees only the
        // feedback start.
        help.findViewById(R.id.rl_problem).performClick();
        assertEquals(CommonProblemActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.rl_advice).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackUploadsPicturesAndPostsThemWithTypeAndText() throws IOException {
        login();
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The post's type of 7, asserted later, is expected to come from this choice.
        a.findViewById(R.id.ll_other_questions).performClick();
        ((EditText) a.findViewById(R.id.et_feedback_suggest)).setText("列表加载太慢");

        // With no pictures yet, cell 0 is the add cell, and tapping its image starts the picker
        // for result with code 100.
        tapCell(a, 0, R.id.item_img);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("a.png"), image("b.png")));
        // Two pictures plus the add cell give a count of 3.
        assertEquals(3, grid(a).getAdapter().getCount());

        // both files reach the file store and their upload is notified
        waitFor(() -> {
            // A stored file record gains a type once its upload is notified, so both records
            // having one marks both uploads as done.
            JsonArray files = stored("settings_files");
            return files.size() == 2 && files.get(0).getAsJsonObject().has("type")
                    && files.get(1).getAsJsonObject().has("type");
        });
        // a picture removed after its upload is not posted
        tapCell(a, 1, R.id.iv_delete);
        // Confirming removes cell 1, the second picked file b.png, whose upload is already stored;
        // this is why the expected URL set below leaves b.png out by name.
        dialog("确认移除已添加的图片吗？").findViewById(R.id.consume_dialog_sure).performClick();
        a.findViewById(R.id.iv_feedback_submit).performClick();
        waitFor(() -> stored("settings_feedback").size() == 1);
        JsonObject post = stored("settings_feedback").get(0).getAsJsonObject();
        assertEquals("7", post.get("type").getAsString());
        assertEquals("列表加载太慢", post.get("content").getAsString());
        assertEquals("1", post.get("user_id").getAsString());
        // Comparing sets ignores the order in which the uploads finished and the order of the
        // posted images.
        Set<String> urls = new HashSet<>();
        for (JsonElement f : stored("settings_files")) {
            if (!f.getAsJsonObject().get("name").getAsString().equals("b.png")) urls.add(f.getAsJsonObject().get("url").getAsString());
        }
        Set<String> sent = new HashSet<>();
        for (JsonElement u : post.getAsJsonArray("images")) sent.add(u.getAsString());
        assertEquals(urls, sent);

        // The thanks dialog follows the post's reply, so it is awaited before dialog() reads the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog("感谢您的反馈，我们会尽快处理!").findViewById(R.id.consume_dialog_sure).performClick();
        // Confirming the thanks dialog finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pictureIsRemovedOnlyAfterConfirmAndPreviewAddsNothing() throws IOException {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        tapCell(a, 0, R.id.item_img);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        String c = image("c.png");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(c));
        // One picture plus the add cell give 2.
        assertEquals(2, grid(a).getAdapter().getCount());

        // the preview answers the same list; it is not added again
        tapCell(a, 0, R.id.item_img);
        // Cell 0 now holds the picture, so the tap opens a preview, started with a request code
        // other than the picker's 100.
        IntentForResult preview = shadowOf(a).getNextStartedActivityForResult();
        assertNotEquals(100, preview.requestCode);
        shadowOf(a).receiveResult(preview.intent, Activity.RESULT_OK, picked(c));
        // Answering the preview with the same path leaves the count at 2, so a preview result is
        // not appended as new pictures.
        assertEquals(2, grid(a).getAdapter().getCount());

        tapCell(a, 0, R.id.iv_delete);
        // Cancel must leave the picture in place; only sure removes it, which drops the count to
        // the lone add cell.
        dialog("确认移除已添加的图片吗？").findViewById(R.id.consume_dialog_cancel).performClick();
        assertEquals(2, grid(a).getAdapter().getCount());
        tapCell(a, 0, R.id.iv_delete);
        dialog("确认移除已添加的图片吗？").findViewById(R.id.consume_dialog_sure).performClick();
        assertEquals(1, grid(a).getAdapter().getCount());
    }

    @Test
    public void unreadablePictureIsDroppedWhenItsUploadFails() throws IOException {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        tapCell(a, 0, R.id.item_img);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Two of the three paths do not exist; the test expects both to be dropped as their
        // uploads fail, leaving one picture plus the add cell and a single stored file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked("/nowhere/gone.png", image("d.png"), "/nowhere/lost.png"));
        waitFor(() -> grid(a).getAdapter().getCount() == 2);
        waitFor(() -> stored("settings_files").size() == 1);
    }

    @Test
    public void emptyTextIsRefusedAndBackAsksFirst() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.iv_feedback_submit).performClick();
        Dialog d = dialog("请填写完整信息");
        // The refusal dialog hides its cancel button, so sure is the only way out, and pressing it
        // must not finish the screen.
        assertEquals(View.GONE, d.findViewById(R.id.consume_dialog_cancel).getVisibility());
        d.findViewById(R.id.consume_dialog_sure).performClick();
        assertFalse(a.isFinishing());
        // After idling, an empty feedback store shows the refused submit posted nothing.
        idle(500);
        assertEquals(0, stored("settings_feedback").size());

        a.findViewById(R.id.titlebar_img_back).performClick();
        // Back asks for confirmation first, and sure finishes the screen.
        dialog("确定要离开吗?").findViewById(R.id.consume_dialog_sure).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void faqOpensAndChatIconHandsOverToTheChat() {
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.titlebar_text_title)).getText().toString());
        View chat = faq.findViewById(R.id.titlebar_img_right1);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        // the chat stand-in takes the request and opens nothing
        assertNull(shadowOf(faq).getNextStartedActivity());
        assertFalse(faq.isFinishing());
    }

    @Test
    public void headImageFromAlbumIsCroppedByDurbanAndReturned() throws IOException {
        // The extras are what the screen reads on start: an empty current head, a sex and type 5;
        // the result code asserted at the end is expected to equal this type.
        Intent in = new Intent(context(), SetHeadImageActivity.class)
                .putExtra("imgHead", "").putExtra("sex", "男").putExtra("type", "5");
        SetHeadImageActivity a = Robolectric.buildActivity(SetHeadImageActivity.class, in).setup().get();
        a.findViewById(R.id.iv_check_from).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The album pick is started for result with code 200.
        assertEquals(200, pick.requestCode);
        String path = image("head.png");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(path));

        // The album's answer immediately starts Durban for result with code 300, passing the
        // picked path under Durban's input key.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(300, crop.requestCode);
        assertEquals(DurbanActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(path), crop.intent.getStringArrayListExtra(durbanKey("KEY_INPUT_PATH_ARRAY")));

        // Durban answers the cropped file (its crop needs real graphics, which this host lacks)
        String cropped = image("head_crop.png");
        // The output key is read by reflection as well, so the answer is built under the same key
        // the screen reads.
        Intent answer = new Intent().putStringArrayListExtra(durbanKey("KEY_OUTPUT_IMAGE_LIST"),
                new ArrayList<>(Arrays.asList(cropped)));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, answer);
        assertTrue(a.isFinishing());
        // The screen returns the numeric type as its result code and the cropped path as img_url.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals(cropped, shadowOf(a).getResultIntent().getStringExtra("img_url"));
    }

    @Test
    public void cameraShotGoesToTheCropAndACancelledShotDoesNot() throws IOException {
        Intent in = new Intent(context(), SetHeadImageActivity.class).putExtra("type", "3");
        SetHeadImageActivity a = Robolectric.buildActivity(SetHeadImageActivity.class, in).setup().get();
        // The first pass uses a null camera file and the second a real one; both run on the same
        // screen, so the first must leave no crop pending.
        for (String file : new String[]{null, image("shot.png")}) {
            a.findViewById(R.id.iv_take_photo).performClick();
            IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(100, shot.requestCode);
            // AlbumActivity is really built with the capture intent, so its own result code and
            // data for a missing or present file are fed back instead of a hand-made answer.
            AlbumActivity camera = Robolectric.buildActivity(AlbumActivity.class,
                    new Intent(shot.intent).putExtra(Album.KEY_CAMERA_FILE, file)).setup().get();
            shadowOf(a).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
            if (file == null) {
                // Without a file, no crop is started.
                assertNull(crop);
            } else {
                assertEquals(300, crop.requestCode);
                assertEquals(DurbanActivity.class.getName(), crop.intent.getComponent().getClassName());
            }
        }
        // Neither the cancelled shot nor the start of the crop finishes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutPlasticActivity about = Robolectric.buildActivity(AboutPlasticActivity.class).setup().get();
        // The label is checked against the version name with its fixed prefix.
        assertEquals("Android版V6.3.8",
                ((TextView) about.findViewById(R.id.aboutplastic_versioncode)).getText().toString());
    }
}

package com.solberex.q.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.homepage.activity.JumpWebviewActivtity;
import com.solberex.q.homepage.activity.MarketActivity;
import com.solberex.q.homepage.activity.WebviewActivtity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 web page with the native jump of its bridge, J8 plain web page. */
public class WebPagesTest extends AppTestBase {

    /**
     * Builds an explicit intent for the screen with both extras, then runs it through
     * Robolectric's setup(), which takes the activity through create, start and resume, so the
     * page is already loaded when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, String title, String url) {
        Intent i = new Intent(context(), type).putExtra("jump_title", title).putExtra("jump_url", url);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void pagesOpenTheUrlAndTitleGiven() {
        WebviewActivtity plain = open(WebviewActivtity.class, "广告", "https://m.plastics-market.example/ad");
        WebView view = plain.findViewById(R.id.webview_home_banner);
        // The shadow records the last URL passed to loadUrl, so this proves the extra reached the
        // WebView unchanged.
        assertEquals("https://m.plastics-market.example/ad", shadowOf(view).getLastLoadedUrl());
        assertEquals("广告", text(plain.getWindow().getDecorView(), R.id.titlebar_text_title));
        assertTrue(view.getSettings().getJavaScriptEnabled());

        JumpWebviewActivtity jump = open(JumpWebviewActivtity.class, "塑料行业周报", "https://m.plastics-market.example/weekly");
        WebView bridge = jump.findViewById(R.id.webview_home_banner);
        assertEquals("https://m.plastics-market.example/weekly", shadowOf(bridge).getLastLoadedUrl());
        assertEquals("塑料行业周报", text(jump.getWindow().getDecorView(), R.id.titlebar_text_title));
    }

    @Test
    public void bridgeMessageOpensTheNativePage() throws Exception {
        JumpWebviewActivtity jump = open(JumpWebviewActivtity.class, "我的收藏", "https://m.plastics-market.example/follow");
        WebView bridge = jump.findViewById(R.id.webview_home_banner);
        // The inner JSON names the activity class under "push" and lists key/value pairs under
        // "param"; the test expects each pair to arrive as a string extra, here marketFlag = "1".
        String param = "{\"android\":{\"push\":\"" + MarketActivity.class.getName()
                + "\",\"param\":[{\"key\":\"marketFlag\",\"value\":\"1\"}]}}";
        // quote turns param into an escaped JSON string, so the outer object's "param" field holds
        // JSON as text rather than as a nested object.
        String data = "{\"param\":" + org.json.JSONObject.quote(param) + "}";
        // Calls the client directly, as the WebView would on navigation; the payload is
        // URL-encoded as UTF-8 so its braces and quotes survive inside the URL.
        shadowOf(bridge).getWebViewClient().shouldOverrideUrlLoading(bridge, "yy://submitFromWeb/" + URLEncoder.encode(data, "UTF-8"));
        // getNextStartedActivity removes the intent from the shadow's queue; if nothing was
        // started it returns null and the next line throws.
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("marketFlag"));

        // a plain link stays in the page
        shadowOf(bridge).getWebViewClient().shouldOverrideUrlLoading(bridge, "https://m.plastics-market.example/next");
        assertEquals("https://m.plastics-market.example/next", shadowOf(bridge).getLastLoadedUrl());
    }
}

/*
 * Checks the web page that displayWebView lays over the game. It covers where the page sits and
 * which URL it loads. It also covers how JavaScript messages pass in both directions, that a
 * second display reuses the same page, and that closeWebView removes the page and tells the game.
 * find walks the view tree depth first to locate the WebView and its buttons. The xhdpi qualifier
 * sets density 2, so the sizes the game passes double in pixels.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "xhdpi")
public class WebViewTest extends GameTestBase {
    /**
     * Returns matches in pre-order, with each view ahead of its children.
     */
    private static <T extends View> List<T> find(View view, Class<T> kind) {
        List<T> found = new ArrayList<>();
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), kind));
            }
        }
        return found;
    }

    private WebView webView() {
        List<WebView> views = find(activity.getWindow().getDecorView(), WebView.class);
        // More than one WebView in the window would mean a second page was added instead of the
        // first being reused.
        assertTrue(views.size() <= 1);
        return views.isEmpty() ? null : views.get(0);
    }

    @Test
    public void pageShowsOverTheGamePassesMessagesAndCloses() {
        launch();
        UtilityHelper.displayWebView("https://a.example/", 10, 20, 300, 200, true, false, false, "");
        idle();
        WebView web = webView();
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View page = (View) web.getParent();
        ViewGroup game = activity.findViewById(android.R.id.content);
        // The page is the last child of the content view, so it is drawn on top of the game.
        assertSame(page, game.getChildAt(game.getChildCount() - 1));
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) page.getLayoutParams();
        // At density 2 the game's 10, 20, 300 and 200 become margins of 20 and 40 and a size of
        // 600 by 400.
        assertEquals("20 40 600 400", place.leftMargin + " " + place.topMargin + " " + place.width + " "
                + place.height);

        ((WebViewJavaScriptFunction) shadowOf(web).getJavascriptInterface("SuperMiiNative"))
                .staticNativeMethod("{\"score\":\"é 1\"}");
        // The JavaScript interface call above reaches the game as nativeOnRecevieJsMessage with
        // its text unchanged, the non-ASCII é included.
        assertEquals("nativeOnRecevieJsMessage({\"score\":\"é 1\"})", calls().get(calls().size() - 1));
        UtilityHelper.evaluateJavascript("setScore(3)");
        idle();
        assertEquals("setScore(3)", shadowOf(web).getLastEvaluatedJavascript());

        UtilityHelper.displayWebView("https://b.example/", 10, 20, 300, 200, true, false, false, "");
        idle();
        // The second display keeps the same WebView and only loads the new URL into it.
        assertSame(web, webView());
        assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());

        UtilityHelper.closeWebView();
        idle();
        assertNull(webView());
        assertEquals("nativeOnWebViewClose()", calls().get(calls().size() - 1));
    }

    private Button onlyShownButton(View page) {
        List<Button> shown = new ArrayList<>();
        for (Button button : find(page, Button.class)) {
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button);
            }
        }
        // Fails unless exactly one button is visible, so each flag combination must show a single
        // button.
        assertEquals(1, shown.size());
        assertFalse(shown.get(0).getText().toString().trim().isEmpty());
        return shown.get(0);
    }

    @Test
    public void pageVisibilityAndEachButtonFollowTheGame() {
        launch();
        UtilityHelper.displayWebView("https://a.example/", 0, 0, 100, 100, false, true, false, "");
        idle();
        WebView web = webView();
        View page = (View) web.getParent();
        // The seventh argument, false here, hides the page. The eighth, true, shows the button
        // that walks back through history.
        assertEquals(View.INVISIBLE, page.getVisibility());
        // The page followed a link, so there is history to walk.
        shadowOf(web).pushEntryToHistory("https://a.example/");
        shadowOf(web).pushEntryToHistory("https://a.example/next");
        onlyShownButton(page).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(0, shadowOf(web).getGoForwardInvocations());

        // The page object is the same one as before. It is now visible, and the ninth argument
        // shows the forward button instead, so the back count stays at 1.
        UtilityHelper.displayWebView("https://a.example/", 0, 0, 100, 100, true, false, true, "");
        idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        onlyShownButton(page).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
    }
}

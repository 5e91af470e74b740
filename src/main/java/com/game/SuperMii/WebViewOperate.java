/*
 * Shows a JavaScript-enabled web page in a frame laid over the game activity, with Back and
 * Forward buttons at its bottom-left, and lets the game position, load, script and close it. Each
 * public method posts its work to the UI thread, so any of them can be called from the game
 * thread. The frame and web view are built lazily on the first displayWebView and torn down by
 * closeWebView, after which the next display builds them again. Closing always notifies the game
 * on the GL thread, whether or not a view was open.
 */
package com.game.SuperMii;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A web page over the game, placed and sized in dp by the game, with optional back and forward buttons.
 */
public class WebViewOperate {
    // The page's script calls window.SuperMiiNative.staticNativeMethod(message).
    public static final String JS_INTERFACE_NAME = "SuperMiiNative";

    private final SuperMii mActivity;
    /**
     * Null until the first display and again after a close; closeWebView checks it to know whether
     * anything is open.
     */
    private FrameLayout mLayout = null;
    private WebView mWebView = null;
    private Button mGoBackButton = null;
    private Button mGoForwardButton = null;

    public WebViewOperate(SuperMii activity) {
        mActivity = activity;
    }

    public void displayWebView(final String url, final int leftDp, final int topDp, final int widthDp, final int heightDp,
                               final boolean isVisibility, final boolean isShowGoBack, final boolean isShowGoForward, final String backDir) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once and reused, so later calls only move, resize, toggle the buttons and
                // reload.
                if (mWebView == null) {
                    createWebView();
                }
                // Converts dp to px with truncating casts: at density 1.5, 101 dp gives 151.5,
                // which becomes 151 px.
                float density = mActivity.getResources().getDisplayMetrics().density;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density));
                params.leftMargin = (int) (leftDp * density);
                params.topMargin = (int) (topDp * density);
                mLayout.setLayoutParams(params);
                // INVISIBLE hides the frame but keeps its size and the loaded page.
                mLayout.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
                // GONE, unlike INVISIBLE, lets the other button take the freed space in the row.
                mGoBackButton.setVisibility(isShowGoBack ? View.VISIBLE : View.GONE);
                mGoForwardButton.setVisibility(isShowGoForward ? View.VISIBLE : View.GONE);
                mWebView.loadUrl(url);
            }
        });
    }

    private void createWebView() {
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, so back and forward walk its own history.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction(), JS_INTERFACE_NAME);

        mGoBackButton = new Button(mActivity);
        mGoBackButton.setText("Back");
        mGoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });
        mGoForwardButton = new Button(mActivity);
        mGoForwardButton.setText("Forward");
        mGoForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });
        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.addView(mGoBackButton);
        buttons.addView(mGoForwardButton);

        mLayout = new FrameLayout(mActivity);
        mLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        // Added at 0 x 0; displayWebView replaces these params with the requested rectangle right
        // after this returns.
        mActivity.addContentView(mLayout, new FrameLayout.LayoutParams(0, 0));
    }

    public void closeWebView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards repeated closes, so the views are removed and destroyed only once.
                if (mLayout != null) {
                    ((ViewGroup) mLayout.getParent()).removeView(mLayout);
                    mWebView.destroy();
                    mLayout = null;
                    mWebView = null;
                }
                // Posted even when nothing was open, so the game gets its close callback on its
                // own thread in every case.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilityHelper.nativeOnWebViewClose();
                    }
                });
            }
        });
    }

    public void evaluateJavascript(final String data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Script sent while no page is open is dropped.
                if (mWebView != null) {
                    mWebView.evaluateJavascript(data, null);
                }
            }
        });
    }
}

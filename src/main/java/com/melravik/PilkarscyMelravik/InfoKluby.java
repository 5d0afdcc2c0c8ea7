/*
 * Full-screen activity that shows one web page in a WebView. It reads a link and a type flag from
 * the launching intent and loads the link as given (type 0) or appended to a fixed site address
 * (type 1). Links open inside the same view, the spinner hides when a page finishes, and Back
 * steps through page history before it closes the screen.
 */
package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class InfoKluby extends Activity implements View.OnClickListener {

    String link;
    Button closeButton;
    int type;
    WebView webView;
    ProgressBar progressBar;
    Typeface font;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls and the
        // fullscreen flag have to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wikipedia);
        font = Typeface.createFromAsset(getAssets(), "fonts/Gidole.otf");
        closeButton = findViewById(R.id.button1);
        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.web_view_progress);
        closeButton.setOnClickListener(this);
        closeButton.setTypeface(font);
        closeButton.setBackgroundResource(R.drawable.tlozamknij);
        closeButton.setTextColor(Color.WHITE);


        // Precondition: the launching intent carries extras; getInt returns 0 when "czyface" is
        // absent, and the link is then loaded as given.
        Bundle intentExtras = getIntent().getExtras();

        link = intentExtras.getString("link");
        type = intentExtras.getInt("czyface");

        webView.setWebViewClient(new InfoWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Any type other than 0 or 1 loads nothing, so the view stays blank and the progress bar
        // stays visible.
        if (type == 0) {
            webView.loadUrl(link);
        } else if (type == 1) {
            webView.loadUrl("https://www.facebook.com/" + link);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only when history is empty
        // does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class InfoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // rather than in an external app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden after the first page finishes and is never shown again, since
            // onPageStarted does not restore it.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }
}

/*
 * Shows a web page whose address and screen title arrive as the intent extras "url" and "title".
 * The page is shown in a WebView created in code and added to a container from the layout. init
 * enables JavaScript, blocks mixed content on Lollipop and later, and installs a client that
 * receives this activity. onDestroy detaches and destroys that same WebView before the base
 * teardown.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.ProtocolWebViewClient;

import app.prefs.Logger;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.CommonActivity;

public class ProtocolActivity extends CommonActivity {
  @BindView(R.id.web_view_container) public FrameLayout webViewLayout;
  @BindView(R.id.title) public TextView textViewTitle;
  
  public WebView webView;
  public String url;

  @OnClick(R.id.back)
  public void onBackClick(View view){
    onBackPressed();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_protocol;
  }
  @SuppressLint("SetJavaScriptEnabled")
  @Override public void init(Bundle savedInstanceState) {
    setStatusBg(R.drawable.top_header_bg, 48, true);
    getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    // Any failure during setup is only printed, and the screen stays with whatever part was
    // already set up.
    try {
      // The WebView is built from the application context and added to the layout by hand, so
      // onDestroy has to remove it from its parent and destroy it explicitly.
      webView = new WebView(getApplicationContext());
      webViewLayout.addView(webView);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      url = getIntent().getStringExtra("url");
      textViewTitle.setText(getIntent().getStringExtra("title"));
      Logger.log(url);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      webView.setWebViewClient(new ProtocolWebViewClient(this));
      webView.loadUrl(url);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override public void onDestroy() {
    // webView stays null if its constructor threw in init, so teardown is skipped in that case.
    if(webView != null){
      ViewGroup parentViewGroup = (ViewGroup) webView.getParent();
      if (parentViewGroup != null) {
        parentViewGroup.removeView(webView);
      }
      webView.removeAllViews();
      webView.destroy();
    }
    super.onDestroy();
  }
}

/*
 * Shows a web page under a title bar, both taken from the intent extras "title" and "url";
 * CarSalelistAct passes a series video link this way. initViews finds the views. initData then
 * loads the URL with JavaScript on and installs a WebViewClient that keeps every navigation inside
 * this WebView and pairs a loading dialog with each page start and finish.
 */
package com.norroza.carservices.newcarsale;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.widget.LoadingDialog;

public class CarAllshowAct extends BaseAct {
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_carallshow;
    }

    @Override
    protected void initViews() {
        backButton= findView(R.id.iv_back);
        titleView= findView(R.id.tv_centertitle);
        webView= findView(R.id.web_show);
    }

    @Override
    protected void initData() {
        // A missing "title" extra leaves the title text empty.
        titleView.setText(getIntent().getStringExtra("title"));
        String url=getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Callbacks for the load requested just above arrive later on the main thread, so setting
        // the client after loadUrl still catches the first page start.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Relies on onPageStarted having created the dialog before any finish callback.
                loadingDialog.dismiss();
            }

            // One LoadingDialog, made at the first page start, is shown for every page start,
            // including links followed inside the view; onPageFinished dismisses it.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingDialog==null)
                    loadingDialog=new LoadingDialog(CarAllshowAct.this);
                loadingDialog.show();
            }

            // Both overloads load the target in this same view and return true, so links never
            // leave the WebView. Newer Android versions call the request-based one and older
            // versions the string-based one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Back closes the activity directly; the WebView's own history is not walked back first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initListeners() {

    }
}

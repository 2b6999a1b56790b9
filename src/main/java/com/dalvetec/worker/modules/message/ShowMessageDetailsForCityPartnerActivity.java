/*
 * Shows a city-partner message's detail page in a WebView and lets the user share it. findViews
 * reads the title, text, image URL and detail URL extras. setListeners wires the back and share
 * title-bar buttons and keeps followed links inside the WebView. onResume loads the detail URL
 * every time the activity comes to the front, which is why initData is empty.
 */
package com.dalvetec.worker.modules.message;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.view.MyProgressWebView;

/**
 * 城市合伙人消息的显示详情
 */
public class ShowMessageDetailsForCityPartnerActivity extends BaseActivity {
    private String title;
    private String text;
    private String imgurl;
    private String detailsurl;
    private MyProgressWebView webView;

    @Override
    protected void findViews() {

        // The layout is inflated with a null root and attachToRoot false, then set as the content
        // view.
        View baseView=LayoutInflater.from(ShowMessageDetailsForCityPartnerActivity.this).inflate(R.layout.activity_message_msgdetail_citypartner, null,false);
        setContentView(baseView);
        webView = (MyProgressWebView) findViewById(R.id.webview);
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        imgurl = getIntent().getStringExtra("imgurl");
        detailsurl = getIntent().getStringExtra("detailsurl");
    }

    @Override
    protected void setListeners() {
        // The right-hand title-bar button is labelled for sharing and opens showShare.
        setTitleBar(false, true, "返回","分享",
                "详情", R.drawable.icon_back_title, -1);

        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout buttonRight = getButtonRight();
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailsurl is used as the title link, the share URL and the site URL, with a
                // fixed site name.
                showShare(title,detailsurl,text,imgurl,detailsurl,"点匠工匠端",detailsurl);
            }
        });

        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
    // 分享方法
    private void showShare(String title, String urlerwm,
                            String text, String imgurl, String detailsurl, String name,
                            String siteurl) {
        // ShareSDK is initialised on each share before an OnekeyShare is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(urlerwm);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // 分享网络图片
        oks.setImageUrl(imgurl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(detailsurl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(name);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteurl);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 在Activity恢复时加载详情页面
     */
    @Override
    protected void onResume() {
        if(webView!=null){
            // Reloading here on every resume means coming back from the share screen shows the
            // page from its start.
            webView.loadUrl(detailsurl);
            webView.requestFocus();
        }
        super.onResume();
    }

    @Override
    protected void initProcessDataCallback() {
    }

    @Override
    public void onBackPressed() {
        // The WebView is reloaded before showPreActivity runs and the superclass finishes the
        // activity.
        if (webView!=null){
            webView.reload();
        }
        this.showPreActivity(null, true);
        super.onBackPressed();
    }
}

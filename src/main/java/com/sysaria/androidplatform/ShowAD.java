/*
 * Shows a stored ad page and handles its button. The file path, the click-report address and the
 * app address all come from intent extras. The web view and the button go into TrinitADSystem's
 * static fields, and the activity into instance, so other code can reach them. A tap reports the
 * click, opens the app address and closes the screen.
 */
package com.sysaria.androidplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

// 广告页面：显示保存的广告文件，点击后上报并打开应用地址
public class ShowAD extends Activity {

    public static ShowAD instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.z_show_ad);

        final Intent intent = getIntent();
        TrinitADSystem.webView_center = (WebView) findViewById(R.id.ad_page);
        TrinitADSystem.webView_center.getSettings().setJavaScriptEnabled(true);
        TrinitADSystem.webView_center.getSettings().setAllowFileAccess(true);
        TrinitADSystem.webView_center.loadUrl(Uri.fromFile(new File(intent.getStringExtra("fileLoad1"))).toString());

        TrinitADSystem.button_click = (ImageButton) findViewById(R.id.ad_button);
        TrinitADSystem.button_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报点击，打开应用地址
                TrinitADSystem.HttpUtil.get(intent.getStringExtra("sendUrl2"), new AsyncHttpResponseHandler());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("openUrl"))));
                finish();
            }
        });
    }
}

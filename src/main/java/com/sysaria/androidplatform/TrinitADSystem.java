/*
 * Gathers device and locale details from the host Activity, requests an ad from a server as an
 * async GET, and stores the returned ad HTML in app-private storage for the ShowAD activity to
 * display. initData must run first: it builds the query string, sets the file path and starts the
 * request. Display uses two flags: showTrinitiAD raises isShow, and whichever comes second, that
 * call or the successful response that raises isOK, launches the ad and clears isShow. The
 * response arrives later on the HTTP library's callback, so the flags and strings are shared state
 * between callers and that callback.
 */
package com.sysaria.androidplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class TrinitADSystem {
    public String orientationtype   = "";
    public String sdkver            = "";
    public String model             = "";
    public String deviceid          = "";
    public String systemversion     = "";
    public String locale            = "";
    public String language          = "";
    public String network           = "";

    public String appID             = "";
    static WebView webView_center   = null;
    static ImageButton button_click = null;

    public Thread thread;

    /**
     * Created in the constructor on the calling thread, so the object must be built on a thread
     * that has a Looper, such as the UI thread; the field-level handler below has the same need.
     */
    final Handler adsHandler ;
    
    public String param             = "";
    public String param_s           = "";
    public String responseURL       = "";

    public String adAppUrl          = "";
    protected String adId;
    protected String securekey;
    protected String the_ad;
    /**
     * isOK means the ad file has been written; isShow means a show was asked for before that
     * happened; see showTrinitiAD and onSuccess.
     */
    public boolean isOK     = false;
    public boolean isShow   = false;
    boolean showkey = false;
    boolean showonce = false;
    public String fileLoad1 = "";

    // Activity
    public Activity act;

    // 内存情况等级
    public static final int TRIM_MEMORY_UI_HIDDEN = 20;
    public static final int TRIM_MEMORY_COMPLETE  = 80;

    public TrinitADSystem(Activity activity) {
    	adsHandler = new Handler();
        act = activity;
    };

    /**
     * Collects the device fields first because param is built from them, and sets fileLoad1 before
     * starting the request because the success callback writes the ad there; the method returns
     * before any response arrives.
     */
    public void initData(String _url, String _appID){

        appID   = _appID;
        
        // 检测屏幕方向
        orientationtype = getOrientationtype();

        // 获取SDK版本号
        sdkver          = getSdkver();

        // 获取设备型号
        model           = getModle();

        // 获取设备ID
        deviceid        = getDeviceID();

        // Android系统版本
        systemversion   = getVersion();

        // 获取地区编码
        locale          = getLocalContry();
        
        language        = getLanguage();

        // 获取网络连接情况
        network         = getNetWorkMode();

        // responseURL
        responseURL     = _url;

        // 服务器发送域信息拼接（广告请求）
        param = "&appId="            + appID +
                "&deviceid="         + deviceid +
                "&orientationType="  + orientationtype +
                "&locale="           + locale +
                "&language="         + language +
                "&model="            + model +
                "&systemversion="    + systemversion +
                "&sdkver="           + sdkver +
                "&network="          + network
        ;

        /********************  中间广告  **********************/
        // 获取应用私有存储路径
        String file_privateStorage = act.getFilesDir().getAbsolutePath();
        // 广告文件路径
        fileLoad1 = file_privateStorage + File.separator + "index_load1.html";

        // The request URL is responseURL plus "?action=showAd" plus param, whose fields each start
        // with "&" and are appended without URL encoding; a null orientation becomes the text
        // "null".
        Log.e("", "url:" + responseURL + "?action=showAd" + param);
        // pad网络请求参数返回广告文件，进行规格解析
        getRequest2(this.responseURL + "?action=showAd" + param);


        Log.e("", "initData finshed");
    }


    // 广告显示
    public void showTrinitiAD(){
        // Recording the request first lets onSuccess launch the ad later if it has not loaded yet;
        // when it has, the flag is cleared at once so a later response does not launch it a second
        // time.
        isShow = true;
        if(isOK == true && isShow == true) {
            isShow = false;
            adshow();
        }
    }
    // 广告隐藏
    public void hideTrinitiAD(){
    	// Clearing isShow cancels a pending show that would otherwise fire when the response
    	// arrives; the finish call runs only when an activity resolves for ShowAD.
    	isShow = false;
        Intent intent = new Intent();
        intent.setClass(act, ShowAD.class);
        if(intent.resolveActivity(act.getPackageManager()) != null) {
            Log.e("", "ShowAD.instance.finish();  is   done");
            ShowAD.instance.finish();
        }
    }


    /**************************************************************** 中间广告  ***************************************************************************/

    public void adshow(){
        // Passes the local ad file path, the ad's target URL and the click-report URL built from
        // param_s; param_s and adAppUrl are filled only by a successful response, which is why
        // callers go through the isOK check.
        Intent intent = new Intent();
        intent.putExtra("fileLoad1", fileLoad1);
        intent.putExtra("openUrl",  adAppUrl);
        intent.putExtra("sendUrl2", responseURL + "?action=clickAd" + param_s);
        intent.setClass(act, ShowAD.class);
        act.startActivity(intent);
    }


    /**************************************************************** 服务器域信息  ***************************************************************************/
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle=msg.getData();
            String result=bundle.getString("value");
            Log.i("TAG", "请求结果" + result);
        }
    };
    /**
     * Sends a message carrying a fixed text under "value" to handler, moving the data onto
     * handler's thread.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Message msg=new Message();//传递数据
            Bundle bundle=new Bundle();
            bundle.putString("value", "请求结果");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    /**
     * Sends the GET through the shared HttpUtil client; the callbacks run later, so initData and
     * other callers return before isOK changes.
     */
    public void getRequest2(String URLString){
        Log.e("", " getRequest2 URLString " + URLString);
        HttpUtil.get(URLString, new AsyncHttpResponseHandler() {

            // 当请求数据失败执行
            @Override
                public void onFailure(Throwable error) {
                    Log.e("", "---------------getRequest2------onFailure");
                }

            // 当请求数据结束执行
            @Override
                public void onFinish() {
                    Log.e("", "---------------getRequest2------onFinish");
                }

            // 当请求数据成功执行
            @Override
                public void onSuccess(String response) {
                    Log.e("", "-----------getRequest2----------onSuccess:" + response);
                    // Fields are separated by "|||" and at least eight are needed: index 1 is the
                    // ad HTML, 3 the ad id, 5 the app URL, 7 the secure key. For example
                    // "a|||<p>ad</p>|||b|||42|||c|||appurl|||d|||k" splits into eight parts,
                    // giving the_ad "<p>ad</p>", adId "42", adAppUrl "appurl" and securekey "k";
                    // fewer parts only log.
                    String[] tempMessge = response.split("\\|\\|\\|");
                    if(!response.isEmpty() && tempMessge.length >= 8){
                        adId = tempMessge[3];
                        adAppUrl = tempMessge[5];
                        securekey = tempMessge[7];
                        the_ad = tempMessge[1];

                        // Click-report query: the same device fields as param, plus a fixed
                        // deviceType and the ad id and key from this response.
                        param_s = "&appId="            + appID +
                                  "&deviceType=test_deviceType" +
                                  "&orientationType="  + orientationtype +
                                  "&locale="           + locale +
                                  "&language="         + language +
                                  "&model="            + model +
                                  "&systemversion="    + systemversion +
                                  "&sdkver="           + sdkver +
                                  "&deviceid="         + deviceid +
                                  "&network="          + network +
                                  "&adId="             + adId +
                                  "&securekey="        + securekey
                        ;

                        // Set before the write, so it stays true only if the write succeeds; an
                        // IOException resets it and returns, leaving any pending isShow in place.
                        isOK = true;
                        //打印字符串
                        for (int i = 0; i < tempMessge.length; i++) {
                            Log.e("", "i:" + i + " " + tempMessge[i] );
                        }

                        File index_load1 = null;
                        FileWriter f_writer = null;

                        try {
                            // FileWriter replaces the file's contents, so each successful response
                            // overwrites the previous ad.
                            index_load1 = new File(fileLoad1);
                            f_writer = new FileWriter(index_load1);
                            f_writer.write(the_ad);
                            f_writer.flush();
                            f_writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            isOK = false;
                            return;
                        }


                        // Completes the handshake for a show requested before the ad was ready.
                        if(isShow == true) {
                            isShow = false;
                            adshow();
                            Log.e("", "-----showTrinitiAD---2");

                        }
                    }else
                        Log.e("", "-----showTrinitiAD---2");
                }
        });
    }

    // 服务器封装HTTP协议
    static class HttpUtil {

        /**
         * One client is shared by every request in the process, so the timeout set below applies
         * to all of them.
         */
        public static AsyncHttpClient client = new AsyncHttpClient();

        public static void get(String url,AsyncHttpResponseHandler responseHandler){
            client.get(url, responseHandler);
        }

        public static void get(String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
            client.get(url, params , responseHandler);
        }

        public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler){
            client.get(url, params , responseHandler);
        }

        public static void get(String url,JsonHttpResponseHandler responseHandler){
            client.get(url, responseHandler);
        }

        public static void get(String url,BinaryHttpResponseHandler responseHandler){
            client.get(url, responseHandler);
        }

        public static AsyncHttpClient getClient(){
            return client;
        }

        static {
            // Runs once, when HttpUtil is first used and before any get, setting the client
            // timeout to 11000 ms, i.e. 11 seconds.
            client.setTimeout(11000);
        }
    }
    // 服务器封装HTTP协议(end)


    /**************************************************************** 设备信息获取  **********************************************************************/
    // 获取设备ID
    public String getDeviceID(){
        // getUUID already returns a String, so toString gives back that same text.
        return getUUID().toString();
    }

    // 获取SDK版本号
    public String getSdkver(){
        return "1.0.0";
    }

    // 获取设备型号
    public String getModle() {
        return "Android";
    }

    // 检测屏幕方向
    public String getOrientationtype(){
        // Landscape maps to "1" and portrait to "2"; any other value, such as undefined, returns
        // null.
        Configuration mConfiguration = act.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            return "1";
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            return "2";
        }
        return null;
    }

    // 获取网络连接情况
    public String getNetWorkMode(){
        return "";
    }

    // 获取地区编码
    public String getLocalContry(){
        return Locale.getDefault().getCountry();
    }

    public String getLanguage(){

        return Locale.getDefault().getLanguage();
    }

    // 剩余存储
    public String getAvailableStorage(){
        return "";
    }

    // 总存储
    public String getTotalStorage(){
        return "";
    }

    // 获取分辨率
    public String getPixels(){

        // Returns "width*height" in pixels, for example "1080*1920" on a 1080 by 1920 portrait
        // display.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        return screenWidth + "*" + screenHeight;
    }

    public String getUUID() {

        // Reading the device id and SIM serial requires the phone-state permission; without it
        // these calls can throw SecurityException.
        TelephonyManager tm = (TelephonyManager) act.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so hashCode below cannot throw on
        // a missing value.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(act.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the most significant 64 bits; the least significant are the
        // device id hash shifted into the upper 32 bits, OR'd with the SIM serial hash. The same
        // inputs give the same UUID on every call, so the id is stable across launches.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        Log.d("debug", "uuid="+deviceUuid);

        return deviceUuid.toString();

    }
    public String getVersion() {
        // RELEASE is the user-visible version string, such as "4.4.2".
        String ver = Build.VERSION.RELEASE;
        Log.d("version", "version="+ver);
        return ver;
    }

    // 是否是iPhone5以上
    public String getiphone5(){
        return "false";
    }
    /******************************************************************* 设备信息获取(end)  ******************************************************************/

}

/*
 * Hosts a web page and serves as its native bridge. The page calls methods on the "androidinfo"
 * object; these parse its JSON, record the request kind in source and the extra fields in jsonMap
 * or single fields, then ask for storage and camera permission. Once granted, they open either a
 * barcode scanner or a photo picker. A scan result comes back through onActivityResult and goes
 * straight to a page function. A picked photo is uploaded through the presenter, and its callback
 * uploadImage hands the returned path to a page function chosen by source. Each bridge call
 * overwrites source and jsonMap, so a result is routed by whichever request came last.
 */
package com.zalmetix.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.RuntimeRationale;
import com.gartenix.bjgh.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.ECGDeviceCodeBean;
import com.zalmetix.app.mobel.HardwareBean;
import com.zalmetix.app.mobel.UploadImgBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.WebPresent;
import com.zalmetix.app.ui.movement.MovementActivity;
import com.zalmetix.app.util.StringUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WebQKBActivity extends XActivity<WebPresent> {

    private RuntimeRationale mRuntimeRationale;
    /**
     * Page address taken from the "url" extra in initData and loaded as the first page.
     */
    private String url;

    /**
     * Replaced by the picker's result list on each image result and only passed on to uploadImg.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Request code for both camera and gallery results, kept distinct from QR_CODE so
     * onActivityResult can tell the two flows apart.
     */
    public static final int EXPERIENCE_IMAGE = 5;
    /**
     * Server-side path of the last uploaded image, filled from the upload response before it is
     * passed to the page.
     */
    private String path = "";
    /**
     * Request kind set by the bridge methods and read later by checkPerms, onActivityResult and
     * uploadImage to choose the action and the page function. It starts empty, so a scan result
     * that arrives before any bridge call matches no scan branch.
     */
    private String source = "";

    /**
     * String copy of the last page JSON, rebuilt by fillJsonMap; "sn" or "picPath" is added to it
     * before it is sent back. The addFilm and addRecord branches do not rebuild it, so it keeps
     * the previous request's fields.
     */
    private Map<String, String> jsonMap;

    /**
     * Set only when the page opens the device-binding screen, so the page is reloaded once the
     * user returns from it.
     */
    private boolean isRefresh = false;

    @BindView(R.id.web)
    WebView wvInfo;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    public void initData(Bundle bundle) {
        mTitleBar.setTitleText("详情");
        // Navigation follows the same rule as the back key: step back in web history first, and
        // close the screen only when there is no earlier page.
        mTitleBar.setNavigationOnClickListener(v -> {
            if (wvInfo.canGoBack()){
                wvInfo.goBack();
            }else {
                finish();
            }
        });
        mRuntimeRationale = new RuntimeRationale();
        url = getIntent().getStringExtra("url");

        // Clients and the bridge object are installed before the first load, so progress and
        // bridge calls work for the initial page too.
        initWeb();
        wvInfo.loadUrl(url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is opened through a URI, its "url" query parameter is appended to the
        // portal's hash route and loaded. For example, ?url=home loads route #/home. This relies
        // on wvInfo already being bound when super.onCreate returns.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();

            Log.i("Web========>", "host = " + host + " path = " + path + " query = " + query);

            String param = uri.getQueryParameter("url");

            wvInfo.loadUrl("http://www.health-portal.example/#/"+param);

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so only the first restart after a device-binding
        // visit refreshes the page.
        if (isRefresh){
            isRefresh = false;
            wvInfo.reload();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb(){
        WebSettings webSettings = wvInfo.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);//设置本地存储值
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        //以下为webview支持js本地调用
        webSettings.setAllowContentAccess(true);//是否可访问Content Provider资源，默认值 true
        webSettings.setAllowFileAccess(true);//是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        wvInfo.setWebViewClient(new WebViewClient(){
            //处理网页链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app; returning true tells the WebView the load was already handled here.
                view.loadUrl(url);
                return true;
            }
        });
        wvInfo.setWebChromeClient(new MyChromeWebClient());
        // The page reaches JavaScriptOfVue as window.androidinfo, and only its
        // @JavascriptInterface methods are callable from script.
        wvInfo.addJavascriptInterface(new JavaScriptOfVue(), "androidinfo");

        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            wvInfo.getSettings().setMixedContentMode(0);
        }

    }

    /**
     * Drives the progress bar: it is shown and updated while a page loads and hidden when progress
     * reaches 100.
     */
    public class MyChromeWebClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Methods called from page JavaScript. Each takes a JSON string, maps it onto HardwareBean and
     * stores the request in the activity's fields before starting a native flow.
     */
    public class JavaScriptOfVue {
        //js通用调用,不需要关闭页面
        @JavascriptInterface
        public void hardware(String json) {
            HardwareBean hardwareBean = new Gson().fromJson(json, new TypeToken<HardwareBean>() {
            }.getType());
            // Gson yields null for empty input, and then nothing happens.
            if (hardwareBean != null) {
                if (StringUtils.equals("mySports", hardwareBean.getSourceSports())){//我的运动
                    source = hardwareBean.getSourceSports();
                    // The user id is saved before the sports screen starts.
                    PreManager.instance(context).saveUserId(hardwareBean.getUserId());
                    Bundle bundle = new Bundle();
                    bundle.putInt("sportMode", hardwareBean.getType());
                    readyGo(MovementActivity.class, bundle);
                }else if(StringUtils.equals("yuyuexinxi", hardwareBean.getSourcePic()) || StringUtils.equals("seeDoctorData", hardwareBean.getSourcePic())
                        || StringUtils.equals("seeDoctorAdd", hardwareBean.getSourcePic()) || StringUtils.equals("seeDoctorDepartment", hardwareBean.getSourcePic())){
                    source = hardwareBean.getSourcePic();
                    // The whole payload is kept so that uploadImage can echo it back with picPath
                    // to commonAndroidNativeH5.
                    fillJsonMap(json);
                    checkPerms();
                }else if (StringUtils.equals("physicalDetail", hardwareBean.getSource()) || StringUtils.equals("continueScan", hardwareBean.getSource())
                        || StringUtils.equals("editPhysicalBaseInfo", hardwareBean.getSource())
                        || StringUtils.equals("inspectPic", hardwareBean.getSource()) || StringUtils.equals("veryFast", hardwareBean.getSource())
                        || StringUtils.equals("uploadAvatar", hardwareBean.getSourcePic()) || StringUtils.equals("famousDoctor", hardwareBean.getSource())) {//体检详情,inspectPic  资料上传
                    // uploadAvatar arrives in sourcePic while the other kinds in this group arrive
                    // in source, so source is copied from whichever field matched.
                    if (StringUtils.equals("uploadAvatar", hardwareBean.getSourcePic())){
                        source = hardwareBean.getSourcePic();
                    }else{
                        source = hardwareBean.getSource();
                    }
                    fillJsonMap(json);
                    checkPerms();
                } else if (StringUtils.equals("addFilm", hardwareBean.getSource())) {//底片录入
                    source = hardwareBean.getSource();
                    // addFilm keeps its fields separately rather than in jsonMap; uploadImage
                    // splices them into the getCameraAddFilm call.
                    imgList = hardwareBean.getImgList();
                    physicalId = hardwareBean.getPhysicalId();
                    filmType = hardwareBean.getFilmType();
                    content = hardwareBean.getContent();
                    checkPerms();
                } else if (StringUtils.equals("addRecord", hardwareBean.getSource())) {//检查报告手动录入
                    source = hardwareBean.getSource();
                    hospitalName = hardwareBean.getHospitalName();
                    reportNo = hardwareBean.getReportNo();
                    time2 = hardwareBean.getTime2();
                    checkPerms();
                }else if (StringUtils.equals("ecgDrawing", hardwareBean.getSource()) || StringUtils.equals("drugs", hardwareBean.getSource())
                        || StringUtils.equals("otherScan", hardwareBean.getSource())) {//心电绘图 扫一扫 扫其他
                    // These three values are exactly the ones checkPerms sends to the scanner
                    // instead of the photo dialog.
                    source = hardwareBean.getSource();
                    fillJsonMap(json);
                    checkPerms();
                } else {
                    // Any other payload opens the device-binding screen with the user, person and
                    // physical ids and the unit. The refresh flag is set so the page reloads on
                    // return.
                    isRefresh = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", hardwareBean.getUserId());
                    bundle.putString("oftenPersonId", hardwareBean.getOftenPersonId());
                    bundle.putString("gyId", hardwareBean.getPhysicalId());
                    bundle.putString("unit", hardwareBean.getUnit());
                    // hardwareFlag selects the device class and any extra fields. An unknown flag
                    // still opens the binding screen, but with only the four common fields.
                    if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodPress")) {
                        bundle.putString("dyId", "2");
                        bundle.putString("className", "血压");
                    } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "weight")) {
                        if (hardwareBean.getSex() != null) {
                            // sex must be a decimal integer string; a non-numeric value makes
                            // parseInt throw.
                            bundle.putInt("sex", Integer.parseInt(hardwareBean.getSex()));
                        }
                        bundle.putString("height", hardwareBean.getHeight());
                        bundle.putString("className", "体重");
                    } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodFat")) {
                        bundle.putString("className", "血脂");
                    } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "uricAcid")) {
                        bundle.putString("className", "尿酸");
                        if (hardwareBean.getSex() != null) {
                            bundle.putInt("sex", Integer.parseInt(hardwareBean.getSex()));
                        }
                    } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodSugar")) {
                        bundle.putString("className", "血糖");
                        bundle.putString("uuid", hardwareBean.getUuid());
                    }
                    readyGo(AddDeviceBindActivity.class, bundle);
                }
            }
        }

        //在浏览器中打开支付页面
        @JavascriptInterface
        public void jumpPage(String payJson) {
            HardwareBean hardwareBean = new Gson().fromJson(payJson, new TypeToken<HardwareBean>() {
            }.getType());
            if (hardwareBean != null) {
                if (StringUtils.equals("pay", hardwareBean.getSourcePay())) {
                    String url = "http://www.health-portal.example/#/browserPay?userId="+hardwareBean.getUserId()+"&orderId="+hardwareBean.getOrderId()+"&sourceFlag="+hardwareBean.getSourcePay();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_html = Uri.parse(url);
                    intent.setData(content_html);
                    startActivity(intent);
                }
            }
        }

        //扫一扫
        @JavascriptInterface
        public void scanCode(String scanCodeJson) {
            HardwareBean hardwareBean = new Gson().fromJson(scanCodeJson, new TypeToken<HardwareBean>() {
            }.getType());
            if (hardwareBean != null) {
                // sourceScanCodeDrugs takes priority for "drugs" and "followPerson"; any other
                // value makes source come from sourceScanCode. In both cases the scanner opens.
                if (StringUtils.equals(hardwareBean.getSourceScanCodeDrugs(), "drugs") || StringUtils.equals(hardwareBean.getSourceScanCodeDrugs(), "followPerson")){//扫描按钮
                    source = hardwareBean.getSourceScanCodeDrugs();
                }else{//识别按钮
                    source = hardwareBean.getSourceScanCode();
                }
                fillJsonMap(scanCodeJson);
                checkPermsScan();
            }
        }
    }

    /** Keeps the page's JSON fields, trimmed, to hand back with the scan or the picture. */
    private void fillJsonMap(String json) {
        try {
            jsonMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = jsonObject.get(key);
                jsonMap.put(key, value.toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkPermsScan() {
        // The scanner opens only after both storage and camera are granted. No denial handler is
        // registered here.
        AndPermission
                .with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .rationale(mRuntimeRationale)
                .onGranted(permissions -> {
                    Intent intent = new Intent(WebQKBActivity.this, CaptureActivity.class);
                    // Scanner setup: no album option, no beep, vibration on, barcode decoding on,
                    // white frame and scan line. The result returns under QR_CODE.
                    ZxingConfig config = new ZxingConfig();
                    config.setShowAlbum(false);
                    config.setPlayBeep(false);
                    config.setShake(true);
                    config.setDecodeBarCode(true);
                    config.setReactColor(R.color.colorWhite);
                    config.setFrameLineColor(R.color.colorWhite);
                    config.setScanLineColor(R.color.colorWhite);
                    config.setFullScreenScan(false);
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, QR_CODE);
                })
                .start();
    }

    private void checkPerms() {
        // After permission is granted, source decides the flow: the three scan kinds open the
        // scanner, and every other kind opens the photo dialog.
        AndPermission
                .with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .rationale(mRuntimeRationale)
                .onGranted(permissions -> {
                    if (StringUtils.equals("ecgDrawing", source) || StringUtils.equals("drugs", source) || StringUtils.equals("otherScan", source)) {//心电绘图、扫描
                        Intent intent = new Intent(WebQKBActivity.this, CaptureActivity.class);
                        ZxingConfig config = new ZxingConfig();
                        config.setShowAlbum(false);
                        config.setPlayBeep(false);
                        config.setShake(true);
                        config.setDecodeBarCode(true);
                        config.setReactColor(R.color.colorWhite);
                        config.setFrameLineColor(R.color.colorWhite);
                        config.setScanLineColor(R.color.colorWhite);
                        config.setFullScreenScan(false);
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, QR_CODE);
                    } else {//拍照底片录入
                        showPhotoDialog();
                    }
                })
                .start();
    }

    /**
     * Request code for scanner results; the decoded text arrives in the "codedContent" extra.
     */
    private static final int QR_CODE = 123;//扫描二维码
    /**
     * These fields are filled only by the addFilm and addRecord bridge branches and read only when
     * building their upload callbacks.
     */
    private String physicalId;//体检id
    private String filmType;//底片类型
    private String content;
    private String imgList;
    private String hospitalName;//医院名字
    private String reportNo;
    private String time2;//报告时间

    private void showPhotoDialog() {
        // Shows a bottom popup with camera, gallery and cancel rows, each of which dismisses it.
        // Camera and gallery both report back under EXPERIENCE_IMAGE. The popup is anchored to the
        // R.id.ll view found in the activity's layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_selected_photo, null);
        PopupWindow popupWindow = showPopDialog(inflate, findViewById(R.id.ll));
        View rlPhotograph = inflate.findViewById(R.id.rl_photograph);
        View rlLocal = inflate.findViewById(R.id.rl_local);
        View rlCancle = inflate.findViewById(R.id.rl_cancle);
        rlPhotograph.setOnClickListener(v -> {
            PictureSelector.create(context)
                    .openCamera(PictureMimeType.ofImage())
                    .forResult(EXPERIENCE_IMAGE);
            popupWindow.dismiss();
        });
        rlLocal.setOnClickListener(v -> {
            // maxSelectNum(1) caps the gallery at one image, so uploadImg receives at most one
            // file even in multiple-selection mode.
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(true)// 是否可预览图片
                    .previewEggs(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)// 是否显示拍照按钮
                    .compress(true)// 是否压缩
                    .isGif(false)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .forResult(EXPERIENCE_IMAGE);
            popupWindow.dismiss();
        });
        rlCancle.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns early, which covers a cancelled picker or scanner.
        if (data == null) {
            return;
        }
        if (requestCode == EXPERIENCE_IMAGE){
            selectList.clear();
            selectList = PictureSelector.obtainMultipleResult(data);
            uploadImg(selectList);
        }else if (requestCode == QR_CODE) {
            String contentScan = data.getStringExtra("codedContent");
            // 扫描内容作为转义后的JS字符串传入页面
            if (StringUtils.equals(source, "otherScan")) {
                // JSONObject.quote wraps the scanned text in double quotes and escapes it, so the
                // page receives it as a single string argument.
                wvInfo.evaluateJavascript("javascript:getotherScan(" + JSONObject.quote(contentScan) + ")", value -> {
                });
            } else if (StringUtils.equals(source, "ecgDrawing")) {
                Gson gson = new Gson();
                ECGDeviceCodeBean ecgDeviceCodeBean;
                // The scan is first read as device-code JSON to take its sn. This branch catches
                // any Exception, so non-JSON text, or text that parses to null, falls back to the
                // raw scanned text as sn.
                try {
                    ecgDeviceCodeBean = gson.fromJson(contentScan, new TypeToken<ECGDeviceCodeBean>() {}.getType());
                    jsonMap.put("sn", ecgDeviceCodeBean.getSn());
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonMap.put("sn", contentScan);
                }
                // The request fields plus sn are sent as one quoted JSON string. For example,
                // jsonMap {userId:"7"} with scan {"sn":"A1"} gives
                // androidNativeECG("{\"userId\":\"7\",\"sn\":\"A1\"}").
                JSONObject jsonObject = new JSONObject(jsonMap);
                wvInfo.evaluateJavascript("javascript:androidNativeECG(" + JSONObject.quote(jsonObject.toString()) + ")", value -> {
                });
            } else if (StringUtils.equals(source, "yyEcgDrawing")) {
                ECGDeviceCodeBean ecgDeviceCodeBean;
                try {
                    Gson gson = new Gson();
                    ecgDeviceCodeBean = gson.fromJson(contentScan, new TypeToken<ECGDeviceCodeBean>() {}.getType());
                    jsonMap.put("sn", ecgDeviceCodeBean.getSn());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    jsonMap.put("sn", contentScan);
                }
                JSONObject jsonObject = new JSONObject(jsonMap);
                wvInfo.evaluateJavascript("javascript:androidNativeYY(" + JSONObject.quote(jsonObject.toString()) + ")", value -> {
                });
            } else if (StringUtils.equals(source, "fastYyEcgDrawing") || StringUtils.equals(source, "myFastYyEcgDrawing") || StringUtils.equals("drugs", source) || StringUtils.equals(source, "followPerson")) {
                ECGDeviceCodeBean ecgDeviceCodeBean;
                try {
                    Gson gson = new Gson();
                    ecgDeviceCodeBean = gson.fromJson(contentScan, new TypeToken<ECGDeviceCodeBean>() {}.getType());
                    jsonMap.put("sn", ecgDeviceCodeBean.getSn());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    jsonMap.put("sn", contentScan);
                }
                JSONObject jsonObject = new JSONObject(jsonMap);
                wvInfo.evaluateJavascript("javascript:commonAndroidNativeH5(" + JSONObject.quote(jsonObject.toString()) + ")", value -> {
                });
            }
        }
    }

    private void uploadImg(List<LocalMedia> selectList) {
        // Each selected file becomes one image part. Its map key carries the index and the file
        // name, for example file0"; filename="a.jpg for index 0 and a.jpg.
        Map<String, RequestBody> imageList = new HashMap<>();
        for (int i = 0; i < selectList.size(); i++) {
            File file = new File(selectList.get(i).getPath());
            imageList.put("file" + i + "\"; filename=\"" + file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        //请求接口
        getP().uploadImage(imageList);
    }

    /**
     * Presenter callback for the upload. isSuccess reports the request, and result.isSuccess
     * reports the server's verdict; either failure shows a toast and calls nothing on the page.
     */
    public void uploadImage(boolean isSuccess, UploadImgBean result, NetError error) {
        if (isSuccess) {
            if (result.isSuccess()) {
                path = result.getData();
                if (StringUtils.equals(source, "addFilm")) {
                    // addFilm builds its JSON by hand from the stored film fields, passed as one
                    // single-quoted string.
                    wvInfo.evaluateJavascript("javascript:getCameraAddFilm('{\"picPath\":\"" + path + "\"," +
                            "\"filmType\":\"" + filmType + "\",\"content\":\"" + content + "\",\"physicalId\":" +
                            "\"" + physicalId + "\",\"imgList\":\"" + imgList + "\"" + "}')", value -> {
                    });
                } else if (StringUtils.equals(source, "addRecord")) {
                    wvInfo.evaluateJavascript("javascript:getCameraAddRecord('{\"picPath\":\"" + path + "\"," +
                            "\"hospitalName\":\"" + hospitalName + "\",\"reportNo\":\"" + reportNo + "\"," +
                            "\"time2\":\"" + time2 + "\"" + "}')", value -> {
                    });
                } else if (StringUtils.equals(source, "inspectPic")) {
                    wvInfo.evaluateJavascript("javascript:getCameraInspectPic('" + path + "')", value -> {

                    });

                } else if (StringUtils.equals(source, "physicalDetail")) {
                    wvInfo.evaluateJavascript("javascript:getCameraPhysicalDetail('" + path + "')", value -> {

                    });
                } else if (StringUtils.equals(source, "editPhysicalBaseInfo")) {
                    wvInfo.evaluateJavascript("javascript:getEditPhysicalBaseInfo('" + path + "')", value -> {
                    });
                } else if (StringUtils.equals(source, "continueScan")) {
                    wvInfo.evaluateJavascript("javascript:getContinueScan('" + path + "')", value -> {
                    });
                } else if (StringUtils.equals(source, "yuyuexinxi") || StringUtils.equals(source, "seeDoctorData")
                        || StringUtils.equals("seeDoctorAdd", source) || StringUtils.equals("seeDoctorDepartment", source)
                        || StringUtils.equals("veryFast", source) || StringUtils.equals("famousDoctor", source)
                        || StringUtils.equals("uploadAvatar", source)) {
                    // These kinds get the saved request fields plus picPath in one object, for
                    // example {"userId":"7","picPath":"p.jpg"}.
                    jsonMap.put("picPath", path);
                    JSONObject jsonObject = new JSONObject(jsonMap);
                    wvInfo.evaluateJavascript("javascript:commonAndroidNativeH5('" + jsonObject.toString() + "')", value -> {
                    });
                } else {
                    // Any source not named above falls through to androidNativeH5 with the same
                    // request-fields-plus-picPath object.
                    jsonMap.put("picPath", path);
                    JSONObject jsonObject = new JSONObject(jsonMap);
                    wvInfo.evaluateJavascript("javascript:androidNativeH5('" + jsonObject.toString() + "')", value -> {
                    });
                }
            } else {
                showToast(result.getMessage());
            }
        } else {
            showToast(error.getErrorMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_web;
    }

    @Override
    public WebPresent newP() {
        return new WebPresent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in web history while there is one, and otherwise takes the
        // default action.
        if(keyCode == KeyEvent.KEYCODE_BACK && wvInfo.canGoBack()){
            wvInfo.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clients are detached and a blank page loaded before destroy, so no page callbacks
        // reach the finishing activity. The field is then nulled so the released view is not held.
        if (wvInfo != null) {
            wvInfo.setWebViewClient(null);
            wvInfo.setWebChromeClient(null);
            wvInfo.loadUrl("about:blank");
            wvInfo.clearHistory();
            wvInfo.destroy();
            wvInfo=null;
        }
    }

    public PopupWindow showPopDialog(View view, View parentView) {
        // Builds a full-width, focusable popup and shows it at the bottom center of parentView's
        // window. It is returned so the caller's row handlers can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_merchant_linear));
        return popupWindow;
    }

}

/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. shareWeb creates an API
 * client for the given app id and stops with a toast when WeChat is not installed. It then builds
 * the page URL from the app's main URL, attaches a title, a description and a thumbnail, and sends
 * the request.
 */
package com.gartenix.bjgh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.utils.wx.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {
    /**
     * The default thumbnail is scaled to this many pixels on both sides.
     */
    public static final int THUMB_SIZE = 150;
    private static final int SESSION = 1;
    private static final int TIMELINE = 2;

    /*
     * page 当前文章链接地址
     * title 标题
     * desc 摘要
     * bitmap 分享图标
     * type 分享至 session:微信好友，timeline:朋友圈
     *
     * */
    public static void shareWeb(Context context, String wxAppId, String page, String title, String desc, Bitmap bitmap, int type) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxAppId);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.showShortToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // page is appended directly to HttpUrl.MAIN_URL, so it must be a path relative to that
        // base.
        webpage.webpageUrl = HttpUrl.MAIN_URL + page;
        LogUtils.e("webpage.webpageUrl" + webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb;
        // Without a bitmap, the launcher share icon is decoded, scaled to 150x150, and the
        // unscaled source is recycled right away. A supplied bitmap is converted as is, without
        // scaling.
        if (null == bitmap) {
            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_share);
            thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            thumbBmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumb, true);
        } else {
            msg.thumbData = Util.bmpToByteArray(bitmap, true);
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Util.buildTransaction("webpage");
        req.message = msg;
        // Only type equal to SESSION (1) goes to a chat; any other value, such as 2 or 0, goes to
        // the timeline.
        if (type == SESSION) {//聊天界面
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {//朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        msgApi.sendReq(req);
    }
}

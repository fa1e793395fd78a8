/*
 * Shows caller-supplied HTML inside a web view in a full-width dialog with two buttons that cannot
 * be cancelled by the back key. getHtmlData wraps the body into a page with a device-width
 * viewport and images capped at the container width, and the page is loaded with JavaScript and
 * file access turned off. Either button notifies its listener if one is set, then destroys the web
 * view and dismisses the dialog. Listeners are read at click time, so they can be set after
 * construction. The single-Context constructor skips all of this setup and leaves mWebView null.
 */
package com.gartenix.bjgh.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.X5WebView;

public class AgreementDialog extends Dialog{

    private OnCloseListener onCloseListener;
    private OnAgreeListener onAgreeListener;
    private Context context;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener=onCloseListener;
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    private X5WebView mWebView;

    /**
     * This wraps the body in a full document. For example, "<p>Hi</p>" becomes the head string,
     * then "<p>Hi</p>", then "</body></html>". The viewport meta fixes the page to device width
     * and disables user scaling.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * This constructor applies the MyAnimDialog1 style.
     */
    public AgreementDialog(Activity context, String html) {
        this(context, R.style.MyAnimDialog1, html);
    }

    /**
     * The whole content is built here, before onCreate. The layout is inflated with a null root,
     * and setContentView supplies its params.
     */
    public AgreementDialog(Activity context, int theme, String html) {
        super(context,theme);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.agreement_dialog,null);
        super.setContentView(view);
        mWebView = view.findViewById(R.id.webview_info);
        // Any JavaScript interfaces registered under these three names are removed before content
        // loads.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);//适应内容大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The wrapped HTML is loaded directly as a UTF-8 text/html string rather than fetched from
        // an address.
        mWebView.loadDataWithBaseURL("", getHtmlData(html), "text/html", "UTF-8", "");
        view.findViewById(R.id.txt_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before destroy and dismiss, so it still sees a live web view
                // and dialog.
                if (onAgreeListener != null) {
                    onAgreeListener.onClose(view);
                }
                if (mWebView != null) {
                    mWebView.destroy();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(view);
                }
                if (mWebView != null) {
                    mWebView.destroy();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Back presses are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        getWindow().setAttributes(lp);
        // The window is as wide as the default display in pixels and is centred. The final
        // setAttributes applies these values.
        lp.width = d.getWidth();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public interface OnCloseListener {
        void onClose(View v);
    }

    public interface OnAgreeListener {
        /**
         * The agree callback uses the same method name, onClose, as the cancel callback.
         * Implementers tell the two apart by which listener they registered.
         */
        void onClose(View v);
    }
}

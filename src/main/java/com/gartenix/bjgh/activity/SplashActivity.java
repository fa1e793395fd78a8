/*
 * Shows the splash layout, then after a fixed delay opens either the guide screen or the main web
 * screen and closes itself. initData reads the "isGuide" preference and starts a worker thread
 * that sleeps Const.START_TIME and then posts FLAG_DISMISS to mHandler. The handler picks the next
 * screen from isGuide and passes on any "notification_extras" bundle from the launching intent.
 * When the launcher relaunches the app into a task that already exists, the activity finishes at
 * once instead. Back ends the whole process.
 */
package com.gartenix.bjgh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.LoginInfo;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.util.LogUtils;

public class SplashActivity extends BaseActivity {
    private final static int FLAG_DISMISS = 1;
    private String userName;
    private String userPassWord;
    private HttpBean<LoginInfo> mUserInfo;
    private String mToken = "";
    private final static int UPDATE = 2;
    private boolean isGuide;

    /**
     * The handler is built while the activity is constructed, so it uses that thread's looper and
     * handleMessage runs there, where it can start activities.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FLAG_DISMISS) {
                // For example, a stored isGuide of false sends the user to WebMainActivity.
                Intent intent = new Intent(SplashActivity.this, isGuide ? GuideActivity.class : WebMainActivity.class);
                // A notification that launched the app is passed through whole, so the next screen
                // can read its mUrl entry.
                if (getIntent().getBundleExtra("notification_extras") != null) {
                    LogUtils.e("notification_extras", "SplashActivity" + getIntent().getBundleExtra("notification_extras").getString("mUrl"));
                    intent.putExtra("notification_extras",getIntent().getBundleExtra("notification_extras"));
                }
                startActivity(intent);
                finish();
            }
            return false;
        }
    });

    @Override
    protected String setTopbarTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to true when nothing is stored, so a first run goes to GuideActivity.
        isGuide = PrefUtils.getBoolean(mContext, "isGuide", true);

        // Not being the task root while started by the launcher's MAIN intent means the app is
        // already running below, so finishing brings back that task rather than starting the flow
        // again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        userName = PrefUtils.getUserName();
        userPassWord = PrefUtils.getPassword();
        // The sleep runs on a worker thread so the main thread can keep drawing the splash; the
        // result comes back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Thread.sleep(Const.START_TIME);
                    Message msg = mHandler.obtainMessage();
                    msg.what = FLAG_DISMISS;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // On interruption no message is sent, so the splash stays on screen.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键直接结束进程
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Only the first back press with repeat count 0 lands here: it finishes and then kills
            // the process, so no code after killProcess runs. Held-down repeats fall through to
            // the default handling.
            System.gc();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }
}

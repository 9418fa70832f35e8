/*
 * Hosts the app's main screen: a bottom radio group picks which of five lazily created fragments
 * is shown in one container. A checked-button change goes through onCheckedChanged to
 * setFragmentSelect, which hides every fragment in one transaction and then adds or shows the
 * chosen one. An int extra "type" holding a radio button id picks the starting tab in onCreate,
 * and again in onResume after onNewIntent stores a new intent. Analytics and, when a stored flag
 * is 1, two ad SDKs are set up at creation. A double back press within 4 seconds closes every
 * activity and ends the process.
 */
package com.velrimex.shuang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.velrimex.shuang.fragment.HomeFragment;
import com.velrimex.shuang.fragment.MoveFragment;
import com.velrimex.shuang.fragment.PersonalCenter;
import com.velrimex.shuang.fragment.ShenpingFragment;
import com.velrimex.shuang.fragment.TuodanFragment;
import com.velrimex.shuang.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set to the activity in each onCreate and returned by getInstance, so it refers to the most
     * recently created one.
     */
    public static MainActivity instance = null;

    private Fragment home;
    private Fragment shenping;
    private Fragment tuodan;
    private Fragment mine;
    private Fragment move;

    private RadioGroup group;
    private FragmentManager manager;

    RadioButton mMainShenping;
    RadioButton mMainHome;
    RadioButton mMainMine;
    RadioButton mMainTuodan;

    /**
     * View id of the radio button to select, read from the "type" extra; -1 when the extra is
     * absent.
     */
    private int id;
    /**
     * True only during the 4-second window after a first back press.
     */
    private boolean isExit = false;

    public static MainActivity getInstance() {

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        manager = getSupportFragmentManager();

        instance = this;
        super.onCreate(savedInstanceState);
        //如果activity被系统杀掉 找回之前的fragment
        if (savedInstanceState != null) {
            home = manager.findFragmentByTag("home");
            tuodan = manager.findFragmentByTag("lingyuan");
            shenping = manager.findFragmentByTag("free");
            mine = manager.findFragmentByTag("mine");
            move = manager.findFragmentByTag("move");
        }
        setContentView(R.layout.activity_main);
        this.id = this.getIntent().getIntExtra("type", -1);
        group = this.findViewById(R.id.main_downbar);
        group.setOnCheckedChangeListener(this);

          mMainShenping = findViewById(R.id.main_guarantee);
        mMainHome      = findViewById(R.id.main_home);
        mMainMine = findViewById(R.id.main_mine); //个人
        mMainTuodan = findViewById(R.id.find_insurance);
        // If setChecked changes the check, the listener already runs setFragmentSelect. The
        // explicit call then finds the fragment non-null, so it only hides and shows and adds no
        // duplicate.
        if (id != -1) {
            RadioButton btn = this.findViewById(id);
            btn.setChecked(true);
            setFragmentSelect(id);

        } else {
            RadioButton btn = this.findViewById(R.id.main_home);
            btn.setChecked(true);
            setFragmentSelect(R.id.main_home);

        }
        //umeng事件统计使用
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);


        // The returned device id and MAC are not used here.
        getTestDeviceInfo(this);
        //初始化广告sdk
        int isShow = SPUtils.getisShowAD(this);
        // Both ad SDKs are set up only when the stored flag is exactly 1; any other value skips
        // them.
        if (isShow==1){
            initTTAdSdk();
            initKSSDK(App.getInstance());
        }


    }
    /**
     * Both init callbacks are empty, so a failed ad SDK start has no effect on this screen.
     */
    private void initTTAdSdk() {

        //初始化sdk
        TTAdSdk.init(App.getInstance(),
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("艾特热门")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .asyncInit(true)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });


    }
    /**
     * 初始化快手广告 SDK
     */

    public void initKSSDK(Context appContext) {
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("艾特热门")
                .showNotification(true) // 是否在通知栏展示下载通知

                .debug(true) // 是否为Debug模式
                .build());
    }
    /**
     * Returns a two-slot array holding the device id and then the MAC. Both slots stay null when
     * context is null or a lookup throws, and the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                String device_id = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                deviceInfo[0] = device_id;
                deviceInfo[1] = mac;
            }catch(Exception e){
            }
        }
        return deviceInfo;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

        int id = this.getIntent().getIntExtra("type", -1);
        // The extra is removed once acted on, so later resumes don't switch tabs again. onCreate
        // reads the same extra without removing it, so the first onResume repeats the selection.
        // Example: a relaunch with type set to R.id.main_mine goes through onNewIntent; here it
        // checks that button, shows PersonalCenter and clears the extra.
        this.getIntent().removeExtra("type");
        group = this.findViewById(R.id.main_downbar);
        group.setOnCheckedChangeListener(this);
        if (id != -1) {
            RadioButton btn = this.findViewById(id);
            btn.setChecked(true);
            setFragmentSelect(id);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides every fragment created so far in the given transaction, so only the one shown
     * afterwards stays visible.
     */
    private void hideAllFragment(FragmentTransaction action) {
        if (home != null)
            action.hide(home);
        if (shenping != null)
            action.hide(shenping);
        if (mine != null)
            action.hide(mine);
        if (tuodan != null)
            action.hide(tuodan);
        if (move != null)
            action.hide(move);
    }



/**
 * Each field gets its fragment at most once; later selections reuse it. An id matching no case
 * still hides everything and commits, which leaves the container showing nothing.
 */
@SuppressLint("ResourceAsColor")
//根据点击的radiobutton展示相应的页面 设置相应颜色。已经显示过的fragment无需再创建，直接show
public void setFragmentSelect(int id) {
        if (manager != null) {
            FragmentTransaction action = manager.beginTransaction();
            hideAllFragment(action);
            switch (id) {
                case R.id.main_home:
                    if (home == null) {
                        home = new HomeFragment();
                        action.add(R.id.main_content, home, "home");

                    } else
                        action.show(home);
                    break;

                case R.id.find_insurance:
                    if (tuodan == null) {
                            tuodan = new TuodanFragment();
                        action.add(R.id.main_content, tuodan, "lingyuan");
                    } else
                        action.show(tuodan);
                    break;
                case R.id.main_guarantee:
                    if (shenping == null) {
                            shenping = new ShenpingFragment();
                        action.add(R.id.main_content, shenping, "free");
                    } else {
                        action.show(shenping);
                        // hide and show don't run lifecycle callbacks, so onResume is called by
                        // hand to refresh this fragment each time it is shown again.
                        shenping.onResume();
                    }
                    break;
                case R.id.main_video:
                    if (move == null) {
                        move = new MoveFragment();
                        action.add(R.id.main_content, move, "move");
                    } else {
                        action.show(move);
                    }
                    break;
                case R.id.main_mine:
                    if (mine == null) {
                       mine = new PersonalCenter();
                        action.add(R.id.main_content, mine, "mine");
                    } else {
                        action.show(mine);
                    }
                    break;
                default:
                    break;
            }
            // Unlike commit, this doesn't throw once the state has been saved; the change may then
            // be lost on restore.
            action.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to the tuodan fragment, and only once it exists.
        if (tuodan != null)
            tuodan.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    //checkgroup点击监听 选择相应fragment
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    setFragmentSelect(checkedId);

    }

    //退出两次点击事件
    private void exitBy2Click() {

        // First press: shows a toast and starts a timer that clears the flag 4000 ms later. A
        // second press before then takes the else branch. A press after 4 s starts the cycle
        // again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "亲，再按就退出了哦~", Toast.LENGTH_LONG).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 4000); // 如果4秒钟内没有再按返回键，则取消退出
        } else {
            Intent intent = new Intent();
            intent.setAction("com.datebap.notification_dismiss");
            sendBroadcast(intent);
            // Every activity is finished first, then System.exit(1) ends the whole process.
            App.finishAll(MainActivity.this);
            System.exit(1);
        }
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, and false is returned for every key, back included.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        setIntent(newIntent);
    }


    /*
     * MIUI设置字体大小影响解决方案
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default scale, e.g. 1.15, triggers getResources, which resets it to 1 before the
        // superclass sees the change.
        if (newConfig.fontScale != 1)// 非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults sets fontScale to 1, so text keeps its size whatever the system font
        // setting.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


}

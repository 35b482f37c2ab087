/*
 * Hosts a full-screen web game page in a bridged web view and answers named JavaScript calls by
 * handing them to login, register, payment and init managers, tracking SDKs and a file downloader,
 * with results sent back through the bridge callback. onCreate builds the managers, checks the
 * network and permissions, loads KeyProxy's web_url, then registers every handler. The static
 * isPay flag set by the login and pay handlers decides which manager onResume wakes. User info is
 * stored RSA-encrypted in shared preferences under USERINFO, written after login, read by
 * InitForApp and blanked on logout. Lifecycle callbacks are forwarded to loginManager, and a wake
 * lock is held while the activity is resumed.
 */
package com.tencent.tmgp.jzydslh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.ActionUtils;
import com.reyun.tracking.sdk.Tracking;
import com.meldara.stores.manager.InitManager;
import com.meldara.stores.manager.LoginManager;
import com.meldara.stores.manager.Paymanager;
import com.meldara.stores.manager.RegisterManager;
import com.callalin.constant.Constant;
import com.callalin.library.DownloadManager;
import com.callalin.library.FileDownloader;
import com.callalin.proxy.KeyProxy;
import com.callalin.tools.AndroidBug5497Workaround;
import com.callalin.tools.Logger;
import com.callalin.tools.NetworkUtil;
import com.callalin.tools.PermissionUtil;
import com.callalin.tools.RSAUtil;
import com.callalin.tools.ResourceUtils;
import com.callalin.tools.SPUtils;
import com.callalin.widget.ToastUtil;
import com.x5bridgelibrary.X5bridgeManager;
import com.x5bridgelibrary.jsbridge.BridgeHandler;
import com.x5bridgelibrary.jsbridge.CallBackFunction;
import com.x5bridgelibrary.listener.X5EventListener;
import com.x5bridgelibrary.listener.X5HandlerListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements X5EventListener {

    public String LOG_TAG = MainActivity.class.getSimpleName();
    private LoginManager loginManager = null;
    private InitManager initManager = null;
    private RegisterManager registerManager = null;
    private Paymanager paymanager = null;
    /**
     * Static, so it outlives this instance; LoginForApp sets it false and PayForApp sets it true,
     * and onResume reads it to pick between paymanager and loginManager.
     */
    private static boolean isPay;

    private X5HandlerListener x5HandlerListener;
    /**
     * Shared by all handlers: each call overwrites it with its own callback, so a later reply
     * through this field goes to whichever bridge call arrived last.
     */
    public CallBackFunction callBackFunction;
    private int indexOf;
    private String charSequence;
    /**
     * Last URL reported by onPageFinished; onBackPressed passes it to goback.
     */
    private static String webFinshUrl;
    public String USERINFO = "USERINFO";
    /**
     * Starts empty and is only filled when registerForApp copies Constant.OAID, so initSdk calls
     * made before that receive an empty string.
     */
    private static String oaid = "";
    /**
     * Static so the download listeners, which run after the handler returns, can still reach the
     * dialog they must update and close.
     */
    static   ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginManager = new LoginManager();
        paymanager = new Paymanager();
        initManager = new InitManager();
        registerManager = new RegisterManager();
        // The login manager is set up first so it can act on the launch intent at once;
        // onNewIntent feeds later intents through the same handleIntent.
        loginManager.onCreate(this);
        loginManager.handleIntent(getIntent());
        KeyProxy.INSTANCE.readKeyToProxy(this);
        setContentView(ResourceUtils.getLayoutIdByName(this, "activity_main2"));
        AndroidBug5497Workaround.assistActivity(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != pm) {
            // A full wake lock keeps the screen on; it is acquired in onResume and released in
            // onPause, so each acquire has a matching release.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        // Returning here skips creating x5HandlerListener and registering every handler, so later
        // code that uses the listener, such as onBackPressed, must allow for it being null.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showLong(ResourceUtils.getStringIdByName(this, "network_unavailable"), this);
            return;
        }
        initX5HandlerListener();
        // When this returns true the page loads right away; otherwise loading and SDK init wait
        // for onRequestPermissionsResult with the same request code 1024.
        if (PermissionUtil.requestPermissions_PHONE_STORAGE(this, 1024)) {
            Logger.info("==================="+KeyProxy.INSTANCE.web_url);
            x5HandlerListener.loadUrl(KeyProxy.INSTANCE.web_url);
            initManager.initSdk(this, oaid);
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW intent whose data is an http or https link to the same host as web_url is loaded
        // in place of the default page; other links are ignored.
        if (Intent.ACTION_VIEW.equals(action)) {
            if (intent.getData() != null && isWebUrlHost(intent.getData())) {
                String url = intent.getData().toString();
                x5HandlerListener.loadUrl(url);
            }
        }

        x5HandlerListener.registerHandler("LoginForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // Clears isPay so the next onResume goes to loginManager; bad JSON returns before
                // login without calling back, and a missing "type" reads as 0.
                MainActivity.this.callBackFunction = callBackFunction;
                isPay = false;
                JSONObject Jsondata = null;
                try {
                    Jsondata = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Logger.info("WT_SDK", "JOSN:%s", s);
                int type = Jsondata.optInt("type");
                loginManager.login(MainActivity.this, type, Jsondata, MainActivity.this.callBackFunction);

            }
        });
        x5HandlerListener.registerHandler("registerForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                Logger.info("========================registerForApp");
                // Copies the oaid from Constant into the static field so that later initSdk calls
                // reuse it.
                oaid = Constant.OAID;
                registerManager.register(MainActivity.this, oaid, callBackFunction);
                Logger.info("============注册监听==============================oaid:" + oaid);
            }
        });
        x5HandlerListener.registerHandler("onEventRegister", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                Logger.info("=============================onEventRegister================================:");
                try {
                    JSONObject Jsondata = new JSONObject(s);
                    // optString yields an empty string when "user_id" is absent, and that empty id
                    // is still reported to both trackers.
                    String u_id = Jsondata.optString("user_id");
                    Logger.info("sdk execute jl channel register success" + s);
                    Tracking.setRegisterWithAccountID(u_id);
                    Logger.info("热云统计上报注册uid:" + u_id);
                    GameReportHelper.onEventRegister("wechat", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        x5HandlerListener.registerHandler("LoginCallBackForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    Logger.info("=============================LoginCallBackForApp================================:");
                    MainActivity.this.callBackFunction = callBackFunction;
                    JSONObject Jsondata = new JSONObject(s);
                    Logger.info("=============================================================:" + s);
                    // res_data is itself a JSON string: it is parsed for user_id, then the whole
                    // string is encrypted and saved, and the original request is echoed back as
                    // the reply.
                    String useinfo = Jsondata.optString("res_data");
                    Logger.info("WT_SDK", "加密前useinfo:%s", useinfo);
                    ActionUtils.onLogin("account", false);
                    // If this inner parse fails, the catch below skips encryption, storage and the
                    // reply, so nothing is saved for that login.
                    JSONObject jsonObject = new JSONObject(useinfo);
                    Tracking.setLoginSuccessBusiness(jsonObject.optString("user_id"));
                    useinfo = RSAUtil.encryptByPublic(MainActivity.this, useinfo);
                    SPUtils.putString(MainActivity.this, USERINFO, useinfo);
                    Logger.info("WT_SDK", "加密后useinfo:%s", useinfo);
                    MainActivity.this.callBackFunction.onCallBack(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        x5HandlerListener.registerHandler("InitForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity.this.callBackFunction = callBackFunction;
                try {
                    JSONObject jsonobject = new JSONObject();
                    // Reply built for the page: ids from KeyProxy, package and version data, and
                    // the stored encrypted user info (empty after logout or before the first
                    // login).
                    jsonobject.put("gametag", KeyProxy.INSTANCE.gametag);
                    jsonobject.put("sdktype", KeyProxy.INSTANCE.sdktype);
                    jsonobject.put("package", getPackageName());
                    jsonobject.put("isOtherLogin", "false");          //是否有其他登录方式
                    jsonobject.put("versionName", getAppVersionName(MainActivity.this));
                    jsonobject.put("versionCode", getVersionCode(MainActivity.this));
                    // Channel numbers are sent only when gametag is empty; otherwise the reply
                    // carries h5 = 1 instead.
                    if (TextUtils.isEmpty(KeyProxy.INSTANCE.gametag)) {
                        jsonobject.put("cid", KeyProxy.INSTANCE.cid);      //主渠道号
                        jsonobject.put("ccid", KeyProxy.INSTANCE.ccid);     //子渠道
                    } else {
                        //h5
                        jsonobject.put("h5", 1);
                    }
                    String getuserinfo = SPUtils.getString(MainActivity.this, USERINFO);
                    jsonobject.put("userinfo", getuserinfo);             //用户信息
                    Logger.info("========InitForApp=======json:" + jsonobject.toString());
                    callBackFunction.onCallBack(jsonobject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        x5HandlerListener.registerHandler("LogoutForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity.this.callBackFunction = callBackFunction;
                try {
                    // Writing an empty string, rather than removing the key, means InitForApp
                    // later sends an empty userinfo value.
                    SPUtils.putString(MainActivity.this, USERINFO, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        x5HandlerListener.registerHandler("ExitForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity.this.callBackFunction = callBackFunction;
                Logger.info("===============ExitForApp=====================");
                // The process is killed here, so the bridge callback is never invoked for this
                // call.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        x5HandlerListener.registerHandler("PayForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity.this.callBackFunction = callBackFunction;
                JSONObject Jsondata = null;
                try {
                    Jsondata = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Set only after the JSON parses, so a malformed pay request leaves the previous
                // isPay value in place.
                isPay = true;
                int type = Jsondata.optInt("type");
                Logger.info("WT_SDK", "josn:%s", Jsondata);
                paymanager.pay(MainActivity.this, type, Jsondata, MainActivity.this.callBackFunction);
            }
        });

        x5HandlerListener.registerHandler("DownloadForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity.this.callBackFunction = callBackFunction;
                try {
                    JSONObject jsonObject =new  JSONObject(s);
                    // Every backslash is stripped, so an escaped path such as a\/b becomes a/b
                    // before the download starts.
                    String  downUrl= jsonObject.optString("downUrl").replace("\\","");

                    Logger.info("======================="+ downUrl);


                    progressDialog = new ProgressDialog(MainActivity.this);

                    progressDialog.setMessage("正在下载...");

                    progressDialog.setCancelable(false);

                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    progressDialog.show();

                    // From Android N on the file goes to the app's private files directory; on
                    // older versions it goes to the root of external storage.
                    String downloadPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFilesDir() : Environment.getExternalStorageDirectory()).getAbsolutePath();

                    DownloadManager.getInstance(MainActivity.this).download("WECHAT", downUrl, downloadPath, 1,
                            new FileDownloader.OnDownloadListener() {
                                @Override
                                public void onUpdate(int done, int totalSize, final int speed, final int percent) {
                                    System.out.println("1 percent = " + percent + "%");
                                    System.out.println("1 speed = " + speed + "kb/s");
                                    // Progress arrives through the download listener, and the
                                    // dialog is updated on the UI thread because views may only be
                                    // changed there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressDialog.setIndeterminate(false);//设置进度条是否为不明确
                                            // percent goes straight to the dialog, whose default
                                            // maximum is 100, so a percent of 42 fills 42 of 100
                                            // steps.
                                            progressDialog.setProgress(percent);
                                        }
                                    });
                                }

                                @Override
                                public void onFinish(String name, final String filepath) {
                                    Logger.info("================" + filepath);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.cancel();
                                            // The downloaded file is opened as an APK install:
                                            // from Android N a content URI from FileProvider with
                                            // the package name as authority plus a read grant, on
                                            // older versions a plain file URI started in a new
                                            // task.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            //判断版本是否在7.0以上
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Granting temporary permission to provide the content URI
                                                intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName(), new File(filepath)), "application/vnd.android.package-archive");
                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            MainActivity.this.startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void onfail() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.cancel();
                                            // On failure the dialog is closed and a long toast is
                                            // shown; the bridge callback is not called.
                                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        x5HandlerListener.registerHandler("UpdataForApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // Same flow as DownloadForApp, with one difference: the FileProvider authority
                // used at install time is the package name followed by ".fileprovider".
                MainActivity.this.callBackFunction = callBackFunction;
                try {
                    JSONObject jsonObject =new  JSONObject(s);
                    String  downUrl= jsonObject.optString("downUrl").replace("\\","");

                    Logger.info("======================="+ downUrl);


                    progressDialog = new ProgressDialog(MainActivity.this);

                    progressDialog.setMessage("正在下载...");

                    progressDialog.setCancelable(false);

                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    progressDialog.show();

                    String downloadPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFilesDir() : Environment.getExternalStorageDirectory()).getAbsolutePath();

                    DownloadManager.getInstance(MainActivity.this).download("WECHAT", downUrl, downloadPath, 1,
                            new FileDownloader.OnDownloadListener() {
                                @Override
                                public void onUpdate(int done, int totalSize, final int speed, final int percent) {
                                    System.out.println("1 percent = " + percent + "%");
                                    System.out.println("1 speed = " + speed + "kb/s");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressDialog.setIndeterminate(false);//设置进度条是否为不明确
                                            progressDialog.setProgress(percent);
                                        }
                                    });
                                }
                                @Override
                                public void onFinish(String name, final String filepath) {
                                    Logger.info("================" + filepath);
                                    runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          progressDialog.cancel();
                                                          Intent intent = new Intent(Intent.ACTION_VIEW);
                                                          //判断版本是否在7.0以上
                                                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                              intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Granting temporary permission to provide the content URI
                                                              // The authority passed here has to match a provider
                                                              // declared for the app, or getUriForFile throws and
                                                              // the install screen is never opened.
                                                              intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName()+".fileprovider", new File(filepath)), "application/vnd.android.package-archive");
                                                          } else {
                                                              intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
                                                              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                          }
                                                          MainActivity.this.startActivity(intent);
                                                      }
                                                  });
                                }

                                @Override
                                public void onfail() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.cancel();
                                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }


    @Override
    public int obtainLayoutId() {
        // Tells the bridge which view in the layout is the web view, looked up by resource name at
        // run time.
        return ResourceUtils.getViewIdByName(this, "x5webview");
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        // Kept so the back button can hand the current page URL to goback.
        webFinshUrl = url;
        Logger.info("WT_SDK", webFinshUrl);
    }

    /**
     * Matches a link against the host of web_url, ignoring case, and allows only http or https;
     * for example, an https link to the same host in upper case passes, while an ftp link or a
     * link to another host fails.
     */
    private boolean isWebUrlHost(Uri uri) {
        if (KeyProxy.INSTANCE.web_url == null) {
            return false;
        }
        String host = Uri.parse(KeyProxy.INSTANCE.web_url).getHost();
        String scheme = uri.getScheme();
        return host != null && host.equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    public X5HandlerListener initX5HandlerListener() {
        // The bridge singleton is given this activity as event listener and host before its
        // handler listener is taken, and the result is kept in the field for all later loadUrl and
        // registerHandler calls.
        x5HandlerListener = X5bridgeManager.getInstance()
                .setX5EventListener(this)
                .setActivity(this)
                .getX5HandlerListener();
        return x5HandlerListener;
    }

    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.onResume(this);
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        // After a payment flow the pay manager gets the resume; otherwise the login manager does.
        if (isPay) {
            paymanager.onResume();
        } else {
            loginManager.onResume(this);
            isPay = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        loginManager.onPause(this);
        AppLog.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loginManager.onRestart(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginManager.onDestory(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loginManager.handleIntent(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        loginManager.onStop(this);
    }


    private static boolean isExit;
    /**
     * Any message delivered to this handler resets isExit to false.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void onBackPressed() {
        // The web view first handles back with the last finished URL; if the network is gone, the
        // process is then killed instead.
        if (x5HandlerListener != null) {
            x5HandlerListener.goback(webFinshUrl);
        }
        if (NetworkUtil.isNetworkConnected(this)) {
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login manager sees the result before the superclass does.
        loginManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags need API 19, and they are reapplied each time focus returns because
        // dialogs or system bars can clear them.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars and lets them come back
        // briefly after a swipe before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //sticky:粘性
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false on the first denied entry; an empty array has none, so it returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Returns an empty string both when the lookup throws and when the version name is
            // null or empty.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1024 with every permission granted loads the page and starts the SDK; any
        // other result opens this app's settings screen and finishes the activity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {

            Logger.info("=========2=========="+KeyProxy.INSTANCE.web_url);
            x5HandlerListener.loadUrl(KeyProxy.INSTANCE.web_url);
            initManager.initSdk(this, oaid);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }

    }

    /**
     * Reads the versionCode field from the package info and returns 0 if the lookup throws.
     */
    public synchronized static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}

/*
 * Runs a single shared login flow through the Baidu game SDK followed by a server-side token
 * check. login stores the activity and posts message 0 to the handler. The handler polls every 100
 * ms until SdkManager reports initialization, then either starts an SDK login or, when a uid and
 * access token already exist, goes straight to verifyUser. SDK login results and account switches
 * from the floating window both arrive at onLoginResult, which calls verifyUser on code 0.
 * verifyUser runs VerifyTask behind a cancellable progress dialog and, on success, builds the
 * IXUser, passes it to IXPayDispatcher and then to the listener. setUserActionListener must be
 * called before login or logout; setGameData only keeps data once a user exists.
 */
package com.ixbevan.pay.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.bean.UserBean;
import com.ixbevan.pay.task.VerifyTask;
import com.ixbevan.pay.task.VerifyTask.VerifyCallback;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.net.DialogHelper;
import com.ixbevan.pay.net.SdkUtils;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.report.PlayerTracker;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    /**
     * Shown by verifyUser while the VerifyTask runs, and dismissed in both of the task's
     * callbacks.
     */
    Dialog progressDialog = null;

    /**
     * Set by login or updateActivity; the handler and onLoginResult do nothing while it is null.
     */
    Activity activity = null;
    /**
     * Non-null only after a successful server verification, and reset by clearSession.
     */
    IXUser user = null;
    private IXUserGameData gameData = null;
    IXUserActionListener listener = null;

    private LoginManager() {
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LoginManager instance = null;

    /**
     * Lazily created on first call; the check is repeated inside the lock.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that runs this
     * initializer, which is the thread that first calls getInstance.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isAlive()) {
                return;
            }

            // Pending messages are dropped when the stored activity is gone or finishing, which
            // also ends the 100 ms polling loop.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    if (SdkManager.getInstance().isInitialized()) {
                        // A new SDK login is needed if the SDK is not logged in or the uid or
                        // token is empty; otherwise the existing session goes straight to server
                        // verification.
                        if (!BDGameSDK.isLogined() || TextUtils.isEmpty(BDGameSDK.getLoginUid())
                                || TextUtils.isEmpty(BDGameSDK.getLoginAccessToken())) {
                            IResponse<Void> loginResponse = new IResponse<Void>() {

                                public void onResponse(int responseCode,
                                        String resultDesc, Void extraData) {
                                    onLoginResult(responseCode, resultDesc);
                                }
                            };
                            BDGameSDK.login(loginResponse);
                        } else {
                            verifyUser(activity);
                        }
                    } else {
                        // Retries after 100 ms, so login can be called before SDK initialization
                        // has finished.
                        handler.sendEmptyMessageDelayed(0, 100);
                    }
                }

                default:
                    break;
            }
        };
    };

    /**
     * Every failure path comes here: it records a "login" event with status "fail" and the reason,
     * then passes the same reason to the listener.
     */
    private void reportLoginFail(Activity activity, String reason) {
        Map<String, String> evInfo = new HashMap<String, String>();
        evInfo.put("status", "fail");
        evInfo.put("reason", reason);
        AStatAgent.event(activity.getApplicationContext(), "login", evInfo);
        if (listener != null) {
            listener.onLoginFail(reason);
        }
    }

    /**
     * Fills only the PlayerTracker fields that are still empty, so values set elsewhere are kept.
     * For example, if roleName is "A" and roleLevel is empty, roleName stays "A" and roleLevel
     * takes the game data's level.
     */
    private void fillStatInfo(IXUserGameData userGameData) {
        if (userGameData == null || PlayerTracker.playerInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(PlayerTracker.playerInfo.roleName)) {
            PlayerTracker.playerInfo.roleName = userGameData.getUserRoleName();
        }
        if (TextUtils.isEmpty(PlayerTracker.playerInfo.roleLevel)) {
            PlayerTracker.playerInfo.roleLevel = userGameData.getUserRoleLevel();
        }
        if (TextUtils.isEmpty(PlayerTracker.playerInfo.zoneName)) {
            PlayerTracker.playerInfo.zoneName = userGameData.getUserZoneName();
        }
        if (TextUtils.isEmpty(PlayerTracker.playerInfo.partyName)) {
            PlayerTracker.playerInfo.partyName = userGameData.getUserPartyName();
        }
    }

    final void verifyUser(final Activity activity) {
        // The task is created before the dialog so that the dialog's cancel listener can reach it.
        VerifyTask verifyTask = new VerifyTask(activity, new VerifyCallback() {

            @Override
            public void onVerified(UserBean userBean) {
                DialogHelper.dismissDialog(progressDialog);
                // A null bean means all three checkToken attempts returned null; a non-null bean
                // with verified false is a server rejection. Both end in the same failure report.
                if (userBean != null && userBean.verified) {
                    user = new IXUser(IXAppConfigs.getIxbevanPayChannel(),
                            userBean.userId, userBean.name, userBean.ixt, userBean.ixx, userBean.ixs);
                    // The dispatcher receives the user before the listener is told of the login.
                    IXPayDispatcher.getInstance().procLoginData(user);
                    listener.onLoginSuccess(user);
                    BDGameSDK.showFloatView(activity);
                } else {
                    Toast.makeText(activity, "验证用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
                    reportLoginFail(activity, "验证用户信息失败，请重新登录");
                }
            }

            @Override
            public void onCancelled() {
                DialogHelper.dismissDialog(progressDialog);
                Toast.makeText(activity, "用户信息验证被取消，请重新登录", Toast.LENGTH_SHORT).show();
                reportLoginFail(activity, "用户信息验证被取消，请重新登录");
            }
        });
        // The dialog is shown before execute, so it is on screen for the whole background check.
        // Cancelling it calls cancel(true), which leads to the onCancelled path below.
        progressDialog = DialogHelper.showLoadingDialog(activity, "验证用户信息中，\n请稍候...",
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        verifyTask.cancel(true);
                    }
                });
        // The argument order (access token, uid, app id) matches paras[0], paras[1] and paras[2]
        // in VerifyTask.doVerify.
        verifyTask.execute(BDGameSDK.getLoginAccessToken(),
                BDGameSDK.getLoginUid(),
                IXAppConfigs.getBaiduAppId());
    }

    /**
     * Shared by the SDK login callback and the floating-window account switch. Code 0 starts
     * verification and -20 is reported as a cancelled login. Any other code is formatted with its
     * description: code 3 with description "x" gives "[3]:x", and an empty description is replaced
     * by the default failure text.
     */
    public void onLoginResult(int responseCode, String resultDesc) {

        if (activity == null) {
            return;
        }

        switch (responseCode) {
            case 0:
                verifyUser(activity);
                break;
            default:
                if (responseCode == -20) {
                    reportLoginFail(activity, "登录取消.");
                } else {
                    String reason = String.format("[%d]:%s", responseCode,
                            TextUtils.isEmpty(resultDesc) ? "登录失败." : resultDesc);
                    reportLoginFail(activity, reason);
                }
                break;
        }
    }

    /**
     * 调用登录功能
     */
    public void login(Activity activity) {
        // Any failed precondition (null activity, no listener, failed network check) returns
        // before any state is changed.
        if (activity == null) {
            Toast.makeText(activity, "上下文不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener == null) {
            Toast.makeText(activity, "登录接口回调不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SdkUtils.checkNetwork(activity.getApplicationContext())) {
            return;
        }

        // The activity is stored before the message is posted, so the handler's guard finds it.
        this.activity = activity;
        handler.sendEmptyMessage(0);
    }

    public void setGameData(Activity activity, IXUserGameData gameData) {
        if (gameData == null) {
            Toast.makeText(activity, "玩家数据不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Game data sent before a successful login is not stored; only a toast is shown.
        if (user == null) {
            Toast.makeText(activity, "您需要先登录！", Toast.LENGTH_SHORT).show();
        } else {
            this.gameData = gameData;
            this.fillStatInfo(this.gameData);
        }
    }

    /**
     * 设置用户行为监听，包括登录、登出
     */
    public void setUserActionListener(IXUserActionListener listener) {
        this.listener = listener;
    }

    public IXUser getUser() {
        return user;
    }

    /**
     * 退出登录
     */
    public void logout(Activity activity) {
        if (activity == null) {
            Toast.makeText(activity, "上下文不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener == null) {
            Toast.makeText(activity, "登出接口回调不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The SDK logout is done first; clearSession then drops the local user and notifies the
        // listener.
        BDGameSDK.logout();
        clearSession();
    }

    public IXUserGameData getGameData() {
        return this.gameData;
    }

    public void updateActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Later handler messages, login results and verification dialogs use whichever activity
        // was stored last.
        if (!activity.equals(this.activity)) {
            this.activity = activity;
        }
    }

    /**
     * 清空用户会话
     */
    public void clearSession() {
        // Clears only local state; callers that also need to end the SDK session call
        // BDGameSDK.logout first, as logout does.
        this.user = null;
        this.gameData = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void registerSuspendListener() {
        // An account switched from the floating window follows the same verification path as a
        // normal login.
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

            @Override
            public void onResponse(int responseCode, String resultDesc, Void extraData) {
                onLoginResult(responseCode, resultDesc);
            }
        });
    }
}

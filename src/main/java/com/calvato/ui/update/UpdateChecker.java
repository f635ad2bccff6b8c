/*
 * Checks a server for a newer app version at most once an hour and reports the outcome through
 * UpdateCallback. checkUpdate throttles by a stored timestamp, posts the current version name and
 * code, and passes a valid reply to handleVersionInfo, which either declines or opens a two-button
 * Dialog2Btn. Each button dismisses the dialog and then reports back, the right one after trying
 * to open the app's store page.
 */
package com.calvato.ui.update;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.calvato.common.util.AppInfo;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.VersionInfoModel;
import com.calvato.model.request.VersionCheckRequest;
import com.calvato.model.response.VersionCheckResponse;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

/**
 * version update checker
 */
public class UpdateChecker {

    public UpdateCallback callback;

    private FragmentActivity activity;

    private Dialog2Btn dialog;

    public UpdateChecker(FragmentActivity activity, UpdateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * get version updates, at most once an hour
     */
    public void checkUpdate(final boolean forced, final boolean fromSettings,
                            final boolean showProgress) {
        // Example: a stored time 30 minutes ago gives a gap of 1,800,000 ms, below the 3,600,000
        // ms limit, so onUpdateDeclined fires; a clock set backwards gives a negative gap and is
        // skipped the same way.
        long lastTime = (long) PrefsUtil.get(activity,CacheKey.LAST_UPDATE_TIME.name(),0L);
        long now=System.currentTimeMillis();
        long gap=now-lastTime;
        if(gap < 1000 * 60 * 60){
            LogUtil.logInfo("gap time:"+gap);
            callback.onUpdateDeclined();
            return;
        }else{
            // The time is stored before the request goes out, so a request that fails still starts
            // a new one-hour wait.
            PrefsUtil.put(activity,CacheKey.LAST_UPDATE_TIME.name(),now);
        }
        final VersionCheckRequest request = new VersionCheckRequest ();
        request.setVersion (AppInfo.getVersionName(activity));
        request.setVersionInt (AppInfo.getVersionCode(activity));
        NetworkManager.getInstance (App.getApp (activity)).postJson (request,new ResponseCallback<VersionCheckResponse>(activity,"获取版本更新信息") {
            @Override
            public void onResponse(VersionCheckResponse response, int id) {
                handleVersionResponse (response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError (tag,"发生错误..." + (e!=null?e.getMessage ():""));
                callback.onCheckError ();
            }

            public void handleVersionResponse(VersionCheckResponse response, int id) {
                // Only a non-null reply with status 1 and non-null data goes on; anything else is
                // reported like a network error.
                if (response == null || response.getStatus () != 1 ||
                        response.getData () == null) {
                    callback.onCheckError ();
                    return;
                }
                VersionInfoModel versionInfo = response.getData ();
                handleVersionInfo (versionInfo, forced, fromSettings);
            }
        });
    }

    /**
     * 处理下载信息
     */
    private void handleVersionInfo(final VersionInfoModel versionInfo, final boolean forced, final boolean fromSettings) {
        // A status above zero shows the dialog and status 3 makes it mandatory; zero or below
        // declines.
        if(versionInfo.getStatus () > 0){
            //最强提醒就是强制
            showUpdateDialog (versionInfo,versionInfo.getStatus ()==3);
        }else{
            callback.onUpdateDeclined();
        }
    }

    /**
     * show update dialog.
     */
    public void showUpdateDialog(final VersionInfoModel versionInfo, final boolean updateMandatory) {
        final String title = versionInfo.getContent();
        final String version = versionInfo.getVersion();
        showDialog(title, version, new Dialog2Btn.TwoButtonListener() {

            @Override
            public void onLeftClick(DialogFragment dialogFragment) {
                // Both handlers dismiss first, so the dialog is gone before callback runs; here
                // mandatory reports onUpdateConfirmed and optional reports onUpdateDeclined.
                dialogFragment.dismiss();
                if (callback != null) {
                    if (updateMandatory) {
                        callback.onUpdateConfirmed();
                    } else {
                        callback.onUpdateDeclined();
                    }
                }
            }

            @Override
            public void onRightClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                openMarket();
                callback.onDialogSkipped(updateMandatory);
            }
        }, false);
    }

    private void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // If no installed app handles the market: link, startActivity throws, and the catch
            // shows a toast instead.
            intent.setData(Uri.parse("market://details?id="
                    + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity,"未找到应用市场");
            e.printStackTrace();
        }
    }

    private void showDialog(String msg, String version,
                            final Dialog2Btn.TwoButtonListener listener, final boolean isBackable) {
        // A dialog left open by an earlier call is closed first, so repeated checks never stack
        // dialogs.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        dialog = new Dialog2Btn();
        dialog.setMsg(msg);
        dialog.setVersion(version);
        dialog.setListener(listener);
        // showUpdateDialog always passes false, so back is swallowed, and oneButton stays false,
        // so both buttons show.
        dialog.setBackAllowed(isBackable);
        // Dialog2Btn.show does nothing when the fragment manager is destroyed, and then no
        // callback fires for this check.
        dialog.show(activity.getSupportFragmentManager(), "");
    }
}

/*
 * Does the login screen's network and platform work and reports each outcome back through
 * WelcomeView. Each request method builds a request, posts it as JSON through the shared
 * NetworkManager, and maps the result to a view callback. A transport error, a null response or a
 * status other than 1 counts as failure, and the login-type calls also fail when data is missing.
 * fetchPlatformInfo is the first step of third-party login: the activity passes its success into
 * thirdPartyLogin, and that result may lead on to login with a third-party id.
 */
package com.calvato.ui.login;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.request.GetCodeRequest;
import com.calvato.model.request.LoginRequest;
import com.calvato.model.request.LoginThirdRequest;
import com.calvato.model.request.VisitRequest;
import com.calvato.model.response.GetCodeResponse;
import com.calvato.model.response.LoginByThirdResponse;
import com.calvato.model.response.LoginResponse;
import com.calvato.util.DeviceInfo;
import com.calvato.util.InstallationId;

import java.util.Map;

import okhttp3.Call;

public class WelcomeLogic {

    /**
     * Used for the share SDK, the network manager and the installation id.
     */
    private Context context;
    /**
     * Receives every result for the life of this presenter.
     */
    private WelcomeView view;

    public WelcomeLogic(Context context, WelcomeView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Asks the share SDK for the user's platform profile; the activity forwards onActivityResult
     * to the SDK for this. Completion with a non-null map counts as success. Null data, an error
     * or a cancel each report failure with null data.
     */
    public void fetchPlatformInfo(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(context).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int actionType, Map<String, String> data) {
                if (data != null) {
                    view.onThirdAuthResult(platform, true,data);
                    LogUtil.logError("onComplete " + platform);
                }else {
                    view.onThirdAuthResult(platform, false,null);

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int actionType, Throwable t) {
                LogUtil.logError("onError ");
                view.onThirdAuthResult(platform, false,null);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int actionType) {
                LogUtil.logError("onCancel ");
                view.onThirdAuthResult(platform, false,null);

            }
        });
    }

    /**
     * Sends the phone exactly as entered; status 1 means the code was sent.
     */
    public void requestCode(String phone) {
        GetCodeRequest request = new GetCodeRequest();
        request.setPhone(phone);

        NetworkManager.getInstance(App.getApp(context)).postJson(request,
                new ResponseCallback<GetCodeResponse>(context, "WelcomeLogic") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" +  (e == null ? "" : e.getMessage()));
                        view.onCodeSendResult(false);
                    }

                    @Override
                    public void onResponse(GetCodeResponse response, int id) {
                        handleResponse(response, id);
                    }

                    // A null response is treated like a status other than 1, so the view gets a
                    // false result instead of nothing.
                    public void handleResponse(GetCodeResponse response, int id) {
                        if (response != null && response.getStatus() == 1) {
                            LogUtil.logError(tag, response.getMessage());
                            view.onCodeSendResult(true);
                        } else {
                            view.onCodeSendResult(false);
                        }
                    }
                });
    }

    /**
     * The code goes into setCode. thirdId is null for a plain phone login. The phone type is
     * model, OS version and brand joined by single spaces.
     */
    public void login(String phone, String code, String thirdId) {
        LoginRequest request = new LoginRequest();
        request.setAppId(InstallationId.getInstallationId(context));
        request.setPhone(phone);
        request.setCode(code);
        request.setThirdId(thirdId);
        request.setPhoneType(DeviceInfo.getModel() + " " + DeviceInfo.getOsVersion() + " " + DeviceInfo.getBrand());
        NetworkManager.getInstance(App.getApp(context)).postJson(request,
                new ResponseCallback<LoginResponse>(context, "WelcomeLogic") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        view.onLoginFailed();
                    }

                    @Override
                    public void onResponse(LoginResponse response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(LoginResponse response, int id) {
                        // Data is required as well, because onLoginSuccess reads it without
                        // checking.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            view.onLoginSuccess(response);
                        } else {
                            view.onLoginFailed();
                        }
                    }
                });
    }

    /**
     * Visitor login identifies the device only by its installation id, and its response has the
     * same type as a normal login.
     */
    public void visitorLogin() {
        VisitRequest request = new VisitRequest();
        request.setAppId(InstallationId.getInstallationId(context));
        NetworkManager.getInstance(App.getApp(context)).postJson(request,
                new ResponseCallback<LoginResponse>(context, "游客随便看看") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了" + (e == null ? "" : e.getMessage()));
                        view.onVisitorLoginResult(false, null);
                    }

                    @Override
                    public void onResponse(LoginResponse response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(LoginResponse response, int id) {
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            view.onVisitorLoginResult(true, response);
                        } else {
                            LogUtil.logError(tag, "出错了");
                            view.onVisitorLoginResult(false, null);
                        }
                    }
                });
    }

    /**
     * Reads the name, iconurl and uid entries from the platform map; a missing key gives a null
     * field.
     */
    public void thirdPartyLogin(SHARE_MEDIA platform, Map<String, String> data) {
        LoginThirdRequest request = new LoginThirdRequest();
        request.setName(data.get("name"));
        request.setUserImage(data.get("iconurl"));
        request.setThirdId(data.get("uid"));
        // QQ is type 2, everything else type 1
        request.setThirdType(platform == SHARE_MEDIA.QQ ? 2 : 1);
        NetworkManager.getInstance(App.getApp(context)).postJson(request,
                new ResponseCallback<LoginByThirdResponse>(context, "第三方登录") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了" + (e == null ? "" : e.getMessage()));
                        view.onThirdLoginResult(false, null,null);
                    }

                    @Override
                    public void onResponse(LoginByThirdResponse response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(LoginByThirdResponse response, int id) {
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            // The uid is read again from the captured map and passed to the view,
                            // which keeps it as the id to bind if the account has no phone.
                            view.onThirdLoginResult(true, response,data.get("uid"));
                        } else {
                            view.onThirdLoginResult(false, null,null);
                        }
                    }
                });
    }
}

/*
 * Declares the callbacks through which WelcomeLogic reports each operation's result to the login
 * screen, as a success flag or a response; failed results carry null responses and, for
 * third-party login, a null id.
 */
package com.calvato.ui.login;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calvato.common.base.MessageListener;
import com.calvato.model.response.LoginByThirdResponse;
import com.calvato.model.response.LoginResponse;

import java.util.Map;

public interface WelcomeView extends MessageListener {

    void onLoginSuccess(LoginResponse response);

    void onLoginFailed();

    void onCodeSendResult(boolean isSuccess);

    void onThirdAuthResult(SHARE_MEDIA platform, boolean isSuccess, Map<String, String> data);

    void onThirdLoginResult(boolean isSuccess, LoginByThirdResponse response, String thirdId);

    void onVisitorLoginResult(boolean isSuccess, LoginResponse response);
}

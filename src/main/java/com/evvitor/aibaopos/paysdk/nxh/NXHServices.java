/*
 * Logs the cashier into the payment service in the background. The login string from Utils goes
 * through NxhRequest.login. A "success" reply stores the store id, user id and user telephone in
 * Sp. Utils.buildPayReqString later reads those values, so a payment made before login finishes
 * sends whatever Sp already holds. A network failure shows a toast and logs the error. Exceptions
 * thrown while the request is built are only printed.
 */
package com.evvitor.aibaopos.paysdk.nxh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.NxhRequest;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NXHServices {

    /**
     * 登录
     */
    public static void login() {
        // Returns as soon as the call is queued; the stored values change only later, inside
        // onResponse.
        try {
            NxhRequest.login(
                    Utils.buildUserLoginReqString(),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // onFailure runs on an OkHttp worker thread; T shows the toast on the
                            // main thread.
                            String error = String.format("陕西信合服务接口登录失败,%s", e.getMessage());
                            T.showShort(error);
                            Logger.e(error);
                            // Logs the stack trace as one line, because Logger gets the array as
                            // text and not the throwable.
                            Logger.e(Arrays.toString(e.getStackTrace()));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.body() != null) {
                                String result = response.body().string();
                                Logger.i("NXH login:%s", result);
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject object = null;
                                    try {
                                        // Catching the parse error keeps a malformed body from
                                        // throwing out of the callback; object stays null and the
                                        // code check below fails.
                                        object = JSON.parseObject(result);
                                    } catch (RuntimeException e) {
                                        Logger.e("NXH login:%s", e.toString());
                                    }
                                    String code = object == null ? null : object.getString("code");
                                    // Only "success" updates the cached values. Other codes, empty,
                                    // unparsable and missing bodies leave earlier values unchanged
                                    // and show no message.
                                    if ("success".equals(code)) {
                                        Logger.i("NXH 登录成功");
                                        // getString returns null for a field missing from data,
                                        // and that null is passed straight to Sp.
                                        JSONObject dataObject = object.getJSONObject("data");
                                        String storeId = dataObject.getString("storeId");
                                        String userId = dataObject.getString("userId");
                                        String userTelephone = dataObject.getString("userTelephone");
                                        Sp.setXHStoreId(storeId);
                                        Sp.setXHUserId(userId);
                                        Sp.setXHUserTelephone(userTelephone);
                                    }
                                }
                            }
                        }
                    });
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

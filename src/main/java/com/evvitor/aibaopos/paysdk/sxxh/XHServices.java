/*
 * Fetches this terminal's merchant number from the payment service and then logs in with it,
 * passing the merchant number and the token to Sp setters. downloadXHMerchInfo sends a signed
 * download request. Its callback strips the 32-character signature from the reply, parses the rest
 * as JSON and, when return_code is "00" with a non-empty merch_no, stores it and chains into
 * loginXH. loginXH is private and reached only from that callback, so a token is requested only
 * after a merchant number arrives. Both requests are asynchronous OkHttp calls, so results arrive
 * in the callbacks, never as return values.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.SxxhRequest;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class XHServices {
    public static void downloadXHMerchInfo(){
        String reqString = Utils.buildParamsDownloadReqString("4","MSY"+ C.StoreSysCode,"1.0");
        // A checked exception while sending is only printed, so no failure text is shown and login
        // is never attempted.
        try {
            SxxhRequest.download(reqString, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    T.showShort("未下载到陕西信合有关支付信息，请检查网络配置");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Logger.i("XH download:" +result);
                    // An empty body ends the callback with no message and no login.
                    if (!TextUtils.isEmpty(result)){
                        // the last 32 characters are the signature
                        JSONObject object = null;
                        try {
                            // A reply shorter than 32 characters makes substring throw
                            // StringIndexOutOfBoundsException, and non-JSON text makes parseObject
                            // throw; both are RuntimeExceptions caught here, leaving object null.
                            // For example, a 10-character body gives substring(0, -22) and ends in
                            // the failure text below.
                            object = JSON.parseObject(result.substring(0,result.length() - 32));
                        } catch (RuntimeException e) {
                            Logger.e("XH download:" + e.toString());
                        }
                        // A null object yields null code and merch_no, which sends the flow to the
                        // else branch.
                        String code = object == null ? null : object.getString("return_code");
                        String merch_no = object == null ? null : object.getString("merch_no");

                        if ("00".equals(code) && ! TextUtils.isEmpty(merch_no)){
                            // The merchant number is stored before login starts, so it stays saved
                            // even if login fails.
                            Sp.setXHMerchno(merch_no);
                            Logger.i("XH merchNo:"+ merch_no);
                            loginXH(merch_no);
                        }else {
                            T.showShort("未下载到陕西信合有关支付信息，请检查网络配置");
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


    private static void loginXH(String merchNo){
        try {

            // The request body reads C.posStaff when the download reply arrives, not when
            // downloadXHMerchInfo was called.
            SxxhRequest.login( Utils.buildUserLoginReqString(merchNo), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            T.showShort("陕西信合服务接口登录失败，请检查网络配置");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A null body is skipped without any message.
                            if (response.body() != null){
                                String str = response.body().string();
                                Logger.i("XH login:"+str);
                                if (!TextUtils.isEmpty(str)){
                                    JSONObject object = null;
                                    try {
                                        // Same split as the download reply: the last 32 characters
                                        // are dropped, and a short or malformed body leaves object
                                        // null.
                                        object = JSON.parseObject(str.substring(0,str.length() - 32));
                                    } catch (RuntimeException e) {
                                        Logger.e("XH login:" + e.toString());
                                    }
                                    String code = object == null ? null : object.getString("return_code");
                                    String token = object == null ? null : object.getString("token");
                                    // The token is stored only for return_code "00" with a
                                    // non-empty token. "99" shows the server's return_msg, and any
                                    // other code, a missing token or a parse failure shows the
                                    // generic login failure text.
                                    if ("00".equals(code) && ! TextUtils.isEmpty(token)){
                                        Sp.setXHToken(token);
                                        Logger.i("XH token saved");
                                    }else if ("99".equals(code)){
                                        // object cannot be null here, because code can only equal
                                        // "99" when parsing succeeded.
                                        String msg = object.getString("return_msg");
                                        Logger.i("XH login:%s",msg);
                                        T.showShort("陕西信合:" + msg);
                                    }else {
                                        T.showShort("陕西信合服务接口登录失败，请检查网络配置");
                                    }
                                }
                            }
                        }
                    }
            );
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

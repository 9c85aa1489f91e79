package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 批量上传的返回，成功与否只看 code
 */
public class UploadBean extends BaseBean {
}

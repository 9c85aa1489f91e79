/*
 * Holds payment-channel settings: merchant and org numbers plus three key strings, stored and
 * returned as given.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 随行付配置
 */
public class POS_SXFConfig extends BaseBean {
	private String AibaoSxfMno;//商户号
	private String AibaoSxfOrgid;//机构号
	/**
	 * Private key text is kept in a String field and returned unchanged by its getter; no encoding
	 * or format check is made.
	 */
	private String AibaoSxfPrikey;//私钥
	private String AibaoSxfPublicKey;//公钥
	/**
	 * This key is separate from AibaoSxfPublicKey, and each setter fills only its own field.
	 */
	private String SxfPublicKey;//随行付公钥

	public String getAibaoSxfMno() {
		return AibaoSxfMno;
	}

	public void setAibaoSxfMno(String AibaoSxfMno) {
		this.AibaoSxfMno = AibaoSxfMno;
	}

	public String getAibaoSxfOrgid() {
		return AibaoSxfOrgid;
	}

	public void setAibaoSxfOrgid(String AibaoSxfOrgid) {
		this.AibaoSxfOrgid = AibaoSxfOrgid;
	}

	public String getAibaoSxfPrikey() {
		return AibaoSxfPrikey;
	}

	public void setAibaoSxfPrikey(String AibaoSxfPrikey) {
		this.AibaoSxfPrikey = AibaoSxfPrikey;
	}

	public String getAibaoSxfPublicKey() {
		return AibaoSxfPublicKey;
	}

	public void setAibaoSxfPublicKey(String AibaoSxfPublicKey) {
		this.AibaoSxfPublicKey = AibaoSxfPublicKey;
	}

	public String getSxfPublicKey() {
		return SxfPublicKey;
	}

	public void setSxfPublicKey(String SxfPublicKey) {
		this.SxfPublicKey = SxfPublicKey;
	}

}

/*
 * Serializable holder of payment request values grouped by field prefix: the ll fields, orderNo
 * with alipayPayInfo, and the wx fields. Every value, including amounts, dates and timestamps, is
 * kept as a String. Nothing here checks, converts or derives any field, so callers parse and
 * format them. Each field is public and also has a getter and setter that only read or assign it.
 * toString prints every field under a lower-case underscore label.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class PayPreData implements Serializable{

	/**
	 * The ll values are stored exactly as given. No method here builds or checks llSign from the
	 * other ll fields, so any signature must already match them when it is set.
	 */
	public String llNoOrder;
	public String llBusiPartner;
	public String llInfoOrder;
	public String llDtOrder;
	/**
	 * llMoneyOrder is a String, so an amount keeps whatever format it arrived in and no rounding
	 * or currency handling happens here.
	 */
	public String llMoneyOrder;
	public String llNameGoods;
	public String llNotifyUrl;
	public String llOidPartner;
	public String llSignType;
	public String llValidOrder;
	public String llRiskItem;
	public String llSign;

	public String orderNo;
	public String alipayPayInfo;

	/**
	 * The wx values, wxTimestamp included, are plain Strings. No nonce, timestamp or signature is
	 * generated here.
	 */
	public String wxPartnerId;
	public String wxPrepayId;
	public String wxNonceStr;
	public String wxTimestamp;
	public String wxPackageValue;
	public String wxSign;


	/**
	 * The accessors follow the toString order rather than the field declaration order: orderNo,
	 * alipayPayInfo, the wx fields, then the ll fields with llSign last.
	 */
	public String getOrderNo() {
		return orderNo;
	}


	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


	public String getAlipayPayInfo() {
		return alipayPayInfo;
	}


	public void setAlipayPayInfo(String alipayPayInfo) {
		this.alipayPayInfo = alipayPayInfo;
	}


	public String getWxPartnerId() {
		return wxPartnerId;
	}


	public void setWxPartnerId(String wxPartnerId) {
		this.wxPartnerId = wxPartnerId;
	}


	public String getWxPrepayId() {
		return wxPrepayId;
	}


	public void setWxPrepayId(String wxPrepayId) {
		this.wxPrepayId = wxPrepayId;
	}


	public String getWxNonceStr() {
		return wxNonceStr;
	}


	public void setWxNonceStr(String wxNonceStr) {
		this.wxNonceStr = wxNonceStr;
	}


	public String getWxTimestamp() {
		return wxTimestamp;
	}


	public void setWxTimestamp(String wxTimestamp) {
		this.wxTimestamp = wxTimestamp;
	}


	public String getWxPackageValue() {
		return wxPackageValue;
	}


	public void setWxPackageValue(String wxPackageValue) {
		this.wxPackageValue = wxPackageValue;
	}


	public String getWxSign() {
		return wxSign;
	}


	public void setWxSign(String wxSign) {
		this.wxSign = wxSign;
	}


	public String getLlBusiPartner() {
		return llBusiPartner;
	}


	public void setLlBusiPartner(String llBusiPartner) {
		this.llBusiPartner = llBusiPartner;
	}


	public String getLlDtOrder() {
		return llDtOrder;
	}


	public void setLlDtOrder(String llDtOrder) {
		this.llDtOrder = llDtOrder;
	}


	public String getLlInfoOrder() {
		return llInfoOrder;
	}


	public void setLlInfoOrder(String llInfoOrder) {
		this.llInfoOrder = llInfoOrder;
	}


	public String getLlMoneyOrder() {
		return llMoneyOrder;
	}


	public void setLlMoneyOrder(String llMoneyOrder) {
		this.llMoneyOrder = llMoneyOrder;
	}


	public String getLlNameGoods() {
		return llNameGoods;
	}


	public void setLlNameGoods(String llNameGoods) {
		this.llNameGoods = llNameGoods;
	}


	public String getLlNoOrder() {
		return llNoOrder;
	}


	public void setLlNoOrder(String llNoOrder) {
		this.llNoOrder = llNoOrder;
	}


	public String getLlNotifyUrl() {
		return llNotifyUrl;
	}


	public void setLlNotifyUrl(String llNotifyUrl) {
		this.llNotifyUrl = llNotifyUrl;
	}


	public String getLlOidPartner() {
		return llOidPartner;
	}


	public void setLlOidPartner(String llOidPartner) {
		this.llOidPartner = llOidPartner;
	}


	public String getLlRiskItem() {
		return llRiskItem;
	}


	public void setLlRiskItem(String llRiskItem) {
		this.llRiskItem = llRiskItem;
	}


	public String getLlSignType() {
		return llSignType;
	}


	public void setLlSignType(String llSignType) {
		this.llSignType = llSignType;
	}


	public String getLlValidOrder() {
		return llValidOrder;
	}


	public void setLlValidOrder(String llValidOrder) {
		this.llValidOrder = llValidOrder;
	}


	public String getLlSign() {
		return llSign;
	}


	public void setLlSign(String llSign) {
		this.llSign = llSign;
	}


	@Override
	public String toString() {
		// Labels differ from field names; for example, orderNo prints as orderno and llBusiPartner
		// as ll_busi_partner. The ll fields appear alphabetically except ll_sign, which comes
		// last.
		return "PayPreData [orderno=" + orderNo + ", alipay_pay_info="
				+ alipayPayInfo + ", wx_partnerid=" + wxPartnerId
				+ ", wx_prepayid=" + wxPrepayId + ", wx_noncestr=" + wxNonceStr
				+ ", wx_timestamp=" + wxTimestamp + ", wx_packagevalue="
				+ wxPackageValue + ", wx_sign=" + wxSign
				+ ", ll_busi_partner=" + llBusiPartner + ", ll_dt_order="
				+ llDtOrder + ", ll_info_order=" + llInfoOrder
				+ ", ll_money_order=" + llMoneyOrder + ", ll_name_goods="
				+ llNameGoods + ", ll_no_order=" + llNoOrder
				+ ", ll_notify_url=" + llNotifyUrl + ", ll_oid_partner="
				+ llOidPartner + ", ll_risk_item=" + llRiskItem
				+ ", ll_sign_type=" + llSignType + ", ll_valid_order="
				+ llValidOrder + ", ll_sign=" + llSign + "]";
	}


}

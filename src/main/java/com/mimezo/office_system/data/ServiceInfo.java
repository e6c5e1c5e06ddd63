/*
 * Carries one service record from the service list to its detail page as the Serializable "data"
 * Intent extra. All text fields are strings stored as given. The bitmap is attached separately and
 * is left out of serialization.
 */
package com.mimezo.office_system.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 服务信息，作为 Intent 的 "data" 传给详情页。图片不参与序列化。
 */
public class ServiceInfo implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable after class changes that would otherwise alter
	 * the computed version. Changing this value makes previously written objects unreadable.
	 */
	private static final long serialVersionUID = 201502101500L;

	String serviceID;
	String serviceTime;
	String serviceType;
	String clientName;
	String linkman;
	String phone;
	String qQ;
	String serviceAsk;
	String serviceStatus;
	String serviceResult;
	String dealName;
	String checkName;
	String imgUrl;

	/**
	 * 详情页下载的大图，不序列化
	 */
	transient Bitmap bitmap;

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getqQ() {
		return qQ;
	}

	public void setqQ(String qQ) {
		this.qQ = qQ;
	}

	public String getServiceAsk() {
		return serviceAsk;
	}

	public void setServiceAsk(String serviceAsk) {
		this.serviceAsk = serviceAsk;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getServiceResult() {
		return serviceResult;
	}

	public void setServiceResult(String serviceResult) {
		this.serviceResult = serviceResult;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Returns null after the object has been read back from serialization, since the field is
	 * transient, until setBitmap stores an image again.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Bitmap is not Serializable, so keeping this field out of serialization is what lets the
	 * object be written into an Intent even with an image set.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

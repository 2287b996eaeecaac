/*
 * Describes the app and device environment as an "environmentinfo" element: four version strings
 * plus nested product and platform details. Every element is optional, so a partial document still
 * deserializes and absent values stay null.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="environmentinfo")
public class EnvironmentInfo {
	/**
	 * Each name attribute fixes the XML tag, so renaming a field keeps the wire format, but
	 * changing a name breaks reading existing XML.
	 */
	@Element(required=false,name="iSpeedVersionNumber")
	private String iSpeedVersionNumber;
	@Element(required=false,name="iSpeedVersionId")
	private String iSpeedVersionId;
	@Element(required=false,name="iPhoneVersion")
	private String iPhoneVersion;
	@Element(required=false,name="iOSVersion")
	private String iOSVersion;
	/**
	 * Nested objects are written under the short tags "product" and "platform" rather than under
	 * the field names.
	 */
	@Element(required=false,name="product")
	private ProductInfo productInfo;
	@Element(required=false,name="platform")
	private PlatformInfo platformInfo;

	public String getiSpeedVersionNumber() {
		return iSpeedVersionNumber;
	}

	public void setiSpeedVersionNumber(String iSpeedVersionNumber) {
		this.iSpeedVersionNumber = iSpeedVersionNumber;
	}

	public String getiSpeedVersionId() {
		return iSpeedVersionId;
	}

	public void setiSpeedVersionId(String iSpeedVersionId) {
		this.iSpeedVersionId = iSpeedVersionId;
	}

	public String getiPhoneVersion() {
		return iPhoneVersion;
	}

	public void setiPhoneVersion(String iPhoneVersion) {
		this.iPhoneVersion = iPhoneVersion;
	}

	public String getiOSVersion() {
		return iOSVersion;
	}

	public void setiOSVersion(String iOSVersion) {
		this.iOSVersion = iOSVersion;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	public void setPlatformInfo(PlatformInfo platformInfo) {
		this.platformInfo = platformInfo;
	}
	
}

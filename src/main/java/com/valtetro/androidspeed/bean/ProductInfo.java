/*
 * Write-only holder for the product element of the usage log; callers set id, variant and version,
 * and Simple XML writes them as optional text attributes.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="product")
public class ProductInfo {

	@Attribute(required=false, name="id")
	private String id;
	@Attribute(required=false, name="variant")
	private String variant;
	@Attribute(required=false, name="version")
	private String version;

	public void setId(String id) {
		this.id = id;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

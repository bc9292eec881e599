/*
 * Holds four strings that describe a camera and the home it belongs to, mapped to and from JSON
 * under the snake_case keys given by each SerializedName. It is not Parcelable, and its only
 * constructor takes all four values, so each instance starts with every field set and is changed
 * afterwards through its setters.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import com.google.gson.annotations.SerializedName;

public class CameraRegistrationData
{
	@SerializedName("mac_address")
	private String macAddress;
	@SerializedName("hardware_version")
	private String hardwareVersion;
	@SerializedName("product_model")
	private String productModel;
	@SerializedName("home_id")
	private String homeId;

	/**
	 * The arguments are stored as given, with no null or format checks.
	 */
	public CameraRegistrationData(String macAddress, String hardwareVersion, String productModel, String homeId)
	{
		this.macAddress = macAddress;
		this.hardwareVersion = hardwareVersion;
		this.productModel = productModel;
		this.homeId = homeId;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public String getHardwareVersion()
	{
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion)
	{
		this.hardwareVersion = hardwareVersion;
	}

	public String getProductModel()
	{
		return productModel;
	}

	public void setProductModel(String productModel)
	{
		this.productModel = productModel;
	}

	public String getHomeId()
	{
		return homeId;
	}

	public void setHomeId(String homeId)
	{
		this.homeId = homeId;
	}
}

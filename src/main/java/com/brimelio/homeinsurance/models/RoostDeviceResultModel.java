package com.brimelio.homeinsurance.models;

/**
 * The Roost device's answer to the provision command. Only its arrival is used.
 */
public class RoostDeviceResultModel {
}

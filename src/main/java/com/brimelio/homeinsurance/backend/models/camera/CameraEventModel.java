/*
 * Declares a camera event type with no fields or methods.
 */
package com.brimelio.homeinsurance.backend.models.camera;

public class CameraEventModel
{
}

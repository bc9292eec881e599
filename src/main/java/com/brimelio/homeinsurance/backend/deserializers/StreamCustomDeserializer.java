/*
 * Turns stream-settings JSON into a StreamSettings object in two passes: a plain Gson parse fills
 * the object, then the nested integer lists in its capabilities become Resolution objects stored
 * back on the same Capabilities.
 */
package com.brimelio.homeinsurance.backend.deserializers;

import com.brimelio.homeinsurance.backend.models.camera.stream_settings.Capabilities;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.Resolution;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.StreamSettings;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StreamCustomDeserializer implements JsonDeserializer<StreamSettings> {
  @Override
  public StreamSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // A fresh Gson with no custom adapters registered, so this parse does not re-enter this
    // deserializer.
    Gson gson = new Gson();

    StreamSettings streamSettings = gson.fromJson(json, new TypeToken<StreamSettings>() {
    }.getType());

    // Expects the JSON to contain a capabilities object; if it is absent, getCapabilities returns
    // null here.
    Capabilities capabilities = streamSettings.getCapabilities();
    capabilities.setResolutions(prepareResolutionList(capabilities.getGsonResolution()));

    return streamSettings;
  }

  private List<Resolution> prepareResolutionList(List<List<Integer>> resolutionList) {
    List<Resolution> resolutions = new ArrayList<>();
    Resolution resolution;

    for (List<Integer> res : resolutionList) {
      if (res.size() >= 2) {
        // Each entry is read as index 1, then index 0, so [1920, 1080] gives new Resolution(1080,
        // 1920); entries with fewer than two items are skipped and any extra items are ignored.
        resolution = new Resolution(res.get(1), res.get(0));
        resolutions.add(resolution);
      }
    }

    return resolutions;
  }
}

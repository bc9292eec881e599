/*
 * Parses a ThingState with a plain Gson instance, then scans its attributes for any whose id
 * equals "information" ignoring case. It parses that attribute's value as HubStateData and
 * attaches the result to the same state before returning it.
 */
package com.brimelio.homeinsurance.backend.deserializers;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.models.thing.hub_state.HubStateData;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ThingStateCustomDeserializer implements JsonDeserializer<ThingState> {

  private static final String KEY_HUB_INFO_VALUE = "information";

  @Override
  public ThingState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    Gson gson = new Gson();

    ThingState thingState = gson.fromJson(json, new TypeToken<ThingState>() {
    }.getType());

    setStateInformation(thingState);

    return thingState;
  }

  private void setStateInformation(ThingState thingState) {
    for (Attribute attribute : thingState.getAttributes()) {
      // Every matching attribute is parsed in turn, so when several match, the last one that
      // parses successfully is kept.
      if (KEY_HUB_INFO_VALUE.equalsIgnoreCase(attribute.getId())) {
        try {
          HubStateData hubStateData = new Gson().fromJson(attribute.getValue(), new TypeToken<HubStateData>() {
          }.getType());

          thingState.setHubStateData(hubStateData);
        }catch (IllegalStateException | JsonSyntaxException e) {
          e.printStackTrace();
        }
      }
    }
  }
}

/*
 * Serializes and deserializes the Building hierarchy polymorphically through Gson. On output the
 * object is written with its runtime class, and a BUILDING_CLASS_TYPE property holding that
 * class's canonical name is added to it. On input this tag is read back to choose the concrete
 * class, and decoding is then handed to the context.
 */
package com.zenbevik.castlewars3d.GameEngine.Adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.BuildingVillage;

import java.lang.reflect.Type;

public class BuildingAdapter implements JsonDeserializer<Building>,
        JsonSerializer<Building> {

    private static final String BUILDING_CLASS_TYPE = "BUILDING_CLASS_TYPE";

    @Override
    public Building deserialize(JsonElement je, Type type,
                                            JsonDeserializationContext jdc) throws JsonParseException {
        try {
            String classType = je.getAsJsonObject().get(BUILDING_CLASS_TYPE).getAsString();
            // Any tag not containing "Village" decodes as BuildingCastle. A missing tag fails
            // inside getAsString, and that exception is rewrapped as JsonParseException.
            if (classType.contains("Village"))
                return jdc.deserialize(je, BuildingVillage.class);
            else return jdc.deserialize(je, BuildingCastle.class);
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Building src, Type typeOfSrc,JsonSerializationContext jsc) {
        JsonElement jsonEle = jsc.serialize(src, src.getClass());
        // The tag is added after serialization, so it sits beside the subclass's own fields in the
        // same JSON object.
        jsonEle.getAsJsonObject().addProperty(BUILDING_CLASS_TYPE, src.getClass().getCanonicalName());
        return jsonEle;
    }
}

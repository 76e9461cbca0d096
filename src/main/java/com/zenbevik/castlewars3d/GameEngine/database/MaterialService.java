package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.model.Material;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MaterialService {

    public static Material getMaterial(int id) {
        return DatabaseConnector.getListener().getMaterial("mat.id = " + id);
    }

    public static Material getMaterial(String imageName) {
        return DatabaseConnector.getListener().getMaterial("mat.image_name = '" + CwDatasource.escapeSql(imageName) + "'");
    }

    public static List<Material> getMaterials(BuildingType buildingType, int buildingLevel) {
        return DatabaseConnector.getListener().getMaterials(buildingType, buildingLevel, true);
    }

    public static List<Material> getMaterials(int rarity, int worldLevel) {
        return DatabaseConnector.getListener().getMaterials(rarity, worldLevel, false);
    }

    public static Map<Integer, Material> getMaterialsDictionary() {
        // A null building type with minimum 0 loads every material, with its requirements, for the
        // lookup table.
        List<Material> materials = DatabaseConnector.getListener().getMaterials(null, 0, true);
        Map<Integer, Material> ret = new HashMap<>();
        for (Material m : materials) {
            ret.put(m.getId(), m);
        }
        return ret;
    }

    /**
     * Picks qty random materials of the rarity (any when 0) up to the world level and returns
     * material id to count; counts always sum to qty. Throws if no material matches.
     */
    public static Map<Integer, Integer> getRandomMaterials(int rarity, int worldLevel, int qty, int distinctTypes) {
        Random random = new Random();

        List<Material> materials = getMaterials(rarity, worldLevel);

        Map<Integer, Integer> ret = new HashMap<>();
        for (int i = 0; i < qty; i++) {
            int materialId = materials.get(random.nextInt(materials.size())).getId();
            int _qty;
            if (ret.containsKey(materialId)) {
                _qty = ret.get(materialId) + 1;
            } else {
                // Once the distinct type limit is reached, add to an already picked material
                if (ret.size() == distinctTypes) {
                    // Adds to whichever entry the HashMap iterates first, not a chosen one, so
                    // extra quantity piles onto that material.
                    Map.Entry<Integer, Integer> entry = ret.entrySet().iterator().next();
                    _qty = entry.getValue() + 1;
                    materialId = entry.getKey();
                    ret.put(materialId, _qty);
                    continue;
                }
                _qty = 1;
            }
            ret.put(materialId, _qty);

        }
        return ret;
    }

    /**
     * Returns a new map, leaving a and b unchanged; for example {1:2} merged with {1:3, 4:1} gives
     * {1:5, 4:1}.
     */
    public static Map<Integer, Integer> mergeMaterialQuantity(Map<Integer, Integer> a, Map<Integer, Integer> b) {

        Map<Integer, Integer> ret = new HashMap<Integer, Integer>(a);
        for (int key : b.keySet()) {
            int materialQty = 0;
            if (ret.containsKey(key)) {
                materialQty = ret.get(key) + b.get(key);
            } else {
                materialQty = b.get(key);
            }
            ret.put(key, materialQty);
        }
        return ret;
    }
}

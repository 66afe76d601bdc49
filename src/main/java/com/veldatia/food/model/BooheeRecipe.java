/*
 * Recipe payload read through GsonUtils, with nested Data and Materials holding the ingredient
 * lists. Materials supports two layouts: a single raw list, or separate major, minor and seasoning
 * lists. major, majorDesc, size and toString check raw first and fall back to major_materials,
 * while get reads only raw. The text helpers join names or name-description lines, and return a
 * fixed placeholder when nothing can be built.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.veldatia.food.util.GsonUtils;

import java.util.ArrayList;

public class BooheeRecipe {

    public String type;
    public Data data;

    /**
     * Returns null for empty input or when parsing throws.
     */
    public static BooheeRecipe parse(String json) {
        BooheeRecipe recipe = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                recipe = GsonUtils.fromJson(json, BooheeRecipe.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recipe;
    }

    public class Data {
        public Materials materials;
        public String ext;
    }

    public class Materials {
        public ArrayList<Material> raw;
        public ArrayList<Material> major_materials;
        public ArrayList<Material> minor_materials;
        public ArrayList<Material> seasoning;

        public Materials() {
        }

        public Materials(ArrayList<Material> raw) {
            this.raw = raw;
        }

        public Materials(ArrayList<Material> major_materials, ArrayList<Material> minor_materials, ArrayList<Material>
                seasoning) {
            this.major_materials = major_materials;
            this.minor_materials = minor_materials;
            this.seasoning = seasoning;
        }

        /**
         * Example: with raw null and major_materials holding rice and egg, both with descriptions,
         * the result is "rice + egg". With both lists empty the result is null.
         */
        public String major() {
            if (raw != null && raw.size() > 0) {
                return getNames(raw);
            }
            if (major_materials != null && major_materials.size() > 0) {
                return getNames(major_materials);
            }
            return null;
        }

        public String majorDesc() {
            if (raw != null && raw.size() > 0) {
                return getDesc(raw);
            }
            if (major_materials != null && major_materials.size() > 0) {
                return getDesc(major_materials);
            }
            return null;
        }

        /**
         * Only materials whose desc is non-null are joined, each followed by " + ", and the last
         * three characters are then cut off. When no material qualifies, the cut starts at a
         * negative index and throws, so the catch returns the placeholder text.
         */
        private String getNames(ArrayList<Material> materials) {
            StringBuilder names = new StringBuilder();
            try {
                for (int i = 0; i < materials.size(); i++) {
                    Material material = materials.get(i);
                    if (material.desc != null) {
                        names.append(material.name).append(" + ");
                    }
                }
                names.delete(names.length() - 3, names.length());
                return names.toString();
            } catch (Exception e) {
                return "暂无主料";
            }
        }

        /**
         * Builds one "name:  desc" line per material that has a description. If nothing is
         * appended, the delete throws and the placeholder is returned.
         */
        private String getDesc(ArrayList<Material> materials) {
            StringBuilder descs = new StringBuilder();
            try {
                for (int i = 0; i < materials.size(); i++) {
                    Material material = materials.get(i);
                    if (material.desc != null) {
                        descs.append(material.name).append(":  ").append(material.desc).append("\n");
                    }
                }
                // Removes the final newline.
                descs.delete(descs.length() - 1, descs.length());
                return descs.toString();
            } catch (Exception e) {
                return "暂无评价";
            }
        }

        /**
         * Not an element count. The result is 1 when raw has items; otherwise the last non-empty
         * list among major, minor and seasoning sets it to 1, 2 or 3. Example: only seasoning
         * filled gives 3, and major plus minor filled gives 2.
         */
        public int size() {
            if (raw != null && raw.size() > 0) {
                return 1;
            }
            int r = 0;
            if (major_materials != null && major_materials.size() > 0) {
                r = 1;
            }
            if (minor_materials != null && minor_materials.size() > 0) {
                r = 2;
            }
            if (seasoning != null && seasoning.size() > 0) {
                r = 3;
            }
            return r;
        }

        /**
         * Reads only from raw, whatever the other lists hold.
         */
        public Material get(int i) {
            return raw.get(i);
        }

        @Override
        public String toString() {
            return raw != null ? raw.get(0).name
                    : (major_materials != null ? major_materials.get(0).name : "null");
        }

        public class Material {
            public String name;
            public String desc;
            public float weight;

            public Material() {
            }

            public Material(String name, float weight) {
                this.name = name;
                this.weight = weight;
            }

            public Material(String name, String desc, float weight) {
                this(name, weight);
                this.desc = desc;
            }
        }
    }
}

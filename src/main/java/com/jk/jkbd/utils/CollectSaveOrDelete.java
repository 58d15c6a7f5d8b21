package com.jk.jkbd.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;

/**
 * Keeps the collection book (all_collction_list) and the wrong book (all_wrong_list) as JSON
 * arrays of questions in Save, one entry per question id, and tells the book screens after each
 * change.
 */
public class CollectSaveOrDelete {

    /**
     * json is one question; type "save" adds it to the collection book, "delete" removes it.
     */
    public static void saveOrDelete(String json, String type) {
        keep("all_collction_list", json, type.equals("save"));
    }

    public static void onSaveWrong(TestAnswerBean bean) {
        keep("all_wrong_list", new Gson().toJson(bean), true);
    }

    public static void onDeleteWrong(TestAnswerBean bean) {
        keep("all_wrong_list", new Gson().toJson(bean), false);
    }

    private static void keep(String key, String json, boolean save) {
        String stored = Save.instance.getString(key, "");
        JsonArray list = stored.equals("") ? new JsonArray() : JsonParser.parseString(stored).getAsJsonArray();
        JsonObject question = JsonParser.parseString(json).getAsJsonObject();
        JsonArray kept = new JsonArray();
        boolean found = false;
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").equals(question.get("id"))) {
                found = true;
                if (!save)
                    continue;
            }
            kept.add(element);
        }
        if (save && !found)
            kept.add(question);
        Save.instance.put(key, kept.toString());
        DataChangeManager.get().change(Constant.UPDATE_COLLECTION_OR_WRONG, key);
    }
}

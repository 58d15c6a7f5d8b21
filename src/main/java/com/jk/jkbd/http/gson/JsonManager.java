/*
 * Static JSON helpers around one shared Gson instance, converting objects and lists to JSON and
 * back.
 */
package com.jk.jkbd.http.gson;

import android.text.TextUtils;

import com.google.gson.Gson;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonManager {
    private static JsonManager shareGsonManager=new JsonManager();
    private Gson gson;
    private JsonManager() {
        gson = new Gson();
    }

    public  static String KapModelToJson(Object model) {
        // A null model yields fixed placeholder text, not JSON, so this result cannot be parsed
        // back.
        if (model == null)
            return "空数据";
        return shareGsonManager.gson.toJson(model);
    }


    /**
     * 功能描述：把json字符串转换成相应的JavaBean对象。
     *
     */
    public static <T> T  KapJsonToModel(String json, Class<T> cls) {
        // Null or empty input returns null instead of being passed to Gson.
        if (TextUtils.isEmpty(json))
            return null;
        return shareGsonManager.gson.fromJson(json, cls);
    }



    public static String KapModelsToJson(List models) {
        if (models == null)
            return "空数据";
        return shareGsonManager.gson.toJson(models);
    }
    public static <T> List<T> KapJsonToModels(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json))
            return null;
        // Builds List<cls> at runtime so Gson creates cls elements, whereas a raw List type would
        // give maps.
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(cls).build();
        return shareGsonManager.gson.fromJson(json, type);
    }



}

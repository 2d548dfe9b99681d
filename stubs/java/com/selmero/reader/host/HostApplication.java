package com.selmero.reader.host;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the host application. It loads the plug-in: every field of the plug-in's
 * classify1 id classes is assigned the id of the resource of the same name, written in
 * snake_case (layoutBookItem is layout/layout_book_item); ValueRes holds drawables.
 */
public class HostApplication extends Application {
    private static final String[][] ID_CLASSES = {
            {"classify1.ColorRes", "color"}, {"classify1.DimenRes", "dimen"}, {"classify1.IdRes", "id"},
            {"classify1.LayoutRes", "layout"}, {"classify1.StringRes", "string"}, {"classify1.ValueRes", "drawable"}};
    private static HostApplication instance;

    public static HostApplication get() {
        return instance;
    }

    /** The host data file: the current tenant and the local library's seed. */
    public static JSONObject hostData() {
        try (InputStream in = HostApplication.class.getResourceAsStream("/host.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            for (String[] idClass : ID_CLASSES) {
                for (Field field : Class.forName(idClass[0]).getFields()) {
                    String name = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
                    int id = getResources().getIdentifier(name, idClass[1], getPackageName());
                    if (id != 0 && Modifier.isStatic(field.getModifiers())) {
                        field.setInt(null, id);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in not loaded", e);
        }
    }
}

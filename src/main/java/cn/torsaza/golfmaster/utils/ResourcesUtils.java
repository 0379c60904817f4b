/*
 * Looks up app string resources by a "status_" name built at runtime, and reads int constants from
 * a class by field name through reflection.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.torsaza.golfmaster.GolfMasterApplication;

import java.lang.reflect.Field;

public class ResourcesUtils {

    /**
     * For key "paid", this looks for the string resource status_paid. If the app's own Resources
     * return 0, it retries through PackageManager. It returns null if both lookups miss or
     * anything throws.
     */
    public static String getString(String key){
        try{
            Context instance= GolfMasterApplication.getContext();
            int resId=instance.getResources().getIdentifier("status_"+key, "string", instance.getApplicationInfo().packageName);
            if (resId==0)resId=getResourceId(instance,"status_"+key, "string", instance.getApplicationInfo().packageName);
            if (resId==0)return null;
            return instance.getString(resId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    static int getResourceId(Context context, String name, String defType, String defPackage) {
        int id = 0;
        PackageManager pm = context.getPackageManager();
        try {
            android.content.res.Resources appResources = pm.getResourcesForApplication(defPackage);
            id = appResources.getIdentifier(name, defType, defPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Only static fields work, because getInt ignores the object argument for them. A missing,
     * private or instance field yields -1, whereas the string lookup above signals a miss with 0.
     */
    public static int getResourceId(String fieldName, Class<?> cls)
    { try
        { Field declaredField = cls.getDeclaredField(fieldName);
            return declaredField.getInt(declaredField);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1; }

}

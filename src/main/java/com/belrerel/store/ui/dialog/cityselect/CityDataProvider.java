package com.belrerel.store.ui.dialog.cityselect;

import android.content.Context;
import android.os.Handler;

import com.belrerel.store.common.util.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The area data shipped with the app (assets/city/): province.json maps each province code to its
 * name; city.json, district.json and town.json list {"id", "name", "parent"} rows, where "parent"
 * is the code of the area above. A row's children are listed under its own code.
 *
 * The load methods post the list of CityItem they find to the handler as msg.obj; getAreaName
 * answers at once and needs no handler.
 */
public class CityDataProvider {

    private final Context context;
    private final Handler handler;

    /**
     * Code to name of every province, city and district, filled on the first lookup.
     */
    private HashMap<String, String> names;

    public CityDataProvider(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void loadProvinces() {
        post(provinces());
    }

    public void loadCities(String childCode) {
        post(new CityListLoader(context).load(childCode));
    }

    public void loadDistricts(String childCode) {
        post(new DistrictListLoader(context).load(childCode));
    }

    /**
     * Name of a province, city or district code; "" for a code the data doesn't hold.
     */
    public String getAreaName(int code) {
        if (names == null) {
            names = new HashMap<>();
            CityListLoader cities = new CityListLoader(context);
            DistrictListLoader districts = new DistrictListLoader(context);
            for (CityItem province : provinces()) {
                names.put(province.getId(), province.getName());
                for (CityItem city : cities.load(province.getChildCode())) {
                    names.put(city.getId(), city.getName());
                    for (CityItem district : districts.load(city.getChildCode())) {
                        names.put(district.getId(), district.getName());
                    }
                }
            }
        }
        String name = names.get(String.valueOf(code));
        return name == null ? "" : name;
    }

    private ArrayList<CityItem> provinces() {
        ArrayList<CityItem> items = new ArrayList<>();
        HashMap<String, String> map = SignUtil.fromJson(readAsset(context, "city/province.json"), new ProvinceCallback(this));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                items.add(new CityItem(entry.getKey(), entry.getValue(), entry.getKey()));
            }
        }
        return items;
    }

    private void post(ArrayList<CityItem> items) {
        handler.obtainMessage(1, items).sendToTarget();
    }

    /**
     * The rows whose "parent" is childCode, in file order.
     */
    static ArrayList<CityItem> children(ArrayList<HashMap<String, Object>> rows, String childCode) {
        ArrayList<CityItem> items = new ArrayList<>();
        if (rows != null) {
            for (HashMap<String, Object> row : rows) {
                if (String.valueOf(row.get("parent")).equals(childCode)) {
                    String id = (String) row.get("id");
                    items.add(new CityItem(id, (String) row.get("name"), id));
                }
            }
        }
        return items;
    }

    /**
     * The text of an asset file, or null when it can't be read.
     */
    static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}

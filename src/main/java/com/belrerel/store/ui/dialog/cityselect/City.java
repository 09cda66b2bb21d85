/*
 * Holds a picked area as ten strings and flattens them into a Parcel. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order. CREATOR is the hook the
 * framework uses to rebuild an instance from a Parcel.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The area picked in CitySelectPopup: name, code and child-list code of the province, the city
 * and the district, and the id of the last level picked. Codes are kept as text.
 */
public class City implements Parcelable {

    /**
     * Set by the picker to the id of the deepest level chosen, so it may be a province's, a city's
     * or a district's id.
     */
    private String id;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Each level keeps its own code and a separate sub code, which is the code of its child list.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String provinceSubCode;
    private String citySubCode;
    private String districtSubCode;

    /**
     * Leaves every field null until the setters fill it; a partly picked area keeps null for the
     * levels below.
     */
    public City() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A field added or moved
     * in only one of the two lists shifts every later value into the wrong field. readString gives
     * back null where null was written.
     */
    private City(Parcel in) {
        id = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        districtName = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        districtCode = in.readString();
        provinceSubCode = in.readString();
        citySubCode = in.readString();
        districtSubCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not needed here, because every field is a plain string.
        dest.writeString(id);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(districtCode);
        dest.writeString(provinceSubCode);
        dest.writeString(citySubCode);
        dest.writeString(districtSubCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the right content flag.
        return 0;
    }

    /**
     * Parcelable requires a public static final field named CREATOR; without it the object cannot
     * be read back from a Parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            // The new array holds only nulls; the framework fills it.
            return new City[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getProvinceSubCode() {
        return provinceSubCode;
    }

    public void setProvinceSubCode(String provinceSubCode) {
        this.provinceSubCode = provinceSubCode;
    }

    public String getCitySubCode() {
        return citySubCode;
    }

    public void setCitySubCode(String citySubCode) {
        this.citySubCode = citySubCode;
    }

    public String getDistrictSubCode() {
        return districtSubCode;
    }

    public void setDistrictSubCode(String districtSubCode) {
        this.districtSubCode = districtSubCode;
    }
}

/*
 * Replacement of AndroidPicker (not served by any registry): a province wheel and a wheel of its
 * cities; submit reports both (no county).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    private final List<Province> provinces;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private OnAddressPickListener listener;

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private List<String> cityNames(int province) {
        List<String> names = new ArrayList<>();
        if (province < provinces.size()) {
            for (City city : provinces.get(province).getCities()) {
                names.add(city.getName());
            }
        }
        return names;
    }

    @Override
    protected List<NumberPicker> makeWheels() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getName());
        }
        provinceWheel = wheel(names, 0);
        cityWheel = wheel(cityNames(0), 0);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            List<String> cities = cityNames(newVal);
            cityWheel.setDisplayedValues(null);
            cityWheel.setMaxValue(Math.max(0, cities.size() - 1));
            cityWheel.setDisplayedValues(cities.isEmpty() ? new String[]{""} : cities.toArray(new String[0]));
            cityWheel.setValue(0);
        });
        return Arrays.asList(provinceWheel, cityWheel);
    }

    @Override
    protected void onSubmit() {
        if (listener == null || provinceWheel.getValue() >= provinces.size()) {
            return;
        }
        Province province = provinces.get(provinceWheel.getValue());
        List<City> cities = province.getCities();
        // The county is always null here, unlike AndroidPicker, whose address picker also gives
        // the chosen county unless the county wheel is hidden.
        listener.onAddressPicked(province, cityWheel.getValue() < cities.size() ? cities.get(cityWheel.getValue()) : null, null);
    }
}

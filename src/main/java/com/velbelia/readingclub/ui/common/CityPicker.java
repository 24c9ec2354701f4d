/*
 * Turns a three-level province, city and district list into the parallel name lists the options
 * picker needs, and remembers the last choice as three indices. loadCities must run before
 * showPicker or any getter: it stores the entities and fills provinceNames, cityNames and
 * districtNames so that index i in each list refers to the same province. showPicker opens the
 * picker at the stored indices, and on confirm saves the new indices before passing them to the
 * optional listener. The getSelected methods then read the entities at those indices.
 */
package com.velbelia.readingclub.ui.common;

import android.content.Context;
import android.view.View;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private Context context;
    private List<CityChoiceEntity> cities;
    /**
     * All three start at 0, so the first picker opens on the first province, its first city and
     * that city's first district.
     */
    private int provinceIndex,cityIndex,districtIndex;
    private List<String> provinceNames = new ArrayList<>();
    private List<List<String>> cityNames = new ArrayList<>();
    private List<List<List<String>>> districtNames = new ArrayList<>();

    public CityPicker(Context context) {
        this.context = context;
    }


    public CityChoiceEntity getSelectedProvince(){
        return cities.get(provinceIndex);
    }
    public CityChoiceEntity.CListBean getSelectedCity(){
        return cities.get(provinceIndex).getC_list().get(cityIndex);
    }

    public CityChoiceEntity.CListBean.DListBean getSelectedDistrict(){
        return cities.get(provinceIndex).getC_list().get(cityIndex).getD_list().get(districtIndex);
    }

    /**
     * Names are appended to the existing lists, which are not cleared first, while cities is
     * replaced by the new data.
     */
    public void loadCities(BaseData<List<CityChoiceEntity>> data){
        cities = data.getData();

        for (CityChoiceEntity cityChoiceEntity : cities) {
            List<String> tempCityList = new ArrayList<>();
            List<List<String>> tempDistrictList = new ArrayList<>();

            for (CityChoiceEntity.CListBean cListBean : cityChoiceEntity.getC_list()) {
                tempCityList.add(cListBean.getName());
                List<String> districtList = new ArrayList<>();

                for (CityChoiceEntity.CListBean.DListBean dListBean : cListBean.getD_list()) {
                    districtList.add(dListBean.getName());
                }
                tempDistrictList.add(districtList);
            }
            // Example: a province with city A (districts x, y) and city B (district z) adds
            // ["A","B"] to cityNames and [["x","y"],["z"]] to districtNames.
            districtNames.add(tempDistrictList);
            cityNames.add(tempCityList);
            provinceNames.add(cityChoiceEntity.getName());
        }
    }
    public void showPicker(final com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener listener){

        com.bigkoo.pickerview.OptionsPickerView cityPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The indices are stored before the listener runs, so it can already call the
                // getSelected methods, and the next showPicker reopens on this choice.
                provinceIndex = options1;
                cityIndex = options2;
                districtIndex = options3;
                if (listener!=null){
                    listener.onOptionsSelect(options1,options2,options3,v);
                }
            }
        }).setSelectOptions(provinceIndex,cityIndex,districtIndex).setTitleText("选择城市").build();

        cityPicker.setPicker(provinceNames,cityNames,districtNames);
        cityPicker.show();
    }

    public List<String> getProvinceNames() {
        return provinceNames;
    }
}

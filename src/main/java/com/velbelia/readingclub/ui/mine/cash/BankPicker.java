/*
 * Wraps an options picker for choosing a bank. setBanks stores the entities and collects their
 * names in the same order. show lists those names and passes the entity at the chosen position to
 * the listener. setBanks must first run with a non-null list, since the callback indexes banks by
 * the picked position.
 */
package com.velbelia.readingclub.ui.mine.cash;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.readingclub.data.entity.BankEntity;

import java.util.ArrayList;
import java.util.List;

public class BankPicker {


    public List<BankEntity> banks;
    /**
     * Remembers the last choice so the next show opens on it; e.g. picking the third bank stores
     * 2, and the following show preselects index 2.
     */
    private int selectedIndex;
    List<String> bankNames = new ArrayList<>();

    private Context context;
    public BankPicker(Context context) {
        this.context = context;
    }


    public void show(Context context, final OnBankSelectedListener listener) {

        LogUtils.debug("hahha ");
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                listener.onBankSelected(banks.get(options1));
                selectedIndex = options1;
            }
        })
                .setSelectOptions(selectedIndex)
                .setTitleText("选择银行")

                .build();
        pickerView.setPicker(bankNames);
        pickerView.show();


    }

    public void setBanks(List<BankEntity> banks) {
        if (banks != null) {
            this.banks = banks;

            for (BankEntity bank : banks) {
                LogUtils.debug(bank.getName());
                bankNames.add(bank.getName());
            }
        }
    }

    public interface OnBankSelectedListener {

        void onBankSelected(BankEntity bank);
    }

}

/*
 * Binds a medal screen: a root LinearLayout containing a head image, nickname, mission value, a
 * medal icon and level, two label texts, a mission-medal label and a medal list. Nothing is bound
 * to data. There are no includes, no local observable fields and no variables. Its rebind cycle
 * only clears the dirty flag, and callers drive the views through the public fields.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class MedalBinding extends android.databinding.ViewDataBinding {
    /**
     * Null because the layout has no includes, so mapBindings resolves views from the root tag and
     * viewIdMap alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    public final ImageView ivHead;
    public final ImageView ivLogo;
    public final TextView btnMedal;
    public final TextView btnGrowthMission;
    public final TextView tvLabelMissionMedal;
    private final LinearLayout llRoot;
    public final RecyclerView rvMedals;
    public final TextView tvMedalName;
    public final TextView tvMission;
    public final TextView tvNickname;

    static {
        viewIdMap = new SparseIntArray();
        MedalBinding.viewIdMap.put(R.id.iv_head, 1);
        MedalBinding.viewIdMap.put(R.id.tv_name, 2);
        MedalBinding.viewIdMap.put(R.id.tv_mission_value, 3);
        MedalBinding.viewIdMap.put(R.id.iv_medal, 4);
        MedalBinding.viewIdMap.put(R.id.tv_level, 5);
        MedalBinding.viewIdMap.put(R.id.label1, 6);
        MedalBinding.viewIdMap.put(R.id.label2, 7);
        // tvLabelMissionMedal is id label_misson_madel (slot 8), and rvMedals is id rv (slot 9).
        MedalBinding.viewIdMap.put(R.id.label_misson_madel, 8);
        MedalBinding.viewIdMap.put(R.id.rv, 9);
    }

    public MedalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Ten slots. Slot 0 is the tagged root, and slots 1–9 come from viewIdMap in the order
        // registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 10, MedalBinding.includedLayouts, MedalBinding.viewIdMap);
        this.ivHead = (ImageView) bindings[1];
        this.ivLogo = (ImageView) bindings[4];
        this.btnMedal = (TextView) bindings[6];
        this.btnGrowthMission = (TextView) bindings[7];
        this.tvLabelMissionMedal = (TextView) bindings[8];
        (this.llRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.rvMedals = (RecyclerView) bindings[9];
        this.tvMedalName = (TextView) bindings[5];
        this.tvMission = (TextView) bindings[3];
        this.tvNickname = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id and stores nothing, so callers get no signal that an
        // id is unknown.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Clearing the flag is the whole rebind. hasPendingBindings then returns false until
            // the next invalidateAll.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0x0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit this binding uses.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Shows a course's title and subtitle from a ClassInfoEntity and exposes three more text views
 * (speaker, update info, play count) that it never writes. setClassInfo stores the entity, sets
 * dirty bit 0x1, notifies property 4 and schedules a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes a snapshot of the bits and, if any of them falls within mask 0x3, reads
 * title and subtitle from the entity and writes them into the views in slots 1 and 2. A null
 * entity makes it pass null to both.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;

public class ClassInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only views 3 to 5 are found by id. Slots 1 and 2 are bound views the layout marks by
        // tag, so they need no entry here.
        sViewsWithIds.put(R.id.tv_course_speaker, 3);
        sViewsWithIds.put(R.id.tv_class_update_info, 4);
        sViewsWithIds.put(R.id.tv_class_play_times, 5);
    }

    public final TextView playTimesText;
    public final TextView updateInfoText;
    public final TextView speakerText;
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private ClassInfoEntity classInfo;
    private long mDirtyFlags = -1L;

    public ClassInfoBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Six slots: the root, the two bound text views and the three id-mapped views.
        Object[] onensure = mapBindings(bindingComponent, view, 6, ClassInfoBinding.sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) onensure[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) onensure[1];
        // Clears the marker tag left on the bound text view once it has been located.
        this.titleText.setTag(null);
        this.subtitleText = (TextView) onensure[2];
        this.subtitleText.setTag(null);
        this.playTimesText = (TextView) onensure[5];
        this.updateInfoText = (TextView) onensure[4];
        this.speakerText = (TextView) onensure[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 4 goes to setClassInfo, and any other id returns false.
            case 4: {
                setClassInfo((ClassInfoEntity) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setClassInfo(ClassInfoEntity classInfo) {
        this.classInfo = classInfo;
        synchronized (this) {
            // Bit 0x1 marks the entity as changed. OR-ing keeps any bit already set, so for
            // example 0x2 from invalidateAll becomes 0x3.
            mDirtyFlags |= 0x1;
        }
        // Tells observers of this binding that property 4 changed before the rebind is queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so title and subtitle come from the same entity even if a setter
        // runs during the pass.
        ClassInfoEntity classInfo1 = classInfo;
        java.lang.String subtitleClassInfoGetSubtitle = null;
        java.lang.String classInfoTitle = null;

        // Example: after setClassInfo alone the snapshot is 0x1, and 0x1 & 0x3 = 0x1, so both
        // texts are refreshed. A snapshot of 0 skips the work.
        if ((dirtyFlags & 0x3) != 0) {
            // With a null entity both strings stay null, and null is still passed to both text
            // views below.
            if (classInfo1 != null) {
                subtitleClassInfoGetSubtitle = classInfo1.getSubtitle();

                // read classInfo.title
                classInfoTitle = classInfo1.getTitle();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, classInfoTitle);
            TextViewBindingAdapter.setText(this.subtitleText, subtitleClassInfoGetSubtitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 rather than OR-ing, so this replaces whatever was pending. It still falls
            // inside mask 0x3, so the next pass rewrites both texts.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

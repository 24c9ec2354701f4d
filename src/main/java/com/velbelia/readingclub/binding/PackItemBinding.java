/*
 * Binds one MemberPackDetailEntity and a click listener to a parcel row. The row shows creation
 * time, receiver with phone, delivery address and logistics number, plus two clickable text
 * actions. The setters OR in flag value 1 (pack) or 2 (listener) and request a rebind.
 * invalidateAll sets 4, and the constructor calls it so the first pass covers both groups.
 * executeBindings takes a snapshot of the flags, clears them, composes the prefixed strings from
 * the pack, and attaches the one listener to both action views. The label and status views are
 * found by id only and are not written here.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.MemberPackDetailEntity;

public class PackItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Gives the unbound label and status views slots 7 and 8. Slots 0 to 6 are found through
     * layout tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final TextView addressText;
    public final TextView createTimeText;
    private View.OnClickListener clickListener;
    // bit 0: pack, bit 1: click listener, bit 2: full rebind
    private long dirtyFlags = -1;
    public final TextView firstClickable;
    public final TextView labelText;
    public final TextView logisticsNoText;
    private MemberPackDetailEntity pack;
    public final TextView receiverText;
    private final RelativeLayout rootLayout;
    public final TextView secondClickable;
    public final TextView statusText;
    static {
        VIEWS_WITH_IDS.put(R.id.label, 7);
        VIEWS_WITH_IDS.put(R.id.tv_status, 8);
    }
    public PackItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots, indices 0 to 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS);
        this.labelText = (TextView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        this.logisticsNoText = (TextView) bindings[4];
        this.logisticsNoText.setTag(null);
        this.firstClickable = (TextView) bindings[5];
        this.firstClickable.setTag(null);
        this.receiverText = (TextView) bindings[2];
        this.receiverText.setTag(null);
        this.secondClickable = (TextView) bindings[6];
        this.secondClickable.setTag(null);
        this.statusText = (TextView) bindings[8];
        this.createTimeText = (TextView) bindings[1];
        this.createTimeText.setTag(null);
        setRootTag(root);
        // Sets the flags to 4, so the first pass writes the texts and both listeners.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
    /**
     * Flag value 2 reattaches the listener to both action views without rebuilding the texts.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Flag value 1 rebuilds the texts on the next pass and leaves the listeners alone.
     */
    public void setPack(MemberPackDetailEntity pack) {
        this.pack = pack;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Id 9 sets the listener and id 15 the pack. Other ids are reported unhandled with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setPack((MemberPackDetailEntity) variable);
                return true;
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String receiverStr = null;
        String receiver = null;
        String info = null;
        String telephone = null;
        String logisticsNo = null;
        // Snapshot and clear under the lock, so concurrent setters are never missed.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MemberPackDetailEntity packEntity = this.pack;
        View.OnClickListener clickListener = this.clickListener;
        String logisticsStr = null;
        String addressStr = null;
        String createTime = null;
        // Mask 5 is the pack flag 1 plus the full rebind 4. A null pack leaves all five raw values
        // null.
        if ((dirtyFlags & 5) != 0 && packEntity != null) {
            logisticsNo = packEntity.getLogistics_no();
            receiver = packEntity.getReceiver();
            info = packEntity.getInfo();
            createTime = packEntity.getCreate_time();
            telephone = packEntity.getTelephone();
        }
        if ((dirtyFlags & 5) != 0) {
            // The logistics line is the wuliuxinxi resource followed directly by the number. A
            // null number appears as "null".
            logisticsStr = this.logisticsNoText.getResources().getString(R.string.wuliuxinxi) + logisticsNo;
            // The receiver and phone are joined by one space. For example, receiver "A" and
            // telephone "123" give "A 123", and a null receiver gives "null 123".
            String receiverPrefix = receiver + " ";
            // The address line is the shouhuodizhi resource followed by the info field.
            addressStr = this.addressText.getResources().getString(R.string.shouhuodizhi) + info;
            receiverStr = receiverPrefix + telephone;
        }
        // Mask 6. The same listener goes to both action views, so the View passed to onClick tells
        // them apart.
        if ((dirtyFlags & 6) != 0) {
            this.firstClickable.setOnClickListener(clickListener);
            this.secondClickable.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.addressText, addressStr);
            TextViewBindingAdapter.setText(this.logisticsNoText, logisticsStr);
            TextViewBindingAdapter.setText(this.receiverText, receiverStr);
            // The creation time is written raw, with no prefix.
            TextViewBindingAdapter.setText(this.createTimeText, createTime);
        }
    }

    /**
     * No observable fields are registered, so nothing here asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
